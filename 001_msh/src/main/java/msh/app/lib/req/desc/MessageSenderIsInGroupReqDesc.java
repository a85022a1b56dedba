/*
 * Describes a sender condition that names a directory group by id, email and display name. All
 * three are held in one ILdapEntry, and the getters read through to it. The three-string
 * constructor builds a LdapEntryGroup and sets a "table" display name; the copy constructor, and
 * therefore clone(), goes through it. The ILdapEntry constructor keeps the given object. Group
 * descriptors are ordered by email, ignoring case.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ldap.LdapEntryGroup;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessageSenderIsInGroupReqDesc extends AbstractDescDisplayable implements IMessageSenderIsInGroupReqDesc {

	private static final long serialVersionUID = 7943975980458217725L;

	/**
	 * A default entry, so the getters have an object to call after the no-argument constructor.
	 */
	private ILdapEntry ldapEntry = new LdapEntryGroup();

	public MessageSenderIsInGroupReqDesc() {

	}
	
	public MessageSenderIsInGroupReqDesc(IMessageSenderIsInGroupReqDesc oth) {
		// Passes id, mail, name in the order the three-string constructor expects.
		this(oth.getId(), oth.getEmail(), oth.getName());
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc#clone()
	 */
	@Override
	public IMessageSenderIsInGroupReqDesc clone() throws CloneNotSupportedException {
		return new MessageSenderIsInGroupReqDesc(this);
	}

	public MessageSenderIsInGroupReqDesc(String id, String mail, String displayName) {
		// Only this constructor, and the copy constructor through it, sets the "table" display
		// name; the other two constructors skip it.
		super.setDisplayName("table", "Message Sender - Group");
		// LdapEntryGroup takes the display name before the mail, the reverse of this constructor's
		// parameter order.
		this.ldapEntry = new LdapEntryGroup(id, displayName, mail);
	}
	
	public MessageSenderIsInGroupReqDesc(ILdapEntry entry) {
		// Keeps the caller's entry itself, so later changes to that entry show through this
		// descriptor.
		this.ldapEntry = entry;
	}
	
	@Override
	public int compareTo(IReqDesc obj) {
		// A descriptor of another kind compares as 0.
		if(!(obj instanceof IMessageSenderIsInGroupReqDesc)) {
			return 0;
		}
		final IMessageSenderIsInGroupReqDesc oth = (IMessageSenderIsInGroupReqDesc)obj;
		final String rhs = oth.getEmail();
		final String lhs = this.getEmail();
		// Both emails must be non-null, or compareToIgnoreCase throws.
		return lhs.compareToIgnoreCase(rhs);
	}

	@Override
	public String getDisplayName() {		
		return "Message Sender";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// Name Sales with email x renders as "Sales (x)".
		return String.format("%s (%s)", this.getName(), this.getEmail());
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc#getId()
	 */
	@Override
	public String getId() {
		return this.ldapEntry.getId();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc#getName()
	 */
	@Override
	public String getName() {
		return this.ldapEntry.getName();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc#getEmail()
	 */
	@Override
	public String getEmail() {
		return this.ldapEntry.getEmail();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc#getLdapEntry()
	 */
	@Override
	public ILdapEntry getLdapEntry() {
		return this.ldapEntry;
	}
}
