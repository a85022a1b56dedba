package msh.app.lib.ac;

import msh.lib.base.ac.iface.IAccessControl;
import msh.lib.base.ac.iface.IAccessControlUsers;

/**
 * Access control of the admin console: an enabled flag and the users with their rights.
 */
public class AccessControl implements IAccessControl {

	private static final long serialVersionUID = -3405958137447011427L;

	private boolean enabled = false;
	private IAccessControlUsers users = new AccessControlUsers();

	public AccessControl() {
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public IAccessControlUsers getUsers() {
		return this.users;
	}

	public void setUsers(IAccessControlUsers users) {
		this.users = users;
	}
}
