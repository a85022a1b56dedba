/*
 * Declares the lookups a cache of LDAP directory data offers: whole results or single attribute
 * values by e-mail, an entry's attribute map by e-mail or by id, its groups by e-mail, and a value
 * for errors.
 */
package msh.app.lib.ldap.cache;

import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import msh.app.lib.ldap.LdapResults;
import msh.lib.base.iface.IContext;

public interface ILdapCache {
	
	public LdapResults getResults(IContext ctx, String email) throws NamingException;
	
	public String getResult(IContext ctx, String email, String attribute) throws NamingException;
	
	public String getValueOnError();
	
	public Map<String, String> getObjectByEmail(String email);
	
	public Set<String> getGroupsByEmail(String email);
	
	public Map<String, String> getObjectById(String id);
	
	public String getValue(IContext ctx, String email, String attribute);
	
}
