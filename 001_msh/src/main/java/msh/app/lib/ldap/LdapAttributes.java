/*
 * Maps attribute names to attributes; adding an attribute whose name is already present merges its
 * values into the stored attribute instead of replacing it.
 */
package msh.app.lib.ldap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;

public class LdapAttributes implements ILdapAttributes {
    private Map<String, ILdapAttribute> attributes = new HashMap<>();

    public LdapAttributes() {
    }

    /**
     * Shares the other collection's map rather than copying it, so changes made through either
     * object show in both; the argument must be an LdapAttributes, or the cast throws
     * ClassCastException.
     */
    public LdapAttributes(ILdapAttributes ldapAttributes) {
        this.attributes = ((LdapAttributes) ldapAttributes).attributes;
    }

    @Override
    public Set<String> getIds() {
        // Returns the map's live key set.
        return this.attributes.keySet();
    }

    @Override
    public ILdapAttribute get(String id) {
        // An unknown id gives null.
        if (!this.attributes.containsKey(id)) {
            return null;
        }

        return this.attributes.get(id);
    }

    @Override
    public void add(ILdapAttribute input) {
        String name = input.getName();
        if (!this.attributes.containsKey(name)) {
            this.attributes.put(name, input);
        } else {
            // Merging changes the attribute object already stored: adding mail with {a} and then
            // mail with {b} leaves one attribute holding {a, b}.
            ILdapAttribute ldapAttribute = this.attributes.get(name);
            input.getValues().forEach((inputValue) -> {
                ldapAttribute.addValue(inputValue);
            });
            this.attributes.put(name, ldapAttribute);
        }
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public boolean equals(final Object obj) {
        // Objects of any other type fall back to identity equality, and an ILdapAttributes that is
        // not an LdapAttributes throws ClassCastException at the cast.
        if (!(obj instanceof ILdapAttributes)) {
            return super.equals(obj);
        }

        LdapAttributes oth = (LdapAttributes) obj;
        // Attributes under each name are compared with their own equals, which for LdapAttribute
        // is identity, since that class does not override it.
        return this.attributes.equals(oth.attributes);
    }
}
