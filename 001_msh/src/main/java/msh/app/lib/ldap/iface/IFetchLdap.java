package msh.app.lib.ldap.iface;

/**
 * Builds the local directory cache from the server described by the settings.
 */
public interface IFetchLdap {

    void proceed( ILdapSettings settings );

}
