/*
 * Describes a server by address, port and credentials, with an ID, a connected flag and an
 * arbitrary custom value; it is serializable, cloneable and comparable.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IServerDesc
        extends Serializable, ICloneable<IServerDesc>, Comparable<IServerDesc> {

    public String getAddress();

    public int getPort();

    public IUserCredentials getUserCredentials();

    public Object getCustomValue();

    public void setCustomValue(Object customValue);

    public String getId();

    public void setId(String id);

    public void setConnected(boolean isConnected);
    
    public boolean isConnected();

}
