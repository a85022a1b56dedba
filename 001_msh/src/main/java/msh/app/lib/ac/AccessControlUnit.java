/*
 * Pairs an identifier with an AccessType. It offers copying, mutable fields, and equality based on
 * the identifier alone.
 */
package msh.app.lib.ac;

import msh.lib.base.ac.iface.AccessType;
import msh.lib.base.ac.iface.IAccessControlUnit;
import msh.lib.base.helpers.StringHelper;

public class AccessControlUnit implements IAccessControlUnit {
	private static final long serialVersionUID = 8834063771693678859L;
	private String id;
	private AccessType type;
	
	/**
	 * Builds the copy with the copy constructor instead of Object.clone, so it does not throw
	 * CloneNotSupportedException.
	 */
	@Override
	public IAccessControlUnit clone() throws CloneNotSupportedException{
		return new AccessControlUnit(this);
	}
	
	public AccessControlUnit(String id, AccessType type){
		this.id = id;
		this.type = type;
	}
	
	public AccessControlUnit(IAccessControlUnit oth){
		this.id = oth.getId();
		this.type = oth.getType();
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public AccessType getType() {
		return type;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setType(AccessType type){
		this.type = type;
	}
	
	/**
	 * Only the id counts, so two units with the same id but different types are equal; a plain
	 * String equal to the id also counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof IAccessControlUnit) {
			IAccessControlUnit oth = (IAccessControlUnit) o;
			if (StringHelper.equal(id, oth.getId()))
				return true;
		}else if (o instanceof String) {
			String oth = (String) o;
			if (StringHelper.equal(id, oth))
				return true;
		}
		return false;
	}

	/**
	 * Always throws, so sorting units by natural order fails.
	 */
	@Override
	public int compareTo(IAccessControlUnit oth) {
		throw new UnsupportedOperationException("ACCESS CONTROL UNIT COMPARETO NOT IMPLEMENTED!");
	}
}
