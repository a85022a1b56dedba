/*
 * Accepts a file name when no regex is set or empty, or when the regex, matched
 * case-insensitively, is found anywhere in the name.
 */
package msh.lib.base.fs;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilenameFilterRegex implements FilenameFilter
{
    private String regex = null;

    @Override
    public boolean accept(File dir, String name)
    {
        if( regex == null || regex.isEmpty() ) return true;

        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(name);
        if( ! matcher.find() ) return false;

        return true;
    }

    public void setRegexFilter(String regex)
    {
        this.regex = regex;
    }
}
