/*
 * Serves remote clients, through RMI, the stored settings, the license, log contents, a diagnostic
 * log archive and a writable license key. Each call hands off to a `SettingsManager`, a
 * `LicenseManager` or a `LogsReader`, all built from the `Context` singleton. That context must
 * already hold the environment, and optionally a logger, before construction. Files go back and
 * forth as rmiio streams that are exported and then returned, so the client reads or writes the
 * data after the method has returned.
 */
package msh.ds.settings;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamServer;
import com.healthmarketscience.rmiio.RemoteOutputStream;
import com.healthmarketscience.rmiio.RemoteOutputStreamServer;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.healthmarketscience.rmiio.SimpleRemoteOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.log.AbstractLogsReader;
import msh.app.license.lib.LicenseManager;
import msh.ds.lib.DEFS;
import msh.ds.lib.IO;
import msh.ds.lib.settings.ServerSettings;
import msh.ds.lib.settings.SettingsManager;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.ds.settings.context.Context;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.base.log.iface.ILogger;

public class SettingsRemoteImpl extends UnicastRemoteObject implements IServerSettingsRemote {
	private static final long serialVersionUID = 3384620332405118288L;
	/**
	 * Field initializers run before the constructor body, so this manager is built from the
	 * context as soon as the object is created.
	 */
	private SettingsManager manager = new SettingsManager(Context.getInstance());
	private LicenseManager licenseManager = null;
	private AbstractLogsReader reader = null;

	/**
	 * The superclass constructor exports the object. If the context holds no environment,
	 * `env.get` throws here.
	 */
	protected SettingsRemoteImpl() throws RemoteException {
		IEnvContext env = Context.getInstance().get(IEnvContext.class);
		licenseManager = new LicenseManager(Context.getInstance());
		reader = new LogsReader(Context.getInstance(), env.get(IO.DIRPATH_LOGS));
	}

	@Override
	public IMilterSettings getServerSettings() {
		// The cast throws `ClassCastException` if the manager returns a different
		// `IMilterSettings` implementation.
		ServerSettings serverSettings = (ServerSettings) manager.get();
		return serverSettings;
	}

	@Override
	public ILicense getLicense() {
		return licenseManager.getLicense();
	}

	@Override
	public void saveServerSettings(IUserCredentials credentials, IMilterSettings settings) {
		manager.save(settings);
	}

	@Override
	public String getServerToken() {
		return licenseManager.getServerToken();
	}

	@Override
	public List<String> getGeneralEventsList(IUserCredentials credentials) {
		return reader.getGeneralEventsList();
	}

	@Override
	public List<String> getGeneralEvents(IUserCredentials credentials, String filename) {
		return reader.getCommonEvents(filename);
	}

	@Override
	public List<String> getSettingsEventsList(IUserCredentials credentials) {
		return reader.getSettingsEventsList();
	}

	@Override
	public List<String> getMessageEvents(IUserCredentials credentials, String filename) {
		return reader.getMessageEvents(filename);
	}

	@Override
	public List<String> getSettingsEvents(IUserCredentials credentials, String filename) {
		// Settings logs are read with the same `getCommonEvents` call that the general event files
		// use.
		return reader.getCommonEvents(filename);
	}

	@Override
	public String getMessageEvent(IUserCredentials credentials, String id) {
		return reader.getMessageEvent(id);
	}

	@Override
	public String getMessageBodyEvent(IUserCredentials credentials, String id) {
		return reader.getMessageBodyEvent(id);
	}

	@Override
	public RemoteInputStream getFile(IUserCredentials userCredentials) {
		ILogger logger = Context.getInstance().get(ILogger.class);
		if (logger != null) {
			logger.info("Query for diagnostic logs.");
		}

		RemoteInputStreamServer istream = null;
		try {
			IEnvContext env = Context.getInstance().get(IEnvContext.class);
			String zipScriptPath = FsUtils.combinePath(env.get(IO.DIRPATH_BIN), "zip-logs.sh");
			if (logger != null) {
				logger.info("Invoking zip-logs script: %s", zipScriptPath);
			}
			// `waitFor` blocks until the script exits. Success is judged later only by whether the
			// archive exists, not by the script's exit status.
			Process process = Runtime.getRuntime().exec(zipScriptPath);
			process.waitFor();

			String outputPath = "/tmp/msh-ds-logs.tgz";
			if (!new File(outputPath).exists()) {
				if (logger != null) {
					logger.info("File %s doesn't exists, returing empty stream.", outputPath);
				}
				// The client receives null instead of a stream when no archive was produced.
				return null;
			}

			istream = new SimpleRemoteInputStream(new BufferedInputStream(new FileInputStream(outputPath)));
			RemoteInputStream result = istream.export();
			// Clearing the reference after a successful export keeps the finally block from
			// closing the stream the client is about to read. If `export` throws, the finally
			// block closes it.
			istream = null;
			if (logger != null) {
				logger.info("Diagnostic logs created successfully.");
			}
			return result;
		} catch (Exception ex) {
			if (logger != null) {
				logger.exception(ex);
			}
			// Any failure, including an interrupted wait, is logged and returned as null.
			return null;
		} finally {
			if (istream != null) {
				istream.close();
			}
		}
	}

	@Override
	public IVersionInfo getVersion() {
		return DEFS.APP_VERSION;
	}

	@Override
	public RemoteOutputStream writeLicenseKey(IUserCredentials userCredentials) {
		info("Write license key...");
		IContext context = Context.getInstance();
		ILogger logger = context.get(ILogger.class);
		IEnvContext env = context.get(IEnvContext.class);

		try {
			// The key is stored in the settings directory of the environment, not under the
			// install-relative paths set up at startup.
			String licenseKeyFileName = env.getAppLicenseFileName();
			info("License filename - %s", licenseKeyFileName);

			String etcDirPath = env.getAppSettingsDirPath();
			info("Directory path - %s", etcDirPath);

			File licenseKey = Paths.get(etcDirPath, licenseKeyFileName).toFile();
			if (!licenseKey.exists()) {
				info("License file doesn't exists");
			} else {
				// A key that already exists is kept under its own name with a `yyyyMMddHHmm`
				// timestamp appended, and the new key then takes the original name.
				String timestamp = DateHelper.getCurrentDate("yyyyMMddHHmm");
				File renamedLicenseKey = Paths.get(etcDirPath, licenseKeyFileName + "-" + timestamp).toFile();
				info("Renaming old license key to - %s", renamedLicenseKey.getAbsolutePath());
				licenseKey.renameTo(renamedLicenseKey);
			}

			info("Writing...");
			// `FileOutputStream` creates the file, or truncates it if it is still there. The bytes
			// arrive later, when the client writes to the exported stream.
			RemoteOutputStreamServer oss = new SimpleRemoteOutputStream(new BufferedOutputStream(new FileOutputStream(
					licenseKey)));
			RemoteOutputStream ostream = oss.export();
			oss = null;
			return ostream;
		} catch (Exception ex) {
			if (logger != null) {
				logger.exception(ex);
			}
			return null;
		}
	}

	/**
	 * Passes format and arguments to the logger and does nothing when no logger is registered.
	 */
	private void info(String format, Object... arguments) {
		ILogger logger = Context.getInstance().get(ILogger.class);
		if (logger != null) {
			logger.info(format, arguments);
		}
	}

	@Override
	public ILicense rereadLicense(IUserCredentials credentials) {
		return licenseManager.rereadLicense();
	}
}
