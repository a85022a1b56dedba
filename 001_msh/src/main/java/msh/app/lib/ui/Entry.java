package msh.app.lib.ui;

import javax.swing.SwingUtilities;

import msh.app.lib.ui.backend.SettingsServiceBackend;
import msh.app.lib.ui.context.Context;
import msh.app.lib.ui.context.UIEnvContext;
import msh.app.lib.ui.context.UIMessageHandler;
import msh.app.lib.ui.dlg.main.DlgConsoleMainFrame;
import msh.lib.base.cmdline.CommandLineArgs;
import msh.lib.base.cmdline.CommandLineParser;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;

/**
 * Starts the admin console: java msh.app.lib.ui.Entry [-settingsdir DIR]. The console keeps its
 * server list (and downloaded logs) in DIR, by default ~/.msh-console.
 */
public class Entry {

	public static void main(String[] args) {
		CommandLineParser cmdLineParser = new CommandLineParser(args, new String[] { "settingsdir" });
		CommandLineArgs cmdLineArgs = cmdLineParser.proceed();
		String settingsDirPath = cmdLineArgs.get("settingsdir");
		if (settingsDirPath == null || settingsDirPath.isEmpty()) {
			settingsDirPath = FsUtils.combinePath(System.getProperty("user.home"), ".msh-console");
		}
		final IContext context = createContext(settingsDirPath);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					showMainFrame(context);
				} catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
	}

	/**
	 * Fills the shared context (environment, message handler) and registers the backend that
	 * calls the servers' settings services. Called once per process.
	 */
	public static IContext createContext(String settingsDirPath) {
		IContext context = Context.getInstance();
		context.put(IUIEnvContext.class, new UIEnvContext(settingsDirPath));
		context.put(IUIMessageHandler.class, new UIMessageHandler(context));
		SettingsServiceBackend.register(context);
		// Closing the main frame exits at once; the saves it sent on the way still reach the
		// servers.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SettingsServiceBackend.awaitSentRequests(30000);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
			}
		}));
		return context;
	}

	/**
	 * Builds and shows the main frame; on the Swing thread. Once shown it loads the server list.
	 */
	public static DlgConsoleMainFrame showMainFrame(IContext context) {
		DlgConsoleMainFrame frame = new DlgConsoleMainFrame(context);
		frame.setVisible(true);
		return frame;
	}

}
