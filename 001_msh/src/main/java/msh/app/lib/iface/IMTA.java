package msh.app.lib.iface;

import msh.lib.base.iface.IContext;

/**
 * The local MTA: alias lookup and the SMTP port to send through.
 */
public interface IMTA {
	String[] getAliases(IContext context, String value);
	int getSMTPPort();
	void setSMTPPort(int port);
}
