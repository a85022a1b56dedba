/*
 * Two content formats whose text forms are "html" and "plaintext"; both fromString overloads map
 * exactly these strings back, returning null, or the caller's default, for anything else.
 */
package msh.app.lib.templates;

import msh.lib.base.helpers.StringHelper;

public enum ContentFormat {
    HTML, TEXT;

    public static ContentFormat fromString(String value) {
        if (StringHelper.equal(value, "html"))
            return HTML;

        if (StringHelper.equal(value, "plaintext"))
            return TEXT;

        return null;
    }

    public static ContentFormat fromString(String value, ContentFormat def) {
        if (StringHelper.equal(value, "html"))
            return HTML;

        if (StringHelper.equal(value, "plaintext"))
            return TEXT;

        return def;
    }

    @Override
    public String toString() {
        switch (this) {
            case HTML:
                return "html";

            // Every constant other than HTML, here only TEXT, yields "plaintext", so toString
            // output always round-trips through fromString.
            default:
                return "plaintext";
        }
    }
}
