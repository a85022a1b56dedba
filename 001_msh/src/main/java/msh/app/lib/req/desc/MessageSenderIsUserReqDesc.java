/*
 * Describes a sender condition that names one directory user by id, email and display name. All
 * three are held in an ILdapEntry, and the getters read through to it. The three-string
 * constructor wraps the values in a LdapEntryUser and sets a "table" display name. The copy
 * constructor, used by clone(), goes through that constructor, while the ILdapEntry constructor
 * stores the given entry. User descriptors are ordered by email, ignoring case.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ldap.LdapEntryUser;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessageSenderIsUserReqDesc extends AbstractDescDisplayable implements IMessageSenderIsUserReqDesc {

	private static final long serialVersionUID = 7943975980458217725L;

	/**
	 * A default entry, so the getters have an object to call after the no-argument constructor.
	 */
	private ILdapEntry ldapEntry = new LdapEntryUser();

	public MessageSenderIsUserReqDesc() {

	}
	
	public MessageSenderIsUserReqDesc(IMessageSenderIsUserReqDesc oth) {
		// Passes id, mail, name in the order the three-string constructor expects, so the copy is
		// a fresh LdapEntryUser.
		this(oth.getId(), oth.getEmail(), oth.getName());
	}

	public MessageSenderIsUserReqDesc(String id, String mail, String displayName) {
		// The "table" display name is set only here, which covers copies; the no-argument and
		// entry constructors leave it unset.
		super.setDisplayName("table", "Message Sender - User");
		// LdapEntryUser takes the display name before the mail, the reverse of this constructor's
		// parameter order.
		this.ldapEntry = new LdapEntryUser(id, displayName, mail);
	}

	public MessageSenderIsUserReqDesc(ILdapEntry entry) {
		// Holds the caller's entry itself, not a copy of its values.
		this.ldapEntry = entry;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc#clone()
	 */
	@Override
	public IMessageSenderIsUserReqDesc clone() throws CloneNotSupportedException {
		return new MessageSenderIsUserReqDesc(this);
	}
	
	@Override
	public int compareTo(IReqDesc obj) {
		// A descriptor of another kind compares as 0.
		if(!(obj instanceof IMessageSenderIsUserReqDesc)) {
			return 0;
		}
		final IMessageSenderIsUserReqDesc oth = (IMessageSenderIsUserReqDesc)obj;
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
		final String name = this.getName();
		final String email = this.getEmail();
		// Name Ann with email x renders as "Ann (x)".
		return String.format("%s (%s)", name, email);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc#getId()
	 */
	@Override
	public String getId() {
		return this.ldapEntry.getId();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc#getName()
	 */
	@Override
	public String getName() {
		return this.ldapEntry.getName();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc#getEmail()
	 */
	@Override
	public String getEmail() {
		return this.ldapEntry.getEmail();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc#getLdapEntry()
	 */
	@Override
	public ILdapEntry getLdapEntry() {
		return this.ldapEntry;
	}
}
