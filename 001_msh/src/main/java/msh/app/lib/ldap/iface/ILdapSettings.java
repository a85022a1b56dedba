/*
 * Holds serializable, cloneable LDAP connection settings: server type, host, port, protocol, base
 * and admin DN, password and schema, plus cache and cleanup TTLs and a value used on error.
 */
package msh.app.lib.ldap.iface;

import java.io.Serializable;

import msh.app.lib.ldap.LdapProtocolType;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.lib.base.iface.ICloneable;

public interface ILdapSettings extends Serializable, ICloneable<ILdapSettings> {

    LdapType getType( );

    void setType( LdapType value );

    String getServerName( );

    void setServerName( String value );

    LdapProtocolType getEncryptionType( );

    void setProtocolType( LdapProtocolType value );

    int getPort( );

    void setPort( int value );

    String getBaseDN( );

    void setBaseDN( String value );

    String getAdminDN( );

    void setAdminDN( String value );

    String getPassword( );

    void setPassword( String value );

    LdapSchema getSchema( );

    void setSchema( LdapSchema value );

    /**
     * The two TTLs and the error value have getters only; no setters are declared for them here.
     */
    long getCacheTTL( );

    long getCleanupTTL( );

    String getValueOnError( );
}
