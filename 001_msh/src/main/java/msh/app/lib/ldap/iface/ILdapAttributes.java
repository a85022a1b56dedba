/*
 * A serializable collection of LDAP attributes, added one at a time and looked up by id.
 */
package msh.app.lib.ldap.iface;

import java.io.Serializable;
import java.util.Set;

public interface ILdapAttributes extends Serializable {

    Set<String> getIds( );

    ILdapAttribute get( String id );

    void add( ILdapAttribute a );

    int getCount( );

}
