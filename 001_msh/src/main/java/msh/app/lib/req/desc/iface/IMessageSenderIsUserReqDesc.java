/*
 * Read-only request descriptor exposing a user's id, name and email together with its LDAP entry.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.req.iface.IReqDesc;

public interface IMessageSenderIsUserReqDesc extends IReqDesc {
    String getId();

    String getName();

    String getEmail();

    ILdapEntry getLdapEntry();
}
