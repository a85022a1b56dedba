/*
 * Supplies this application's environment: a fixed name, ID and version, plus file names and
 * directory paths. The settings directory is built from the install path given to the constructor.
 * The other names and paths are looked up in the string definitions inherited from
 * EnvContextAdapter, so they stay null until something puts values under the IO keys.
 */
package msh.ds.settings.context;

import java.util.Date;

import msh.ds.lib.DEFS;
import msh.ds.lib.IO;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IVersionInfo;

public class EnvContext extends EnvContextAdapter implements IEnvContext {

	private String installDirPath;
	
	public EnvContext(String installDirPath) {
		this.installDirPath = installDirPath;
	}
	
	@Override
	public Date getCurrentDate() {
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
		return "LIC-YOUR-APP-ID";
	}

	@Override
	public String getAppLicenseFileName() {
		return get(IO.FILENAME_LICENSE);
	}

	@Override
	public String getAppSettingsDirPath() {
		// For an install path of /opt/app this yields the etc folder inside it, joined by FsUtils.
		return FsUtils.combinePath(new String[]{installDirPath, "etc"});
	}

	@Override
	public String getAppDiagnosticLogsDirPath() {
		return get(IO.DIRPATH_LOGS);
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
