/*
 * Names the source from which text encoding is taken when converting, either the message or the
 * disclaimer, and maps each value to and from the lowercase words 'message' and 'disclaimer'.
 */
package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * Enum that represents type of encoding convert
 *
 */
public enum EncodingConvertType {

    ENCODING_FROM_MESSAGE,
    ENCODING_FROM_DISCLAIMER;

    private static String STR_ENCODING_FROM_DISCLAIMER = "disclaimer";
    private static String STR_ENCODING_FROM_MESSAGE = "message";
    
    @Override
    public String toString() {
        switch (this) {
            case ENCODING_FROM_DISCLAIMER:
                return STR_ENCODING_FROM_DISCLAIMER;
            case ENCODING_FROM_MESSAGE:
                return STR_ENCODING_FROM_MESSAGE;
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Unrecognized text yields the caller's default, so fromString(x.toString(), d) returns x for
     * both values.
     */
    public static EncodingConvertType fromString(String val, EncodingConvertType def) {
        if (StringHelper.equal(val, STR_ENCODING_FROM_MESSAGE)) return ENCODING_FROM_MESSAGE;
        if (StringHelper.equal(val, STR_ENCODING_FROM_DISCLAIMER)) return ENCODING_FROM_DISCLAIMER;
        return def;
    }
}
