/*
 * Implements every ILdapCache method as a stub that returns null, so a subclass overrides only the
 * lookups it supports and callers get null for the rest. Being abstract, it is used only through
 * subclasses such as LdapCacheEx.
 */
package msh.app.lib.ldap.cache;

import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import msh.app.lib.ldap.LdapResults;
import msh.lib.base.iface.IContext;

public abstract class LdapCacheAdapter implements ILdapCache{

	@Override
	public LdapResults getResults(IContext ctx, String email) throws NamingException {
		return null;
	}

	@Override
	public String getResult(IContext ctx, String email, String attributes) throws NamingException {
		return null;
	}

	@Override
	public String getValueOnError() {
		return null;
	}

	@Override
	public Map<String, String> getObjectByEmail(String email) {
		return null;
	}

	@Override
	public Set<String> getGroupsByEmail(String email) {
		return null;
	}

	@Override
	public Map<String, String> getObjectById(String id) {
		return null;
	}

	@Override
	public String getValue(IContext ctx, String email, String attr) {
		return null;
	}

}
