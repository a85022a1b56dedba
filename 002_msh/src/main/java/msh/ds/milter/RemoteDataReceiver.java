package msh.ds.milter;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import msh.app.lib.license.iface.ILicense;
import msh.ds.lib.DEFS;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.ds.milter.iface.IDataReceiver;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Reads settings and licence from the settings daemon over RMI. The remote object is looked up
 * on first use and again after a RemoteException (the daemon may have been restarted); when the
 * daemon cannot be reached the call logs why and returns null.
 */
public class RemoteDataReceiver implements IDataReceiver {
	private interface RemoteCall<T> {
		T call(IServerSettingsRemote remote) throws RemoteException;
	}

	private IContext context;
	private String host;
	private int port;
	private IServerSettingsRemote remote = null;

	/**
	 * @param context Context with the ILogger.
	 * @param host    Host of the settings daemon's registry.
	 * @param port    Its registry port (the daemon's -settings-port-in).
	 */
	public RemoteDataReceiver(IContext context, String host, int port) {
		this.context = context;
		this.host = host;
		this.port = port;
	}

	@Override
	public IMilterSettings getSettings() {
		return call(r -> r.getServerSettings());
	}

	@Override
	public ILicense getLicense() {
		return call(r -> r.getLicense());
	}

	private <T> T call(RemoteCall<T> call) {
		try {
			try {
				return call.call(lookup(false));
			} catch (RemoteException ex) {
				return call.call(lookup(true));
			}
		} catch (RemoteException | NotBoundException ex) {
			synchronized (this) {
				this.remote = null;
			}
			ILogger logger = this.context.get(ILogger.class);
			if (logger != null) {
				logger.warning("Settings daemon at %s:%d not reachable: %s", this.host, this.port, ex.toString());
			}
			return null;
		}
	}

	private synchronized IServerSettingsRemote lookup(boolean again) throws RemoteException, NotBoundException {
		if (this.remote == null || again) {
			this.remote = (IServerSettingsRemote) LocateRegistry.getRegistry(this.host, this.port).lookup(DEFS.RMI_SETTINGS);
		}
		return this.remote;
	}
}
