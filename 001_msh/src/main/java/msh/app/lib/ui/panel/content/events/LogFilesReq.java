package msh.app.lib.ui.panel.content.events;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

/**
 * Asks a server for an archive of its diagnostic logs, stored locally in the server's logs
 * directory.
 */
public class LogFilesReq extends RequestAdapter {

	private String filePath;

	public LogFilesReq(IServerDesc desc) {
		super(desc);
	}

	/**
	 * Local path of the downloaded archive, or null when the server had none.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String value) {
		filePath = value;
	}
}
