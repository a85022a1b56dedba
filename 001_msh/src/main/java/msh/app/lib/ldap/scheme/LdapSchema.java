/*
 * Describes an LDAP schema by id and name plus two attribute collections, one for entry attributes
 * and one for queries. A new schema gets a generated id unless one is given. The copy constructor,
 * also used by clone, keeps the id and name and puts both collections into new LdapAttributes
 * objects. Equality compares all four parts.
 */
package msh.app.lib.ldap.scheme;

import java.io.Serializable;

import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.ICloneable;

public class LdapSchema implements Serializable, ICloneable<LdapSchema> {

    private String id;

    private String name;

    private ILdapAttributes entryAttributes = new LdapAttributes( );
    private ILdapAttributes queries = new LdapAttributes( );

    /**
     * Passes 12 to MiscHelper.getGUID to make the id.
     */
    public LdapSchema( String name ) {
        this(name, MiscHelper.getGUID( 12 ));
    }

    public LdapSchema( String name, String id ) {
        this.id = id;
        this.name = name;
    }

    /**
     * Gives the copy its own collection objects, while the id and name are the same strings as in
     * the source.
     */
    public LdapSchema( LdapSchema oth ) {
        this(oth.name, oth.getId( ));
        this.entryAttributes = new LdapAttributes( oth.getEntryAttributes( ) );
        this.queries = new LdapAttributes( oth.getQueries( ) );
    }

    public ILdapAttributes getQueries( ) {
        return queries;
    }

    /**
     * Stores the given reference without copying, so the caller and the schema share the
     * collection; the same holds for setEntryAttributes.
     */
    public void setQueries( ILdapAttributes queries ) {
        this.queries = queries;
    }

    public ILdapAttributes getEntryAttributes( ) {
        return entryAttributes;
    }

    public void setEntryAttributes( ILdapAttributes entryAttributes ) {
        this.entryAttributes = entryAttributes;
    }

    @Override
    public LdapSchema clone( ) throws CloneNotSupportedException {
        return new LdapSchema( this );
    }

    public String getName( ) {
        return name;
    }

    public void setName( final String input ) {
        this.name = input;
    }

    public String getId( ) {
        return id;
    }

    public void setId( final String input ) {
        this.id = input;
    }

    @Override
    public String toString( ) {
        return getName( );
    }

    @Override
    public boolean equals( final Object obj ) {
        // Anything that is not an LdapSchema falls back to Object identity.
        if (!(obj instanceof LdapSchema)) {
            return super.equals( obj );
        }
        LdapSchema oth = (LdapSchema) obj;
        if (!StringHelper.equal( this.id, oth.getId( ) )) {
            return false;
        }
        if (!StringHelper.equal( this.name, oth.getName( ) )) {
            return false;
        }
        if (!entryAttributes.equals( oth.getEntryAttributes( ) )) {
            return false;
        }
        return queries.equals( oth.getQueries( ) );
    }

}
