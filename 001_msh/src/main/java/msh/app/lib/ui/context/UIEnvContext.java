package msh.app.lib.ui.context;

import javax.swing.JFrame;

import msh.ds.lib.DEFS;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IVersionInfo;

/**
 * Environment of the admin console: the product's name and version, the console's own settings
 * directory (server list, downloaded logs) and the default settings daemon port.
 */
public class UIEnvContext extends EnvContextAdapter implements IUIEnvContext {

	/**
	 * Port a new server connection starts with (the settings daemon's -settings-port-in): the
	 * standard RMI registry port.
	 */
	private static final String DEFAULT_TCP_PORT_IN = "1099";

	private final String settingsDirPath;
	private JFrame mainFrame = null;

	/**
	 * @param settingsDirPath the console's settings directory; created when the server list is
	 * first saved
	 */
	public UIEnvContext(String settingsDirPath) {
		this.settingsDirPath = settingsDirPath;
		put("default.tcp.port.in", DEFAULT_TCP_PORT_IN);
	}

	@Override
	public String getAppName() {
		return DEFS.APP_NAME;
	}

	@Override
	public IVersionInfo getAppVersion() {
		return DEFS.APP_VERSION;
	}

	/**
	 * The server list file inside the settings directory.
	 */
	@Override
	public String getAppSettingsFileName() {
		return "servers.xml";
	}

	@Override
	public String getAppSettingsDirPath() {
		return settingsDirPath;
	}

	@Override
	public JFrame getMainFrame() {
		return mainFrame;
	}

	@Override
	public void setMainFrame(JFrame frame) {
		this.mainFrame = frame;
	}

}
