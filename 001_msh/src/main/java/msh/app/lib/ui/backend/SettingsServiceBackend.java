package msh.app.lib.ui.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.registry.LocateRegistry;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteOutputStream;
import com.healthmarketscience.rmiio.RemoteOutputStreamClient;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.ui.panel.content.events.EventsCountReq;
import msh.app.lib.ui.panel.content.events.GeneralEventsReq;
import msh.app.lib.ui.panel.content.events.LicenseKeyReq;
import msh.app.lib.ui.panel.content.events.LogFilesReq;
import msh.app.lib.ui.panel.content.events.MessageEventReq;
import msh.app.lib.ui.panel.content.events.MessageEventsByFilterReq;
import msh.app.lib.ui.panel.content.events.SettingsEventsReq;
import msh.app.lib.ui.panel.content.license.RequestLicense;
import msh.ds.lib.DEFS;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.AbstractMultiDispatchListener;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.ui.panel.datareq.DataDispatcher;
import msh.lib.ui.panel.datareq.RequestAdapter;
import msh.lib.ui.panel.datareq.RequestType;

/**
 * The console's backend, registered with DataDispatcher: each request becomes its call on the
 * settings service (IServerSettingsRemote) of the server the request names, looked up afresh in
 * that server's RMI registry. The reply is filled into the request, which is then UPDATE; a failed
 * call makes it ERROR with an MshException. DataDispatcher runs this on its worker thread and
 * delivers the answer on the Swing thread.
 */
public class SettingsServiceBackend extends AbstractMultiDispatchListener {

	/**
	 * Marks a place in DataDispatcher's queue; answered once every request sent before it was.
	 */
	private static final class QueueMark extends RequestAdapter {
		private final CountDownLatch answered = new CountDownLatch(1);

		QueueMark() {
			super(null);
		}
	}

	private final IContext context;

	public SettingsServiceBackend(IContext context) {
		this.context = context;
	}

	/**
	 * Registers a new backend with DataDispatcher.
	 */
	public static SettingsServiceBackend register(IContext context) {
		SettingsServiceBackend backend = new SettingsServiceBackend(context);
		DataDispatcher.getInstance().registerBackend(backend);
		return backend;
	}

