package msh.lib.base.io;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory that puts anonymous exports (port 0) on one fixed port, so the settings
 * daemon can be reached through a firewall on known ports only.
 */
public class SettingsSocketFactory extends RMISocketFactory {

	private final int fixedPort;

	public SettingsSocketFactory(int fixedPort) {
		this.fixedPort = fixedPort;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return new Socket(host, port);
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port == 0 ? fixedPort : port);
	}
}
