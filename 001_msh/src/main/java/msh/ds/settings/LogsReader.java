/*
 * Supplies the file-name patterns the inherited log reader uses to pick out milter and settings
 * logs.
 */
package msh.ds.settings;

import msh.app.lib.log.AbstractLogsReader;
import msh.lib.base.iface.IContext;

public class LogsReader extends AbstractLogsReader {

	public LogsReader(IContext instance, String logDirPath) {
		super(instance, logDirPath);
	}

	@Override
	public String getMilterRegexFilter() {
		// Needs exactly five digits, so `milter-00042.log` matches and `milter-42.log` does not.
		return "milter-\\d{5}\\.log";
	}

	@Override
	public String getSettingsRegexFilter() {
		return "settings-\\d{5}\\.log";
	}
}
