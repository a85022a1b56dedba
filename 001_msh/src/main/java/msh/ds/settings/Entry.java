/*
 * Starts the settings daemon. It reads the command line, records install-relative paths in an
 * environment object, loads the stored settings and builds the logger from their server config,
 * registering each of these in the shared `Context` singleton. With `-fetch-ldap` it runs one LDAP
 * fetch and exits. Otherwise it creates an RMI registry, installs the security manager and socket
 * factory, exports a `SettingsRemoteImpl` on the registry port and binds it. It then writes the
 * license details to the log.
 */
package msh.ds.settings;

import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;

import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.ldap.FetchLdap;
import msh.app.lib.ldap.iface.IFetchLdap;
import msh.app.lib.license.iface.ILicense;
import msh.app.license.lib.LicenseManager;
import msh.app.license.lib.helper.LicenseHelper;
import msh.ds.lib.IO;
import msh.ds.lib.settings.SettingsManager;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.ds.settings.context.Context;
import msh.ds.settings.context.EnvContext;
import msh.ds.settings.logger.SettingsLogger;
import msh.lib.base.cmdline.CommandLineArgs;
import msh.lib.base.cmdline.CommandLineParser;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.io.SettingsSocketFactory;
import msh.lib.base.log.iface.ILogger;

public class Entry {

	/**
	 * Holds the exported remote object once binding starts; it stays null in LDAP-fetch mode and
	 * on early exits.
	 */
	public static IServerSettingsRemote settings;

	public static void main(String[] args) {
		IContext context = Context.getInstance();
		try {
			String JAR_FILE_NAME = "msh-ds-settings.jar";
			String RMI_FILE_NAME = "rmi.policy";
			// Lists the option names the parser accepts; only `installdir` is needed in every
			// mode.
			CommandLineParser cmdLineParser = new CommandLineParser(args, new String[] { "installdir", "settings-port-in", "settings-port-out",
					"fetch-ldap" });
			CommandLineArgs cmdLineArgs = cmdLineParser.proceed();
			// Every path below is derived from the install directory, so nothing can proceed
			// without it.
			if (!cmdLineArgs.containsKey("installdir")) {
				System.out.println("-installdir argument missing.");
				return;
			}
			String installDirPath = cmdLineArgs.get("installdir");
			IEnvContext env = new EnvContext(installDirPath);
			env.put(IO.DIRPATH_LOGS, FsUtils.combinePath(new String[] { installDirPath, "var", "log" }));
			env.put(IO.DIRPATH_LDAP, FsUtils.combinePath(new String[] { installDirPath, "var", "ldap" }));
			env.put(IO.DIRPATH_BIN, FsUtils.combinePath(new String[] { installDirPath, "bin" }));
			env.put(IO.FILENAME_LICENSE, "license.key");
			env.put(IO.FILENAME_SETTINGS, "settings.xml");
			env.put(IO.DIRPATH_TEMPLATES, FsUtils.combinePath(new String[] { installDirPath, "etc", "templates" }));
			env.put(IO.FILENAME_USED_LICENSES, "licensed-mailboxes.log");

			// The environment must be in the context before `SettingsRemoteImpl` is constructed,
			// because its constructor reads the log directory from it.
			context.put(IEnvContext.class, env);
			context.put(BufferedReadFileToString.class, new BufferedReadFileToString());

			SettingsManager manager = new SettingsManager(context);
			IMilterSettings milterSettings = manager.load();
			IServerConfig serverConfig = milterSettings.getServerConfig();

			// The logger depends on the loaded server config, so any `info` call before this point
			// is silently dropped.
			context.put(ILogger.class, new SettingsLogger(env.get(IO.DIRPATH_LOGS), serverConfig.isDiagnosticsEnabled(), serverConfig.getLogsOld(), serverConfig
					.isStoreOnlyErrors()));
			info("-------------------------------------------------------");
			info(String.format("   %s (%s)", env.getAppName(), "settings"));
			info(String.format("   Version %s", env.getAppVersion().toString(3)));
			info("-------------------------------------------------------");

			// LDAP-fetch mode returns before any port is read, so the two port options are not
			// required here.
			if (cmdLineArgs.containsKey("fetch-ldap")) {
				info("Fetching ldap...");
				IFetchLdap fetchLdap = FetchLdap.create(context);
				fetchLdap.proceed(milterSettings.getLdapSettings());
				return;
			}

			if (!cmdLineArgs.containsKey("settings-port-in")) {
				System.out.println("-settings-port-in argument missing.");
				info("-settings-port-in argument missing.");
				return;
			}
			if (!cmdLineArgs.containsKey("settings-port-out")) {
				System.out.println("-settings-port-out argument missing.");
				info("-settings-port-out argument missing.");
				return;
			}

			// A non-numeric port throws `NumberFormatException`, which the outer catch reports and
			// logs.
			int port_in = Integer.parseInt(cmdLineArgs.get("settings-port-in"));
			info(String.format("Creating remote registry on '%d' port...", port_in));
			LocateRegistry.createRegistry(port_in);

			String jarDirPath = FsUtils.combinePath(new String[] { installDirPath, "bin", "jar" });
			String policyFilePath = FsUtils.combinePath(jarDirPath, RMI_FILE_NAME);
			info(String.format("Policy file path: '%s'", policyFilePath));
			// The policy path is set before a security manager is installed, and an existing
			// manager is kept as it is.
			System.setProperty("java.security.policy", policyFilePath);
			if (System.getSecurityManager() == null) {
				System.setSecurityManager(new RMISecurityManager());
			}

			String jarPath = FsUtils.combinePath(jarDirPath, JAR_FILE_NAME);
			info(String.format("Codebase path: '%s'", jarPath));

			// Set fixed port for this socket
			int port_out = Integer.parseInt(cmdLineArgs.get("settings-port-out"));
			info(String.format("Setting socket factory on '%d' port...", port_out));
			// Installed before the object is exported so that the export uses this factory; the
			// JDK lets the global factory be set only once per JVM.
			RMISocketFactory.setSocketFactory(new SettingsSocketFactory(port_out));
			System.setProperty("java.rmi.server.codebase", "file:/" + jarPath);

			Registry reg = LocateRegistry.getRegistry(port_in);
			info("Binding settings to registry...");

			settings = new SettingsRemoteImpl();
			// `UnicastRemoteObject`'s constructor has already exported the object on an anonymous
			// port, so it is unexported first and then exported again on `port_in`, the same port
			// as the registry.
			UnicastRemoteObject.unexportObject(settings, true);
			Remote remote = UnicastRemoteObject.exportObject(settings, port_in);

			// `rebind` replaces any earlier object under this name instead of failing, as `bind`
			// would.
			reg.rebind("RMI-FD95B9137834484D9C6784A338737F03", remote);

			LicenseManager licenseMaster = new LicenseManager(Context.getInstance());
			ILicense license = licenseMaster.getLicense();
			LicenseHelper.dumpInfoToLog(Context.getInstance(), license);
		} catch (Exception ex) {
			System.err.println("Error occurred! Check settings daemon logs.");
			ILogger logger = Context.getInstance().get(ILogger.class);
			if (logger != null) {
				logger.exception(ex);
			}
		}
	}

	/**
	 * Logs through the context's logger and does nothing while no logger is registered.
	 */
	public static void info(String info) {
		ILogger logger = Context.getInstance().get(ILogger.class);
		if (logger == null) {
			return;
		}
		logger.info(info);
	}
}
