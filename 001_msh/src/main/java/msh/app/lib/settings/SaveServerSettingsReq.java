/*
 * Request object bound to a server descriptor that carries the settings bundle to save, given at
 * construction and replaceable through its setter.
 */
package msh.app.lib.settings;

import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.panel.datareq.RequestAdapter;

public class SaveServerSettingsReq extends RequestAdapter {
    private IServerSettings settings;

    public SaveServerSettingsReq(IServerDesc d, IServerSettings settings) {
        super(d);
        this.settings = settings;
    }

    public IServerSettings getSettings() {
        return settings;
    }

    public void setSettings(IServerSettings value) {
        settings = value;
    }
}
