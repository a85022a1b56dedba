/*
 * One access-controlled item, identified by id and paired with its access level.
 */
package msh.lib.base.ac.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public interface IAccessControlUnit extends Serializable, Comparable<IAccessControlUnit>, ICloneable<IAccessControlUnit> {

    String getId();

    AccessType getType();

}
