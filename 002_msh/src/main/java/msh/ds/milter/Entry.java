/*
 * Main program of the milter process. main parses and checks the command line and builds an
 * environment of paths under the install folder. It then fills the shared Context singleton with
 * the logger, stats, remote settings receiver, message logger, LDAP and counters. Finally it hands
 * control to a MilterHandlerFactory whose getHandler returns a new MilterHandler over that same
 * context on each call. Any exception ends main after it prints to stderr and, if a logger is
 * registered, logs it.
 */
package msh.ds.milter;

import com.sendmail.jilter.JilterHandler;

import java.io.File;

import msh.app.lib.LicenseChecker;
import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.ldap.Ldap;
import msh.app.lib.ldap.cache.ILdapCache;
import msh.app.lib.ldap.cache.LdapCacheEx;
import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.log.MessageLogger;
import msh.app.lib.log.MessageXmlLogCreator;
import msh.app.lib.log.iface.IMessageLogger;
import msh.app.lib.protector.MessageCountProtector;
import msh.app.lib.protector.VariablesCounter;
import msh.app.lib.protector.iface.IMessageCountProtector;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.app.milter.MilterHandlerFactory;
import msh.app.milter.MilterLogger;
import msh.app.milter.MilterStats;
import msh.app.milter.iface.IMilterStats;
import msh.ds.lib.IO;
import msh.ds.milter.context.Context;
import msh.ds.milter.context.EnvContext;
import msh.ds.milter.iface.IDataReceiver;
import msh.lib.base.cmdline.CommandLineArgs;
import msh.lib.base.cmdline.CommandLineParser;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Starts the milter: listens for the MTA on -milter-port and reads settings and licence from the
 * settings daemon (-settings-host, -settings-port-in). Runs until the process is stopped.
 */
public class Entry {

	public static void main(String[] args) {
		IContext context = Context.getInstance();
		try {
			// The parser keeps only these names and drops any other argument.
			CommandLineParser cmdLineParser = new CommandLineParser(args, new String[] { "installdir", "milter-port",
					"settings-host", "settings-port-in", "pool-size", "queue-size", LdapCacheEx.ARG_LDAP_CACHE_MAX_SIZE,
					LdapCacheEx.ARG_LDAP_CACHE_TIMEOUT });
			CommandLineArgs cmdLineArgs = cmdLineParser.proceed();
			for (String required : new String[] { "installdir", "milter-port", "settings-port-in" }) {
				// An empty value counts as missing; main prints which argument is missing and
				// returns before anything is created.
				if (!cmdLineArgs.containsKey(required) || cmdLineArgs.get(required).isEmpty()) {
					System.out.println(String.format("-%s argument missing.", required));
					return;
				}
			}
			String installDirPath = cmdLineArgs.get("installdir");
			// A non-numeric port or size makes Integer.parseInt throw NumberFormatException, which
			// the catch below reports before main has registered a logger.
			int milterPort = Integer.parseInt(cmdLineArgs.get("milter-port"));
			String settingsHost = cmdLineArgs.getOrDefault("settings-host", "127.0.0.1");
			int settingsPort = Integer.parseInt(cmdLineArgs.get("settings-port-in"));
			// Without arguments, the pool size is 10 and the queue size is 100, both passed to the
			// factory.
			int poolSize = Integer.parseInt(cmdLineArgs.getOrDefault("pool-size", "10"));
			int queueSize = Integer.parseInt(cmdLineArgs.getOrDefault("queue-size", "100"));

			IEnvContext env = new EnvContext(installDirPath);
			// The log and LDAP folders sit under var, and bin and templates under the install
			// folder; license, settings and used-licence entries are bare file names.
			env.put(IO.DIRPATH_LOGS, FsUtils.combinePath(new String[] { installDirPath, "var", "log" }));
			env.put(IO.DIRPATH_LDAP, FsUtils.combinePath(new String[] { installDirPath, "var", "ldap" }));
			env.put(IO.DIRPATH_BIN, FsUtils.combinePath(new String[] { installDirPath, "bin" }));
			env.put(IO.FILENAME_LICENSE, "license.key");
			env.put(IO.FILENAME_SETTINGS, "settings.xml");
			env.put(IO.DIRPATH_TEMPLATES, FsUtils.combinePath(new String[] { installDirPath, "etc", "templates" }));
			env.put(IO.FILENAME_USED_LICENSES, "licensed-mailboxes.log");
			String logsDirPath = env.get(IO.DIRPATH_LOGS);
			// mkdirs also creates missing parents, and its result is not checked, so an existing
			// folder is fine.
			new File(logsDirPath).mkdirs();
			new File(env.get(IO.DIRPATH_LDAP)).mkdirs();

			// Logging settings come with each message's settings from the daemon; until then the
			// milter logs everything.
			context.put(IEnvContext.class, env);
			context.put(CommandLineArgs.class, cmdLineArgs);
			context.put(ILogger.class, new MilterLogger(context, logsDirPath, true, 24, false));
			context.put(IMilterStats.class, new MilterStats(logsDirPath));
			// The settings daemon's host and port from the command line are used only here.
			context.put(IDataReceiver.class, new RemoteDataReceiver(context, settingsHost, settingsPort));
			context.put(IMessageLogger.class, new MessageLogger(context, logsDirPath, MessageXmlLogCreator.class));
			context.put(ILdap.class, new Ldap());
			context.put(ILdapCache.class, new LdapCacheEx(context));
			context.put(LicenseChecker.class, new LicenseChecker());
			context.put(BufferedReadFileToString.class, new BufferedReadFileToString());
			context.put(IMessageCountProtector.class, new MessageCountProtector());
			context.put(IVariablesCounter.class, new VariablesCounter());

			info(String.format("Listening for the MTA on port %d, settings daemon at %s:%d.", milterPort, settingsHost,
					settingsPort));
			final IContext ctx = context;
			// getHandler is overridden so that each call gets its own MilterHandler over the
			// shared context.
			MilterHandlerFactory factory = new MilterHandlerFactory(ctx, milterPort, poolSize, queueSize) {
				@Override
				protected JilterHandler getHandler() {
					return new MilterHandler(ctx);
				}
			};
			// main stays here while the factory serves the MTA, and ends only when run returns or
			// throws.
			factory.run();
		} catch (Exception ex) {
			System.err.println("Error occurred! Check milter logs.");
			ex.printStackTrace();
			// The logger may be null when the failure came before main registered one.
			ILogger logger = context.get(ILogger.class);
			if (logger != null) {
				logger.exception(ex);
			}
		}
	}

	/**
	 * Logs through the context's logger if one is registered, and drops the message otherwise.
	 */
	private static void info(String info) {
		ILogger logger = Context.getInstance().get(ILogger.class);
		if (logger != null) {
			logger.info(info);
		}
	}
}
