/*
 * Wraps one email address, keeping both the raw string given to setValue and a normalized form:
 * the first address-like run of letters, digits and ._+- around an @, lowercased. Equality and
 * ordering use only the normalized form, so differently cased or decorated inputs naming the same
 * address compare equal. Static helpers apply the same normalization to test whether a string
 * holds an address or to split out its login.
 */
package msh.app.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import msh.app.lib.iface.IEmailAddress;
import msh.lib.base.helpers.EqualHelper;

/**
 * The EmailAddress class
 */
public class EmailAddress implements IEmailAddress {

    private static final long serialVersionUID = -1491051049186296922L;
    private String email;
    private String beforeNormalization;

    public EmailAddress() {}

    public EmailAddress(String val) {
        setValue(val);
    }

    public EmailAddress(IEmailAddress oth) {
        // Passes the source's normalized value, so the copy's getValueBeforeNormalization returns
        // that normalized form rather than the source's raw input.
        setValue(oth.getValue());
    }

    /**
     * A missing value sorts last: null here gives 1, even when both are null, and null in the
     * other gives -1; otherwise the order ignores case.
     */
    public int compareTo(IEmailAddress o) {
        if (this.email == null) {
            return 1;
        }
        if (o.getValue() == null) {
            return -1;
        }
        return this.email.compareToIgnoreCase(o.getValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmailAddress)) {
            return false;
        }
        EmailAddress oth = (EmailAddress)obj;
        return EqualHelper.equals(getValue(), oth.getValue());
    }

    public String getValue() {
        return this.email;
    }

    public void setValue(String email) {
        beforeNormalization = email;
        this.email = normalize(email);
    }

    public IEmailAddress clone() throws CloneNotSupportedException {
        return new EmailAddress(this);
    }

    public static String normalize(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        Pattern pattern = Pattern.compile("\\b[A-Z0-9\\._+-]+@[A-Z0-9\\._+-]+\\b", Pattern.CASE_INSENSITIVE);
        Matcher match = pattern.matcher(value);
        if (!match.find()) {
            return value.toLowerCase();
        }
        String group = match.group();
        if (group == null || group.isEmpty()) {
            return value.toLowerCase();
        }
        return group.toLowerCase();
    }
    
    /**
     * True when any address-like substring exists, so 'call a@b now' counts as valid.
     */
    public static boolean isValid(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        Pattern pattern = Pattern.compile("\\b[A-Z0-9\\._+-]+@[A-Z0-9\\._+-]+\\b", Pattern.CASE_INSENSITIVE);
        Matcher match = pattern.matcher(value);
        if (!match.find()) {
            return false;
        }
        String group = match.group();
        if (group == null || group.isEmpty()) {
            return false;
        }
        return true;
    }

    public static String getLogin(String value) {
        String result = normalize(value);
        if (result == null || result.isEmpty()) {
            return result;
        }
        Pattern pattern = Pattern.compile("\\b[A-Z0-9\\._+-]+(?=@[A-Z0-9\\._+-]+)\\b", Pattern.CASE_INSENSITIVE);
        Matcher match = pattern.matcher(result);
        if (!match.find()) {
            return result;
        }
        String group = match.group();
        if (group == null || group.isEmpty()) {
            return result;
        }
        return group;
    }

    public static String getDomain(String value) {
        String result = normalize(value);
        if (result == null || result.isEmpty()) {
            return result;
        }
        Pattern pattern = Pattern.compile("\\b(?<=[A-Z0-9\\._+-]+@)[A-Z0-9\\._+-]+\\b", Pattern.CASE_INSENSITIVE);
        Matcher match = pattern.matcher(result);
        if (!match.find()) {
            return result;
        }
        String group = match.group();
        if (group == null || group.isEmpty()) {
            return result;
        }
        return group;
    }
    
    public String getValueBeforeNormalization() {
        return beforeNormalization;
    }
}
