package msh.app.lib.ldap;

/**
 * Directory group. Id, name and e-mail are read from the schema attributes "Id", "DisplayName"
 * (else "Name") and "DeliveryAddress" (else "Mail"); each is null when absent.
 */
public class LdapEntryGroup extends LdapEntry {

	private static final long serialVersionUID = 1L;

	public LdapEntryGroup() {
	}

	public LdapEntryGroup(String id, String name, String mail) {
		super(id, name, mail);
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
}
