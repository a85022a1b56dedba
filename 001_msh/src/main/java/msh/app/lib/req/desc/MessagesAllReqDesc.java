/*
 * Describes the match-everything condition, which has no settings.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.req.desc.iface.IMessagesAllReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessagesAllReqDesc extends AbstractDescDisplayable implements IMessagesAllReqDesc {

	private static final long serialVersionUID = 8238528386883737895L;

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessagesAllReqDesc#clone()
	 */
	@Override
	public IMessagesAllReqDesc clone() throws CloneNotSupportedException {
		// A fresh instance is a full copy, since there are no fields.
		return new MessagesAllReqDesc();
	}
	
	@Override
	public int compareTo(IReqDesc o) {
		// Both branches return 0, so ordering never separates this descriptor from any other.
		if(!(o instanceof IMessagesAllReqDesc)) {
			return 0;
		}
		return 0;
	}

	@Override
	public String getDisplayName() {
		return "[Apply to all messages]";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		return "";
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
