/*
 * A named LDAP attribute backed by a HashSet, so its values are distinct and have no insertion
 * order.
 */
package msh.app.lib.ldap;

import java.util.HashSet;
import java.util.Set;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;

public class LdapAttribute implements ILdapAttribute {
    private String name = "";
    private Set<String> values = new HashSet<>();

    /**
     * Gives an empty name and no values.
     */
    public LdapAttribute() {
    }

    public LdapAttribute(String name, String value) {
        this.name = name;
        // A null value is kept as one element, since HashSet permits null.
        this.values.add(value);
    }

    public LdapAttribute(String name) {
        this.name = name;
    }

    /**
     * Returns an empty attributes collection, not an attribute.
     */
    public static ILdapAttributes empty() {
        return new LdapAttributes();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Set<String> getValues() {
        // Returns the live set, so a caller who adds to it changes this attribute.
        return this.values;
    }

    @Override
    public String getFirstValue() {
        // The first value in HashSet iteration order, which is not insertion order when there are
        // several values; null when the set is empty.
        if (this.values.iterator().hasNext()) {
            return this.values.iterator().next();
        }

        return null;
    }

    @Override
    public void addValue(String value) {
        if (values.contains(value)) {
            return;
        }

        this.values.add(value);
    }

    @Override
    public int compareTo(ILdapAttribute oth) {
        int compare = this.getName().compareTo(oth.getName());
        if (compare != 0) {
            return compare;
        }

        return 0;
    }
}
