/*
 * Supplies environment details to the engine. The name, identifier and version are fixed, and the
 * date is read live. Settings, license, log, template and LDAP cache locations are looked up by IO
 * keys through the inherited get. Only the settings directory is derived from the install
 * directory given at construction.
 */
package msh.ds.milter.context;

import java.util.Date;

import msh.ds.lib.DEFS;
import msh.ds.lib.IO;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IVersionInfo;

/**
 * Store information about software versions, licenses, etc.
 */
public class EnvContext extends EnvContextAdapter implements IEnvContext {
	private String installDirPath;

	public EnvContext(String installDirPath) {
		this.installDirPath = installDirPath;
	}

	@Override
	public Date getCurrentDate() {
		// A new Date is created on each call, so callers get the time of the call rather than of
		// construction.
		return new Date();
	}

	@Override
	public String getAppName() {
		return "MSH Disclaimer & Signatures";
	}

	@Override
	public IVersionInfo getAppVersion() {
		return DEFS.APP_VERSION;
	}

	@Override
	public String getAppSettingsFileName() {
		return get(IO.FILENAME_SETTINGS);
	}

	@Override
	public String getAppID() {
		return "YOUR_APP_ID";
	}

	@Override
	public String getAppLicenseFileName() {
		return get(IO.FILENAME_LICENSE);
	}

	@Override
	public String getAppDiagnosticLogsDirPath() {
		return get(IO.DIRPATH_LOGS);
	}

	@Override
	public String getAppSettingsDirPath() {
		// The path is built from the constructor argument and not looked up by key; it points to
		// the etc entry under the install directory.
		return FsUtils.combinePath(new String[] { installDirPath, "etc" });
	}

	@Override
	public String getTemplatesDirPath() {
		return get(IO.DIRPATH_TEMPLATES);
	}

	@Override
	public String getAppLdapCacheDirPath() {
		return get(IO.DIRPATH_LDAP);
	}
}
