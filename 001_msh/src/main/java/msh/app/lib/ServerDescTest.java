package msh.app.lib;

import msh.lib.base.ServerDesc;
import msh.lib.base.iface.IUserCredentials;

/**
 * A server marked as a test server; otherwise a ServerDesc.
 */
public class ServerDescTest extends ServerDesc {

	private static final long serialVersionUID = -4985330861705542962L;

	public ServerDescTest(String address, int port, IUserCredentials credentials, boolean connected) {
		super(address, port, credentials);
		setConnected(connected);
	}
}
