package msh.app.lib.ldap;

import java.util.Optional;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapEntry;

/**
 * Base entry holding attributes merged by name; subclasses supply the remaining ILdapEntry
 * behaviour.
 */
public abstract class LdapEntry implements ILdapEntry {
    private ILdapAttributes attributes = new LdapAttributes();

    @Override
    public void addAttribute(final ILdapAttribute ldapAttribute) {
        this.attributes.add(ldapAttribute);
    }

    @Override
    public Optional<ILdapAttribute> getAttribute(final String id) {
        // An absent attribute comes back as an empty Optional, never as null.
        return Optional.ofNullable(this.attributes.get(id));
    }

    @Override
    public ILdapAttributes getAttributes() {
        return this.attributes;
    }

    protected LdapEntry() {
    }

    /**
     * An entry with the schema attributes "Id", "DisplayName" and "DeliveryAddress"; null values are
     * left out, so "Id" is present only for an entry that has one.
     */
    protected LdapEntry(final String id, final String name, final String mail) {
        addValue("Id", id);
        addValue("DisplayName", name);
        addValue("DeliveryAddress", mail);
    }

    private void addValue(final String id, final String value) {
        if (value != null) {
            addAttribute(new LdapAttribute(id, value));
        }
    }

    /**
     * The first of the given attributes that holds a value, or null.
     */
    protected String getFirstValue(final String... ids) {
        for (String id : ids) {
            String value = getAttribute(id).map(ILdapAttribute::getFirstValue).orElse(null);
            if (value != null) {
                return value;
            }
        }

        return null;
    }
}
