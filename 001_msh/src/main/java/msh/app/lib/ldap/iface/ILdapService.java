/*
 * Declares a service that lists LDAP entries of a given type, optionally refreshing its data, and
 * finds the groups an entry belongs to.
 */
package msh.app.lib.ldap.iface;

import java.util.List;

import msh.app.lib.ldap.LdapEntryType;
import msh.lib.base.iface.IContext;

public interface ILdapService {

    void setSettings( ILdapSettings settings );

    List<ILdapEntry> fetch( IContext ctx, LdapEntryType type, boolean refreshData );

    List<ILdapEntry> fetchGroupsByMember( IContext ctx, ILdapEntry entry );

}
