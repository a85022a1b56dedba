package msh.app.lib;

/**
 * MTAType enum
 * 
 * Indicating which is MTA installed on server
 *
 */
public enum MTAType {
    /**
     * Values of this enum name the MTAs supported.
     */
    POSTFIX,
    SENDMAIL
}
