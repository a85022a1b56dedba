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
}
