/*
 * Login and password pair fixed at construction. clone builds a new instance through the copy
 * constructor instead of Object.clone, so it never throws CloneNotSupportedException.
 */
package msh.lib.base;

import msh.lib.base.iface.IUserCredentials;

public class UserCredentials implements IUserCredentials {

	private static final long serialVersionUID = 4409851279376522531L;

	private String login;
	private String password;

	public UserCredentials(String login, String password) {
		this.login = login;
		this.password = password;
	}

	public UserCredentials(IUserCredentials oth) {
		// A null oth throws NullPointerException.
		this(oth.getLogin(), oth.getPassword());
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public IUserCredentials clone() throws CloneNotSupportedException {
		return new UserCredentials(this);
	}
}
