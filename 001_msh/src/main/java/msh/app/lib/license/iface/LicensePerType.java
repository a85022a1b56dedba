package msh.app.lib.license.iface;

/**
 * How the licence is counted: for the whole server, or per user (CAL).
 */
public enum LicensePerType {
    Server,
    User
}
