package msh.lib.ui.panel.datareq;

import msh.lib.base.MshException;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.iface.IServerDesc;

/**
 * Base of the data requests sent through DataDispatcher for one server. The backend fills in the
 * subclass's data and sets the type to UPDATE, or to ERROR with an exception.
 */
public class RequestAdapter implements IDispatchCmd {

	private final IServerDesc serverDesc;
	private RequestType type = RequestType.REQUEST;
	private MshException exception = null;

	public RequestAdapter(IServerDesc serverDesc) {
		this.serverDesc = serverDesc;
	}

	public IServerDesc getServerDesc() {
		return this.serverDesc;
	}

	public RequestType getType() {
		return this.type;
	}

	public void setType(RequestType type) {
		this.type = type;
	}

	public MshException getException() {
		return this.exception;
	}

	public void setException(MshException exception) {
		this.exception = exception;
	}

}
