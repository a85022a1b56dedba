/*
 * Holds two lists of Java regex strings, one for plain-text bodies and one for HTML bodies, and
 * builds default lists for each. The copy constructor, and so clone(), copies both lists into new
 * ArrayLists, while the setters and getters share the list objects themselves. The patterns are
 * only stored here; this class does not compile or apply them.
 */
package msh.ds.lib.settings;

import java.util.ArrayList;
import java.util.List;

import msh.app.lib.iface.ISignatureSettings;

public class SignatureSettings implements ISignatureSettings {

    private static final long serialVersionUID = -2868459162983316300L;

    private List<String> plainItems = new ArrayList<>();

    private List<String> htmlItems = new ArrayList<>();

    public SignatureSettings() {

    }

    public SignatureSettings(ISignatureSettings oth) {
        // Shallow copy: new list objects that hold the same strings, so adding to or removing from
        // a clone's lists leaves the source unchanged.
        this.plainItems = new ArrayList<>(oth.getPlainItems());
        this.htmlItems = new ArrayList<>(oth.getHtmlItems());
    }

    @Override
    public SignatureSettings clone() throws CloneNotSupportedException {
        return new SignatureSettings(this);
    }

    @Override
    public void setPlainItems(List<String> items) {
        // Stores the given list itself, so later changes made by the caller show through, and null
        // is not rejected.
        plainItems = items;
    }

    @Override
    public void setHtmlItems(List<String> items) {
        htmlItems = items;
    }

    @Override
    public List<String> getHtmlItems() {
        return htmlItems;
    }

    @Override
    public List<String> getPlainItems() {
        return plainItems;
    }

    /**
     * Returns a new mutable list on each call. It holds three dashed separator-line patterns, a
     * reply-header pattern, and one more separator line. The reply-header pattern starts with one
     * of several short words, goes on through a date, a time, an optional name and an optional
     * address, and ends at a colon.
     */
    public static List<String> createPlainDefaults() {

        List<String> result = new ArrayList<String>();
        // <reformat start>
        result.add("-----\\s*?Original\\s+?Message\\s*?-----");
        result.add("-----\\s*?Forwarded\\s+?Message\\s*?-----");
        result.add("-----\\s*?Reply\\s+?Message\\s*?-----");

        result.add("(On|Le|Op|Am|El|Em|Den|Il)\\s+?(.{2,18})\\s+?(.{0,5})(\\d{1,2})(:|\\.)(\\d{1,2})(.{0,4})\\s+?(\"|\")?(.{0,40})(\"|\")?((<|<){1,2})?(a href=\"mailto:(.{2,30})@(.{2,30}).(.{2,6})\">)?((.{2,30})@(.{2,30}).(.{2,6}))?(>|>)?(.{0,25})?:");
        result.add("----\\sOryginalna\\swiadomość\\s----");
        // <reformat end>
        return result;
    }

    public static List<String> createHtmlDefaults() {

        List<String> result = new ArrayList<String>();
        // <reformat start>
        result.add("<hr\\s+?id=\"zwchr\"\\s+?data-marker=\"__DIVIDER__\"\\s*?>\\s*?<div\\s+?data-marker=\"__HEADERS__\"\\s*?>");

        result.add("<div\\s+?class=\"gmail_quote\">");

        result.add("<hr\\s+?tabIndex=-1\\s*?>");

        result.add("<BLOCKQUOTE\\s+?dir=ltr\\s*?>");

        result.add("<div\\s+?style=['\"]border:none;\\s*?border-top:solid\\s+?#B5C4DF\\s+?1.0pt;.*?>");

        result.add("<div\\s+?style=['\"]border:none;\\s*?border-top:solid\\s+?#E1E1E1\\s+?1.0pt;.*?>");

        // This is the plain reply-header pattern with [^\w] added, so one non-word character must
        // follow the colon.
        result.add(
                "(On|Le|Op|Am|El|Em|Den|Il)\\s+?(.{2,18})\\s+?(.{0,5})(\\d{1,2})(:|\\.)(\\d{1,2})(.{0,4})\\s+?(\"|\")?(.{0,40})(\"|\")?((<|<){1,2})?(a href=\"mailto:(.{2,30})@(.{2,30}).(.{2,6})\">)?((.{2,30})@(.{2,30}).(.{2,6}))?(>|>)?(.{0,25})?:[^\\w]");

        result.add("<HR\\s+id=\"?zwchr\"?>");

        result.add("<div\\s+?class=[\"']moz-cite-prefix[\"']\\s*?>");
        // <reformat end>
        return result;
    }

}
