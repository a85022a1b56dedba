/*
 * Gives a default IEnvContext in which every app detail and path is null and the current date
 * comes from the system clock. It also holds a string key-value store that subclasses read through
 * get to resolve their names and paths.
 */
package msh.lib.base;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IVersionInfo;

public class EnvContextAdapter implements IEnvContext {
	
	private Map<String, String> definitions = new HashMap<String, String>();
	
	@Override
	public Date getCurrentDate() {
		return new Date();
	}

	@Override
	public String getAppName() {
		return null;
	}

	@Override
	public IVersionInfo getAppVersion() {
		return null;
	}

	@Override
	public String getAppSettingsFileName() {
		return null;
	}

	@Override
	public String getAppID() {
		return null;
	}

	@Override
	public String getAppLicenseFileName() {
		return null;
	}

	/**
	 * A missing key yields null, which looks the same to callers as a key that was stored with a
	 * null value.
	 */
	@Override
	public String get(String key) {
		if (definitions.containsKey(key)) {
			return definitions.get(key);
		}
		return null;
	}

	@Override
	public void put(String key, String value) {
		// Putting an existing key replaces its value.
		definitions.put(key, value);
	}

	@Override
	public String getAppSettingsDirPath() {
		return null;
	}

	@Override
	public String getAppDiagnosticLogsDirPath() {
		return null;
	}

	@Override
	public String getTemplatesDirPath() {
		return null;
	}

	@Override
	public String getAppInstallDirPath() {
		return null;
	}

	@Override
	public String getAppLdapCacheDirPath() {
		return null;
	}

}
