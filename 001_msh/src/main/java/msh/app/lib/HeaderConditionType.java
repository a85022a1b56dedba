/*
 * Lists the tests a rule can make on a mail header, present or absent and with or without a value,
 * and converts them to and from strings equal to the constant names.
 */
package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

public enum HeaderConditionType {

    present,
    notPresent,
    withValue,
    withoutValue;

    private static final String PRESENT = "present";
    private static final String NOTPRESENT = "notPresent";
    private static final String WITHVALUE = "withValue";
    private static final String WITHOUTVALUE = "withoutValue";

    @Override
    public String toString() {
        switch (this) {
            case present:
                return PRESENT;
            case notPresent:
                return NOTPRESENT;
            case withoutValue:
                return WITHOUTVALUE;
            case withValue:
                return WITHVALUE;
            default:
                return super.toString();
        }
    }

    /**
     * Any string that matches none of the four names, such as 'exists', falls back to present
     * rather than failing.
     */
    public static HeaderConditionType fromString(String val) {

        if (StringHelper.equal(val, PRESENT)) {
            return present;
        }
        if (StringHelper.equal(val, NOTPRESENT)) {
            return notPresent;
        }
        if (StringHelper.equal(val, WITHVALUE)) {
            return withValue;
        }
        if (StringHelper.equal(val, WITHOUTVALUE)) {
            return withoutValue;
        }
        return present;
    }
}
