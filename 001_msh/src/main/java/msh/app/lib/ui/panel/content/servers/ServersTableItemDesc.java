/*
 * Holds the settings and license last received for one server; it is the value stored per server
 * in the table model's map.
 */
package msh.app.lib.ui.panel.content.servers;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.settings.IServerSettings;

public class ServersTableItemDesc {
	
	/**
	 * Nothing here rejects null, so callers check settings for null before using it.
	 */
	private IServerSettings settings = null;
	private ILicense license = null;

	////////////////////////////////////////////////////////////////////////////

	public ServersTableItemDesc(IServerSettings set, ILicense lic) {
		settings = set;
		license = lic;
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	public IServerSettings getSettings() {
		return settings;
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	public void setSettings(IServerSettings settings) {
		this.settings = settings;
	}
	
	////////////////////////////////////////////////////////////////////////////

	public ILicense getLicense() {
		return license;
	}
	
	////////////////////////////////////////////////////////////////////////////

	public void setLicense(ILicense license) {
		this.license = license;
	}
	
	////////////////////////////////////////////////////////////////////////////

}
