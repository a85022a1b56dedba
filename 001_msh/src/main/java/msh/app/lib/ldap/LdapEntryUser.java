package msh.app.lib.ldap;

/**
 * Directory user. Id, name and e-mail are read from the schema attributes "Id", "DisplayName"
 * (else "Name") and "DeliveryAddress" (else "Mail"); each is null when absent.
 */
public class LdapEntryUser extends LdapEntry {

	private static final long serialVersionUID = 1L;

	public LdapEntryUser() {
	}

	public LdapEntryUser(String id, String name, String mail) {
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
