/*
 * Describes a server by address and port, with optional credentials, a custom value, an id and a
 * connected flag. clone goes through the copy constructor, which duplicates the credentials and
 * any custom value that implements ICloneable.
 */
package msh.lib.base;

import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.ICloneable;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUserCredentials;

@SuppressWarnings("unused")
public class ServerDesc implements IServerDesc {

	private static final long serialVersionUID = 8668040721366510287L;

	/**
	 * Every new instance, copies included, draws a fresh id here, so a clone never keeps its
	 * source's id.
	 */
	private String id = MiscHelper.getGUID(12);
	private int port;
	private String address;
	private IUserCredentials credentials = null;
	private Object customValue = null;
	private boolean connected = false;

	public ServerDesc() {
		
	}
	
	public ServerDesc(String server, int port) {
		this(server, port, null);
	}

	public ServerDesc(String server, int port, IUserCredentials cred) {
		this(server, port, cred, null);
	}

	public ServerDesc(String server, int port, IUserCredentials cred, Object custom) {
		this.address = server;
		this.port = port;
		this.credentials = cred;
		this.customValue = custom;
	}

	/**
	 * Copies only the address, port, credentials and custom value, so the id is new and connected
	 * starts false. A custom value implementing ICloneable is cloned, while any other value is
	 * shared by reference.
	 */
	public ServerDesc(IServerDesc oth) throws CloneNotSupportedException {
		this.address = oth.getAddress();
		this.port = oth.getPort();
		this.credentials = null;
		if (oth.getUserCredentials() != null) {
			this.credentials = new UserCredentials(oth.getUserCredentials());
		}
		if (oth.getCustomValue() instanceof ICloneable<?>) {
			@SuppressWarnings("unchecked")
			ICloneable<Object> cli = (ICloneable<Object>)oth.getCustomValue();
			this.customValue = cli.clone();
		} else {
			this.customValue = oth.getCustomValue();
		}
	}
	
	public ServerDesc clone() throws CloneNotSupportedException {
		return new ServerDesc(this);
	}
	
	@Override
	public int compareTo(IServerDesc oth) {
		if (StringHelper.equal(oth.getAddress(), this.getAddress())) {
			if (this.getPort() < oth.getPort()) {
				return -1;
			} else if (this.getPort() > oth.getPort()) {
				return 1;
			}
		}
		return this.getAddress().compareTo(oth.getAddress());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IServerDesc)) {
			return false;
		}
		IServerDesc desc = (IServerDesc)obj;
		return StringHelper.equal(this.getAddress(), desc.getAddress());
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	@Override
	public int getPort() {
		return this.port;
	}

	@Override
	public IUserCredentials getUserCredentials() {
		return this.credentials;
	}

	@Override
	public Object getCustomValue() {
		return this.customValue;
	}

	public void setUserCredentials(IUserCredentials credentials) {
		this.credentials = credentials;
	}

	@Override
	public void setCustomValue(Object customValue) {
		this.customValue = customValue;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

}
