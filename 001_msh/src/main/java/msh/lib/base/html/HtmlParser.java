/*
 * Strips markup from a string by copying every character outside angle brackets into a buffer and
 * keeping the result for getPlainText(). A null source leaves the previous result unchanged.
 */
package msh.lib.base.html;

public class HtmlParser {

    private enum State {
        TAG,
        TEXT
    }

    /**
     * Stays null until proceed runs with a non-null source; each later call replaces it.
     */
    private String plainText = null;

    public void proceed(String source) {
        if (source == null) {
            return;
        }

        StringBuilder os = new StringBuilder();
        State wSt = State.TEXT;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);

            switch (wSt) {
                case TEXT: {
                    switch (c) {
                        // A '<' switches to tag mode and is itself dropped; e.g. "a<b>c" yields
                        // "ac".
                        case '<': {
                            wSt = State.TAG;

                            break;
                        }
                        default: {
                            os.append(c);

                            break;
                        }
                    }

                    break;
                }

                case TAG: {
                    switch (c) {
                        // Only '>' ends a tag, so an unclosed '<' drops the rest of the input,
                        // while a '>' seen in text mode is kept as text.
                        case '>': {
                            wSt = State.TEXT;

                            break;
                        }
                    }

                    break;
                }

            }

        }

        plainText = os.toString();
    }

    public String getPlainText() {
        return plainText;
    }

}
