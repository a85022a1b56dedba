/*
 * A Vector of users looked up by login. The first user whose credentials' login matches exactly is
 * returned, and null means no match.
 */
package msh.app.lib.ac;

import java.util.Vector;

import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.ac.iface.IAccessControlUsers;
import msh.lib.base.iface.IUserCredentials;

public class AccessControlUsers extends Vector<IAccessControlUser> implements IAccessControlUsers {

	private static final long serialVersionUID = 2047184920106323147L;

	public AccessControlUsers(){
		
	}
	
	public AccessControlUsers(IAccessControlUsers oth) throws CloneNotSupportedException{
		for(IAccessControlUser user : oth){
			add(user.clone());
		}
	}
	
	/**
	 * Clones every user into a new list, and returns null if any user's clone throws.
	 */
	@Override
	public synchronized IAccessControlUsers clone() {
		try {
			return new AccessControlUsers(this);
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	@Override
	public IUserCredentials getUserCredentials(String login) {
		for(IAccessControlUser user : this){
			IUserCredentials cred = user.getCredentials();
			// compareTo returning 0 means an exact, case-sensitive match. A user with null
			// credentials or a null login throws here, and so does a null login argument.
			if(cred.getLogin().compareTo(login) == 0)
				return cred;
		}
		return null;
	}

	@Override
	public IAccessControlUser getUserAccessControl(String login) {
		for(IAccessControlUser user : this){
			IUserCredentials cred = user.getCredentials();
			if(cred.getLogin().compareTo(login) == 0)
				return user;
		}
		return null;
	}
}
