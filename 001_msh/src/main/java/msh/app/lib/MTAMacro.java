/*
 * Holds one MTA macro as a name and value pair, storing names with curly braces stripped so
 * '{mail_addr}' and 'mail_addr' become the same name. Ordering and equality use both the name and
 * the value.
 */
package msh.app.lib;

import msh.app.lib.iface.IMTAMacro;
import msh.lib.base.helpers.EqualHelper;

/**
 * The MTAMacro class
 */
public class MTAMacro implements IMTAMacro {

    private static final long serialVersionUID = -7946410143478610409L;
    private String name = "";
    private String value = "";

    public MTAMacro() {}

    public MTAMacro(IMTAMacro oth) {
        this.setName(oth.getName());
        this.setValue(oth.getValue());
    }

    public MTAMacro(String name, String value) {
        this.setName(name);
        this.setValue(value);
    }

    /**
     * Compares names ignoring case, then values only on a tie: ('i','b') sorts after ('I','a').
     */
    public int compareTo(IMTAMacro o) {
        int result = name.compareToIgnoreCase(o.getName());
        if (result != 0) {
            return result;
        }
        return value.compareToIgnoreCase(o.getValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MTAMacro)) {
            return false;
        }
        MTAMacro oth = (MTAMacro)obj;
        return EqualHelper.equals(getName(), oth.getName()) && EqualHelper.equals(getValue(), oth.getValue());
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public IMTAMacro clone() throws CloneNotSupportedException {
        return new MTAMacro(this);
    }

    public void setName(String name) {
        this.name = normalize(name);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Removes every '{' and '}' anywhere in the name, so '{a}{b}' becomes 'ab'; null stays null.
     */
    private String normalize(String input) {
        if (input == null) {
            return input;
        }
        input = input.replaceAll("\\{", "");
        input = input.replaceAll("\\}", "");
        return input;
    }
}
