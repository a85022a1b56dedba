/*
 * Request object bound to a server descriptor through RequestAdapter, with settable slots for
 * server settings, a license and a token string. Only the descriptor is set at construction, so
 * all three stay null until their setters run.
 */
package msh.app.lib.settings;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

public class GetServerSettingsReq extends RequestAdapter {

    private IServerSettings settings;
    private ILicense license;
    private String token;

    public GetServerSettingsReq(IServerDesc desc) {
        super(desc);
    }

    public IServerSettings getSettings() {
        return settings;
    }

    public void setSettings(IServerSettings s) {
        settings = s;
    }

    public ILicense getLicense() {
        return license;
    }

    public void setLicense(ILicense value) {
        license = value;
    }

    public void setToken(String value) {
        token = value;
    }

    public String getToken() {
        return token;
    }
}
