/*
 * Static string helpers: repeated prefix and suffix trimming, null-aware comparison, reading a
 * stream as UTF-8 text, and quote-aware splitting and joining. The methods keep no state; toString
 * relies on trimRight to remove the separators it appends.
 */
package msh.lib.base.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class StringHelper {

    /**
     * Trim start of the string.
     * */
    public static String trimLeft(String source, String whatToTrim)
    {
        // Whitespace is trimmed on every pass, so "ab ab x" with "ab" becomes "x".
        source = source.trim();

        // Nothing to strip; avoids endless recursion
        if( whatToTrim.isEmpty() ) {
            return source;
        }

        int index = source.indexOf(whatToTrim);
        // Strips only when the text starts with whatToTrim; a match later in the string leaves it
        // unchanged.
        if( index == -1 || index != 0 ) {
            return source;
        }

        String result = source.substring(index + whatToTrim.length(), source.length());
        // Recursing removes repeated copies, so "ababx" with "ab" gives "x".
        return trimLeft(result, whatToTrim);
    }

    /**
     * Trim end of the string.
     * */
    public static String trimRight(String source, String whatToTrim)
    {
        source = source.trim();

        // Nothing to strip; avoids endless recursion
        if( whatToTrim.isEmpty() ) {
            return source;
        }

        int index = source.lastIndexOf(whatToTrim);
        // Strips only a match that ends exactly at the end of the string, where its index equals
        // the length minus the suffix length.
        if (index == -1 || index != source.length() - whatToTrim.length()) {
            return source;
        }

        String result = source.substring(0, index);
        return trimRight(result, whatToTrim);
    }

    /**
     * Trim string.
     * */
    public static String trim(String source, String whatToTrim)
    {
        return trimRight(trimLeft(source, whatToTrim), whatToTrim);
    }

    /**
     * Compare 2 strings.
     * */
    public static boolean equal(String lhs, String rhs) {

        // Null on either side, even both, counts as unequal; otherwise case is ignored.
        if( lhs == null || rhs == null ) return false;
        return lhs.compareToIgnoreCase(rhs) == 0;
    }

    /**
     * Read stream to string.
     * */
    public static String fromStream(InputStream is) throws IOException
    {
        if( is == null )
            return "";

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            // Bytes are decoded as UTF-8, and the caller's stream is closed in the finally block
            // even when reading fails.
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

    /**
     * Add . at the end of the string if missing.
     * */
    public static String addDot(String input){

        if( input == null || input.isEmpty() ) return input;
        if( input.endsWith(".") ) return input;

        return input + ".";
    }

    public static boolean isNullOrEmpty(String str)
    {
        // Strings holding only whitespace count as empty.
        return (str == null || str.trim().isEmpty());
    }

    /**
     * Split string by some separator, but do not split when string is placed between two quotes ("").
     */
    public static String[] splitWithQuoted(String value, char splitter)
    {
        ArrayList<String> array = new ArrayList<>();
        // Empty input yields no tokens, while "a," yields "a" followed by an empty token.
        if( value == null || value.isEmpty() ) return array.toArray(new String[0]);

        StringBuilder builder = new StringBuilder();
        boolean inquote = false;

        for (int index = 0; index < value.length(); index++) {

            char at = value.charAt(index);
            if( ! inquote )
            {
                if( at == splitter )
                {
                    array.add(builder.toString());
                    builder = new StringBuilder();
                } else {

                    // Quote characters stay in the token, so a,"b,c",d gives a, "b,c" and d; a
                    // quote that is never closed takes the rest of the string into one token.
                    if( at == '"' )
                        inquote = true;

                    builder.append(at);
                }

            } else {
                if( at == '"' )
                    inquote = false;

                builder.append(at);
            }
        }

        array.add(builder.toString());
        return array.toArray(new String[0]);
    }


    public static String toString(String[] array, String separator)
    {
        if( array == null ) return "";
        if( separator == null ) return "";

        StringBuilder builder = new StringBuilder();

        for (String s : array) {
            builder.append(s);
            // A separator follows every element; trimRight then strips trailing separators and
            // whitespace, so {"a","b",""} with "," gives "a,b", also dropping empty trailing
            // elements.
            builder.append(separator);
        }

        return StringHelper.trimRight(builder.toString(), separator);
    }

    public static String empty() {
        return "";
    }
}
