/*
 * One user's access settings: their credentials, a default access level, and two separate unit
 * lists, one of elements and one of rules.
 */
package msh.lib.base.ac.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;
import msh.lib.base.iface.IUserCredentials;

public interface IAccessControlUser extends Serializable, ICloneable<IAccessControlUser> {

    AccessType getDefaultAccessType();

    IUserCredentials getCredentials();

    IAccessControlUnits getAccessControlElements();

    IAccessControlUnits getAccessControlRules();

}
