/*
 * Holds one user's credentials, two unit lists (rules and elements) and a default access type. The
 * lists start empty, credentials start null, and the default starts as Available with no setter
 * here. The copy constructor and clone copy each part through its own clone method.
 */
package msh.app.lib.ac;

import msh.lib.base.ac.iface.AccessType;
import msh.lib.base.ac.iface.IAccessControlUnits;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.iface.IUserCredentials;

public class AccessControlUser implements IAccessControlUser{

	private static final long serialVersionUID = -6411085234301834689L;
	private IAccessControlUnits rules = new AccessControlUnits();
	private IAccessControlUnits elements = new AccessControlUnits();
	private IUserCredentials credentials = null;
	private AccessType defaultAccessType = AccessType.Available;
	
	public AccessControlUser(){
		
	}
	
	/**
	 * The source's credentials must be non-null, because clone is called on them unconditionally.
	 * A user built with the no-argument constructor and never given credentials therefore fails
	 * here with a NullPointerException.
	 */
	public AccessControlUser(IAccessControlUser oth) throws CloneNotSupportedException{
		this.rules = (IAccessControlUnits)oth.getAccessControlRules().clone();
		this.elements = (IAccessControlUnits)oth.getAccessControlElements().clone();
		this.credentials = (IUserCredentials)oth.getCredentials().clone();
		this.defaultAccessType = oth.getDefaultAccessType();
	}
	
	@Override
	public IAccessControlUser clone() throws CloneNotSupportedException{
		return new AccessControlUser(this);
	}
	
	@Override
	public IUserCredentials getCredentials() {
		return credentials;
	}
	
	@Override
	public IAccessControlUnits getAccessControlElements(){
		return elements;
	}
	
	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * through this user.
	 */
	public void setAccessControlElements(IAccessControlUnits units){
		elements = units;
	}
	
	public void setCredentials(IUserCredentials credentials){
		this.credentials = credentials;
	}
	
	@Override
	public AccessType getDefaultAccessType() {
		return defaultAccessType;
	}

	@Override
	public IAccessControlUnits getAccessControlRules() {
		return rules;
	}
	
	public void setAccessControlRules(IAccessControlUnits rules){
		this.rules = rules;
	}
	
}
