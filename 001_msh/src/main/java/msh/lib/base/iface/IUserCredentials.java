/*
 * Serializable, self-cloning credentials made of a login and a password string.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface IUserCredentials extends Serializable, ICloneable<IUserCredentials> {

	public String getLogin();

	public String getPassword();

}
