/*
 * Exposes the application's environment: the current date, name, version, ID, and paths for
 * settings, license, diagnostic logs, templates, install and LDAP cache, plus string get and put
 * by key.
 */
package msh.lib.base.iface;

import java.util.Date;

public interface IEnvContext {

    public Date getCurrentDate();

    public String getAppName();

    public IVersionInfo getAppVersion();

    public String getAppSettingsFileName();

    public String getAppID();

    public String getAppLicenseFileName();

    public String getAppSettingsDirPath();

    public String get(String key);

    public void put(String key, String value);

    public String getAppDiagnosticLogsDirPath();

    public String getTemplatesDirPath();

    public String getAppInstallDirPath();

    public String getAppLdapCacheDirPath();

}
