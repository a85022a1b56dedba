/*
 * A list of per-user access settings that can be searched by id, either for a user's credentials
 * or for their whole entry.
 */
package msh.lib.base.ac.iface;

import java.util.List;

import msh.lib.base.iface.ICloneable;
import msh.lib.base.iface.IUserCredentials;

public interface IAccessControlUsers extends List<IAccessControlUser>, ICloneable<IAccessControlUsers> {

    IUserCredentials getUserCredentials(String id);

    IAccessControlUser getUserAccessControl(String id);

}
