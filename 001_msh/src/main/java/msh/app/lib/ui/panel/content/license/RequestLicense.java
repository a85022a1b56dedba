/*
 * Carries a request for one server's licence: the server description is passed to the base
 * request, and the licence and token fields stay null until their setters fill them.
 */
package msh.app.lib.ui.panel.content.license;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for its licence and its server token.
 */
public class RequestLicense extends RequestAdapter {

	private ILicense license;
	private String token;

	public RequestLicense(IServerDesc desc) {
		super(desc);
	}

	public ILicense getLicense() {
		return license;
	}

	public void setLicense(ILicense value) {
		license = value;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String value) {
		token = value;
	}
}
