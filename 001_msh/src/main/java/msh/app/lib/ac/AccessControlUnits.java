/*
 * A Vector of access control units searched linearly by id. The first unit with a matching id
 * decides every lookup, so later units with the same id are ignored.
 */
package msh.app.lib.ac;

import java.util.Vector;

import msh.lib.base.ac.iface.AccessType;
import msh.lib.base.ac.iface.IAccessControlUnit;
import msh.lib.base.ac.iface.IAccessControlUnits;
import msh.lib.base.helpers.StringHelper;

public class AccessControlUnits extends Vector<IAccessControlUnit> implements IAccessControlUnits{

	private static final long serialVersionUID = -8023296398616508712L;
	
	public AccessControlUnits(){
		
	}
	
	/**
	 * Clones each unit, so the new list shares no unit objects with the source.
	 */
	public AccessControlUnits(IAccessControlUnits oth) throws CloneNotSupportedException{
		for(IAccessControlUnit unit : oth){
			add(unit.clone());
		}
	}
	
	/**
	 * Returns null if any unit's clone throws.
	 */
	@Override
	public IAccessControlUnits clone() {
		try {
			return new AccessControlUnits(this);
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * A listed id passes only when its stored type equals at exactly. An unlisted id passes for
	 * every type except NotAvailable and ReadOnly; for example, check("x", ReadOnly) on an empty
	 * list gives false.
	 */
	@Override
	public boolean check(String id, AccessType at){
		for(IAccessControlUnit unit : this){
			if(StringHelper.equal(id, unit.getId())) return (unit.getType() == at);
		}
		
		switch(at){
		case NotAvailable:
		case ReadOnly:
			return false;
		default:
			return true;
		}
	}
	
	@Override
	public AccessType getAccess(String id){
		for(IAccessControlUnit unit : this){
			if(StringHelper.equal(id, unit.getId())) return unit.getType();
		}
		
		// Unlisted ids report Available, which check also accepts for an unlisted id.
		return AccessType.Available;
	}

	@Override
	public IAccessControlUnit get(String id) {
		for(IAccessControlUnit unit : this){
			if(StringHelper.equal(id, unit.getId())) return unit;
		}
		
		return null;
	}

}
