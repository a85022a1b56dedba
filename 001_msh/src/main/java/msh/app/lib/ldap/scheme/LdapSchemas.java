/*
 * An ArrayList of LdapSchema objects that can be deep-copied and searched by schema id.
 */
package msh.app.lib.ldap.scheme;

import java.io.Serializable;
import java.util.ArrayList;

import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.ICloneable;

public class LdapSchemas extends ArrayList<LdapSchema> implements Serializable, ICloneable<LdapSchemas> {

    private static final long serialVersionUID = -1779763726163131119L;

    public LdapSchemas( ) {
    }

    /**
     * Clones every schema in turn, so the copy shares no LdapSchema objects with the input.
     */
    public LdapSchemas( final LdapSchemas input ) throws CloneNotSupportedException {
        for (LdapSchema s : input) {
            this.add( s.clone( ));
        }
    }

    @Override
    public LdapSchemas clone( ) {
        // Returns null instead of throwing if any schema's clone fails.
        try {
            return new LdapSchemas( this);
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Returns the first schema whose id matches, or null if none does.
     */
    public LdapSchema getSchema( final String id ) {
        for (LdapSchema s : this) {
            if (StringHelper.equal( s.getId( ), id )) {
                return s;
            }
        }
        return null;
    }

}
