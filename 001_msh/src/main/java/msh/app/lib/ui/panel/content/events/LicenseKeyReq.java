package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Sends a licence key file to a server, which stores it and reads its licence again.
 */
public class LicenseKeyReq extends RequestAdapter {

	private final String filePath;

	public LicenseKeyReq(IServerDesc desc, String filePath) {
		super(desc);
		this.filePath = filePath;
	}

	/**
	 * Local path of the licence key file to send.
	 */
	public String getFilePath() {
		return filePath;
	}
}
