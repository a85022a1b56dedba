/*
 * Serializable access-control setting: an enabled flag and its IAccessControlUsers.
 */
package msh.lib.base.ac.iface;

import java.io.Serializable;

public interface IAccessControl extends Serializable {

	public boolean isEnabled();

	public IAccessControlUsers getUsers();

}
