package msh.ds.milter.iface;

import msh.app.lib.license.iface.ILicense;
import msh.ds.lib.settings.iface.IMilterSettings;

/**
 * Source of the milter's settings and licence, asked once per message.
 */
public interface IDataReceiver {
	/**
	 * @return current settings, or null when they cannot be read
	 */
	IMilterSettings getSettings();

	/**
	 * @return current licence, or null when it cannot be read
	 */
	ILicense getLicense();
}