	/**
	 * Waits until the requests sent so far have been answered, e.g. the saves Save All sent just
	 * before the console exits.
	 *
	 * @return false when they were not answered within the timeout
	 */
	public static boolean awaitSentRequests(long timeoutMillis) throws InterruptedException {
		QueueMark mark = new QueueMark();
		DataDispatcher.getInstance().sendRequest(mark);
		return mark.answered.await(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void invoke(IDispatchCmd cmd) throws Exception {
		if (!(cmd instanceof RequestAdapter)) {
			return;
		}
		RequestAdapter req = (RequestAdapter) cmd;
		// Answered requests (UPDATE, ERROR) are passed around again with sendData; only new ones
		// go to the server.
		if (req.getType() != RequestType.REQUEST) {
			return;
		}
		try {
			super.invoke(req);
		} catch (Exception ex) {
			req.setException(createException(req, ex));
			req.setType(RequestType.ERROR);
		}
	}

	private IServerSettingsRemote lookup(IServerDesc desc) throws Exception {
		return (IServerSettingsRemote) LocateRegistry.getRegistry(desc.getAddress(), desc.getPort()).lookup(DEFS.RMI_SETTINGS);
	}

	@SuppressWarnings("unused")
	private void proceed(QueueMark mark) {
		mark.setType(RequestType.UPDATE);
		mark.answered.countDown();
	}

	@SuppressWarnings("unused")
	private void proceed(GetServerSettingsReq req) throws Exception {
		IServerSettingsRemote remote = lookup(req.getServerDesc());
		req.setSettings(remote.getServerSettings());
		req.setLicense(remote.getLicense());
		req.setToken(remote.getServerToken());
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(SaveServerSettingsReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		lookup(desc).saveServerSettings(desc.getUserCredentials(), (IMilterSettings) req.getSettings());
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(RequestLicense req) throws Exception {
		IServerSettingsRemote remote = lookup(req.getServerDesc());
		req.setLicense(remote.getLicense());
		req.setToken(remote.getServerToken());
		req.setType(RequestType.UPDATE);
	}

	/**
	 * Streams the key file into the server's licence key, then has the server read its licence
	 * again.
	 */
	@SuppressWarnings("unused")
	private void proceed(LicenseKeyReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		IUserCredentials uc = desc.getUserCredentials();
		IServerSettingsRemote remote = lookup(desc);
		try (InputStream in = new FileInputStream(req.getFilePath())) {
			RemoteOutputStream remoteOut = remote.writeLicenseKey(uc);
			if (remoteOut == null) {
				throw new IOException("The settings service could not open its licence key file.");
			}
			try (OutputStream out = RemoteOutputStreamClient.wrap(remoteOut)) {
				IOUtils.copy(in, out);
			}
		}
		remote.rereadLicense(uc);
		req.setType(RequestType.UPDATE);
	}

	/**
	 * Saves the server's logs archive as servers/&lt;id&gt;/logs/logs-&lt;time&gt;.tgz in the console's
	 * settings directory; the file path stays null when the server had no archive.
	 */
	@SuppressWarnings("unused")
	private void proceed(LogFilesReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		RemoteInputStream remoteIn = lookup(desc).getFile(desc.getUserCredentials());
		if (remoteIn != null) {
			IUIEnvContext env = context.get(IUIEnvContext.class);
			File dir = new File(FsUtils.combinePath(new String[] { env.getAppSettingsDirPath(), "servers", desc.getId(), "logs" }));
			dir.mkdirs();
			File file = new File(dir, String.format("logs-%s.tgz", DateHelper.getDateFormat(new Date(), "yyyyMMdd-HHmmss")));
			try (InputStream in = RemoteInputStreamClient.wrap(remoteIn); OutputStream out = new FileOutputStream(file)) {
				IOUtils.copy(in, out);
			}
			req.setFilePath(file.getAbsolutePath());
		}
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(EventsCountReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		IUserCredentials uc = desc.getUserCredentials();
		IServerSettingsRemote remote = lookup(desc);
		req.setGeneralEventsPageCount(remote.getGeneralEventsList(uc));
		req.setSettingsEventsPageCount(remote.getSettingsEventsList(uc));
		req.setMessageEvents(remote.getMessageEvents(uc, null));
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(GeneralEventsReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		req.setGeneralEvents(lookup(desc).getGeneralEvents(desc.getUserCredentials(), req.getPage()));
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(SettingsEventsReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		req.setEvents(lookup(desc).getSettingsEvents(desc.getUserCredentials(), req.getPage()));
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(MessageEventReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		IUserCredentials uc = desc.getUserCredentials();
		IServerSettingsRemote remote = lookup(desc);
		req.setValue(remote.getMessageEvent(uc, req.getId()));
		req.setBody(remote.getMessageBodyEvent(uc, req.getId()));
		req.setType(RequestType.UPDATE);
	}

	@SuppressWarnings("unused")
	private void proceed(MessageEventsByFilterReq req) throws Exception {
		IServerDesc desc = req.getServerDesc();
		req.setMessageEvents(lookup(desc).getMessageEvents(desc.getUserCredentials(), req.getFilter()));
		req.setType(RequestType.UPDATE);
	}

	/**
	 * The details (shown in the server's connection trace) hold the failure's stack trace, which
	 * begins with its reason, e.g. "java.rmi.ConnectException: Connection refused to host".
	 */
	private static MshException createException(RequestAdapter req, Exception ex) {
		IServerDesc desc = req.getServerDesc();
		MshException result = new MshException(ex);
		result.setMessage(String.format("%s to the settings service at %s:%d failed.", req.getClass().getSimpleName(), desc.getAddress(), desc.getPort()));
		Throwable cause = ex;
		while (cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}
		result.getCauseList().add(cause.toString());
		result.getTodoList().add(String.format("Check that the settings service runs on %s and listens on port %d.", desc.getAddress(), desc.getPort()));
		return result;
	}

}
