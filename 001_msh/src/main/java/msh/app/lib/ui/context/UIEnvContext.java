package msh.app.lib.ui.context;

import javax.swing.JFrame;

import msh.ds.lib.DEFS;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IVersionInfo;

/**
 * Environment of the admin console: the product's name and version, the console's own settings
 * directory (server list, downloaded logs), the default settings daemon port and the help and
 * licence links the screens read by key.
 */
public class UIEnvContext extends EnvContextAdapter implements IUIEnvContext {

	/**
	 * Port a new server connection starts with: the settings daemon's -settings-port-in, by
	 * default the RMI registry port.
	 */
	public static final String DEFAULT_TCP_PORT_IN = "1099";

	public static final String URL_LICENSE_HOW_TO_IMPORT = "url:license-how-to-import";
	public static final String URL_LICENSE_BUY = "url:license-buy";
	public static final String URL_LICENSE_TRIAL = "url:license-trial";

	private static final String DOCS_URL = "http://docs.vendor.example/";
	private static final String WEB_URL = "http://" + DEFS.COMPANY_WEB_SITE + "/";

	private final String settingsDirPath;
	private JFrame mainFrame = null;

	/**
	 * @param settingsDirPath the console's settings directory; created when the server list is
	 * first saved
	 */
	public UIEnvContext(String settingsDirPath) {
		this.settingsDirPath = settingsDirPath;
		put("default.tcp.port.in", DEFAULT_TCP_PORT_IN);
		// The rule editor panels name their help page by number (url:100 .. url:134).
		for (int i = 100; i <= 134; i++) {
			put(String.format("url:%d", i), String.format("%shelp/%d.html", DOCS_URL, i));
		}
		put("url:wizard-page-placement", DOCS_URL + "help/wizard-page-placement.html");
		put(URL_LICENSE_HOW_TO_IMPORT, DOCS_URL + "license.html#import");
		put(URL_LICENSE_BUY, WEB_URL + "buy.html");
		put(URL_LICENSE_TRIAL, WEB_URL + "trial.html");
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
