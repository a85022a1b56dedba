/*
 * Groups one LdapSimpleVar per entry attribute of the LDAP schema under the name "ldap", so a
 * placeholder such as [ldap:ATTR] resolves through the child whose attribute name matches.
 */
package msh.app.lib.variables.ldap;

import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.iface.IContext;

public class LdapVars extends AbstractVariable {

	/**
	 * Registers one variable for each entry attribute of the ldap schema.
	 */
	public LdapVars(IContext ctx,ILdap ldap) {
		ILdapSettings settings = ldap.getSettings();
		LdapSchema schema = settings.getSchema();
		// Without a schema no children are registered, so every lookup under this variable yields
		// an empty string.
		if (schema == null) {
			return;
		}

		ILdapAttributes schemaAttributes = schema.getEntryAttributes();
		schemaAttributes.getIds().forEach((id) -> {
			ILdapAttribute attr = schemaAttributes.get(id);
			super.add(new LdapSimpleVar(ctx,attr));
		});		
	}

	@Override
	public String getName() {
		return "ldap";
	}

}
