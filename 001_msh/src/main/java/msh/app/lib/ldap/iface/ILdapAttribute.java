package msh.app.lib.ldap.iface;

import java.io.Serializable;
import java.util.Set;

/**
 * Named attribute holding a set of values; serializable so it can travel inside a schema or an
 * entry.
 */
public interface ILdapAttribute extends Serializable, Comparable<ILdapAttribute> {

    String getName( );

    Set<String> getValues( );

    /**
     * Returns null when the attribute has no value.
     */
    String getFirstValue( );

    void addValue( String value );

}
