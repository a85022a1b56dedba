/*
 * A list of access control units that can also be queried by id, either for a unit or for its
 * access level.
 */
package msh.lib.base.ac.iface;

import java.util.List;

import msh.lib.base.iface.ICloneable;

public interface IAccessControlUnits extends List<IAccessControlUnit>, ICloneable<IAccessControlUnits> {

    boolean check(String id, AccessType type);

    AccessType getAccess(String zoneId);

    IAccessControlUnit get(String id);

}
