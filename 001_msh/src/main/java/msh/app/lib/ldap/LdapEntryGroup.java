package msh.app.lib.ldap;

import msh.app.lib.ldap.iface.ILdapAttribute;

/**
 * Directory group. Id, name and e-mail are read from the schema attributes "Id", "DisplayName"
 * (else "Name") and "DeliveryAddress" (else "Mail"); each is null when absent.
 */
public class LdapEntryGroup extends LdapEntry {

	private static final long serialVersionUID = 1L;

	public LdapEntryGroup() {
	}

	public LdapEntryGroup(String id, String name, String mail) {
		// Null values are left out, so "Id" is present only for an entry that has one.
		addValue("Id", id);
		addValue("DisplayName", name);
		addValue("DeliveryAddress", mail);
	}

	@Override
	public String getId() {
		return getFirstValue("Id");
	}

	@Override
	public String getName() {
		return getFirstValue("DisplayName", "Name");
	}

	@Override
	public String getEmail() {
		return getFirstValue("DeliveryAddress", "Mail");
	}

	private void addValue(String id, String value) {
		if (value != null) {
			addAttribute(new LdapAttribute(id, value));
		}
	}

	/**
	 * The first of the given attributes that holds a value.
	 */
	private String getFirstValue(String... ids) {
		for (String id : ids) {
			String value = getAttribute(id).map(ILdapAttribute::getFirstValue).orElse(null);
			if (value != null) {
				return value;
			}
		}

		return null;
	}
}
