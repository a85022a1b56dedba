/*
 * Describes a sender condition that matches a sender address under a chosen search pattern. Every
 * constructor ends in the two-argument one, which sets the "table" display name and stores both
 * values. The copy constructor backs clone(). Sender descriptors are ordered by address, ignoring
 * case, and getDisplayValue shows the address and the pattern as HTML.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.req.desc.iface.IMessageSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class MessageSenderReqDesc extends AbstractDescDisplayable implements IMessageSenderReqDesc {

	private static final long serialVersionUID = 7943975980458217725L;

	/**
	 * Starts as null, and the no-argument constructor keeps it null, so an address must be set
	 * before compareTo runs.
	 */
	private String email = null;
	private SearchPatternType searchPattern = SearchPatternType.EXACT;
	
	public MessageSenderReqDesc() {
		// Delegates so that the "table" display name is also set on this path.
		this(null, SearchPatternType.EXACT);
	}
	
	public MessageSenderReqDesc(IMessageSenderReqDesc oth) {
		// Copies the address and the pattern; clone() relies on this.
		this(oth.getEmail(), oth.getSearchPattern());
	}
	
	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderReqDesc#clone()
	 */
	@Override
	public IMessageSenderReqDesc clone() throws CloneNotSupportedException {
		return new MessageSenderReqDesc(this);
	}

	public MessageSenderReqDesc(String email, SearchPatternType pat) {
		super.setDisplayName("table", "Message Sender - Email address");
		this.email = email;
		this.searchPattern = pat;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderReqDesc#getEmail()
	 */
	@Override
	public String getEmail() {
		return this.email;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderReqDesc#setEmail(java.lang.String)
	 */
	@Override
	public void setEmail(String value) {
		this.email = value;
	}
	
	@Override
	public int compareTo(IReqDesc o) {
		// A descriptor of another kind compares as 0.
		if(!(o instanceof IMessageSenderReqDesc)) {
			return 0;
		}
		final IMessageSenderReqDesc oth = (IMessageSenderReqDesc)o;
		// Throws NullPointerException if either address is null, for example a descriptor made
		// with the no-argument constructor and never given an email.
		return this.getEmail().compareToIgnoreCase(oth.getEmail());
	}

	@Override
	public String getDisplayName() {
		return "Message Sender - Email Address";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// String.format prints a null email as the text "null"; the pattern text comes from
		// toStringDisplayable().
		return String.format("Match <b>%s</b><br>Use <b>%s</b>", this.email, this.searchPattern.toStringDisplayable());
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderReqDesc#getSearchPattern()
	 */
	@Override
	public SearchPatternType getSearchPattern() {
		return this.searchPattern;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageSenderReqDesc#setSearchPattern(msh.lib.base.SearchPatternType)
	 */
	@Override
	public void setSearchPattern(SearchPatternType type) {
		this.searchPattern = type;
	}
}
