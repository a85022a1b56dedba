package msh.ds.settings.logger;

import msh.ds.settings.context.Context;
import msh.lib.base.fs.DeleteFilesRotatorEx;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.log.RotatorLogger;

/**
 * Rotating log for settings; files are named "settings" plus a five-digit suffix and ".log".
 */
public class SettingsLogger extends RotatorLogger {

	private int maxHourOld;
	private boolean onlyErrors;
	private boolean enabled;

	public SettingsLogger(String directoryPath, boolean enabled,
			int maxHourOld, boolean onlyErrors) {
		super(Context.getInstance(), directoryPath);
		this.enabled = enabled;
		this.maxHourOld = maxHourOld;
		this.onlyErrors = onlyErrors;
		// RotatorLogger's constructor creates the rotator before these fields are set when the
		// log dir already holds files (logging off, 0 hours), so the values are applied again.
		setEnabled(enabled);
		setOnlyErrors(onlyErrors);
		setMaxHourOld(maxHourOld);
	}

	@Override
	public String getFileNameWithoutExt() {
		return "settings";
	}

	@Override
	public IDeleteFilesRotator createDeleteFilesRotator() {
		IDeleteFilesRotator rotator = new DeleteFilesRotatorEx(
				Context.getInstance(), dirPath);
		// The filter must match the rotated file names, e.g. "settings-00042.log", or old files
		// are never deleted.
		rotator.setRegexFilter(String.format("%s-\\d{5}\\.log", this.getFileNameWithoutExt()));
		rotator.setMaxHourOld(maxHourOld);
		// Enabled and error-only flags are applied here, when the rotator is created, and again at
		// the end of the constructor.
		this.setEnabled(enabled);
		this.setOnlyErrors(onlyErrors);
		return rotator;
	}

}
