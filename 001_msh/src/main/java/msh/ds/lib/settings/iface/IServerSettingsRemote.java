/*
 * RMI contract through which a client reads version, settings, license, server token and event
 * data from the server, and saves settings. Every method declares RemoteException. Each call that
 * takes IUserCredentials passes the caller's credentials with that request.
 */
package msh.ds.lib.settings.iface;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteOutputStream;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import msh.app.lib.license.iface.ILicense;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;

public interface IServerSettingsRemote extends Remote {

    public IVersionInfo getVersion() throws RemoteException;

    public IMilterSettings getServerSettings() throws RemoteException;

    /**
     * Saving settings takes credentials, while getServerSettings takes none.
     */
    public void saveServerSettings(IUserCredentials uc, IMilterSettings toSave) throws RemoteException;

    public ILicense getLicense() throws RemoteException;

    public ILicense rereadLicense(IUserCredentials uc) throws RemoteException;

    public String getServerToken() throws RemoteException;

    public List<String> getGeneralEventsList(IUserCredentials uc) throws RemoteException;

    public List<String> getSettingsEventsList(IUserCredentials uc) throws RemoteException;

    public List<String> getMessageEvents(IUserCredentials uc, String token) throws RemoteException;

    public List<String> getSettingsEvents(IUserCredentials uc, String id) throws RemoteException;

    public List<String> getGeneralEvents(IUserCredentials uc, String date) throws RemoteException;

    public String getMessageEvent(IUserCredentials uc, String date) throws RemoteException;

    public String getMessageBodyEvent(IUserCredentials uc, String date) throws RemoteException;

    /**
     * File data moves through RMIIO streams: the client reads from the returned RemoteInputStream
     * here, and for writeLicenseKey it writes into the returned RemoteOutputStream.
     */
    public RemoteInputStream getFile(IUserCredentials uc) throws RemoteException;

    public RemoteOutputStream writeLicenseKey(IUserCredentials uc) throws RemoteException;
}
