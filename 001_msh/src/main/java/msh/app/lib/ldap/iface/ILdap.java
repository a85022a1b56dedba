/*
 * Declares an LDAP client that takes settings, authenticates under a context and looks up entries
 * by DN, id, e-mail or name pattern with a chosen attribute list; lookups return nothing, and
 * LdapResults is read separately through getResult.
 */
package msh.app.lib.ldap.iface;

import javax.naming.NamingException;

import msh.app.lib.ldap.LdapResults;
import msh.lib.base.iface.IContext;

public interface ILdap {

    void setSettings( IContext ctx, ILdapSettings settings );

    ILdapSettings getSettings( );

    LdapResults getResult( );

    void authenticate( IContext ctx ) throws NamingException;

    void fetch( IContext ctx, String dn, String[] attributes, String namePattern ) throws NamingException;

    void fetchById( IContext ctx, String id, String[] attributes ) throws NamingException;

    void fetchByEmail( IContext ctx, String email, String[] attributes ) throws Exception;

    void fetchByDN( IContext ctx, String dn, String[] attributes ) throws NamingException;

}
