package msh.app.lib.ldap.iface;

import java.io.Serializable;
import java.util.Optional;

/**
 * Directory entry (user or group) whose attributes are keyed by schema names such as "Id".
 */
public interface ILdapEntry extends Serializable {

    void addAttribute( ILdapAttribute attribute );

    Optional<ILdapAttribute> getAttribute( String id );

    ILdapAttributes getAttributes( );

    String getId( );

    String getName( );

    String getEmail( );

}
