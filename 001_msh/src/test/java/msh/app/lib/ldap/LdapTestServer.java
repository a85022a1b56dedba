/*
 * Starts an in-memory directory listening on loopback and loads the base entry, then the users and
 * groups, and only then opens it to clients. settings turns the directory into LdapSettings for
 * any bind DN and password, with a test schema that maps the library's attribute and query names
 * onto this directory's attributes. The server is AutoCloseable, so tests can use
 * try-with-resources or call close in an @AfterAll method.
 */
package msh.app.lib.ldap;

import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFException;

import msh.app.lib.ldap.scheme.LdapSchema;

/**
 * In-memory directory on loopback for tests: base dc=example,dc=com, users alice, bob and carol
 * (inetOrgPerson with mail), groups staff (alice, bob) and admins (alice), and an admin bind DN.
 */
public class LdapTestServer implements AutoCloseable {
	public static final String BASE_DN = "dc=example,dc=com";
	public static final String ADMIN_DN = "cn=admin,dc=example,dc=com";
	public static final String ADMIN_PASSWORD = "secret";

	private final InMemoryDirectoryServer server;

	public LdapTestServer() throws LDAPException, LDIFException {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PASSWORD);
		// Port 0 picks a free port; settings reads the actual port from getListenPort.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		// The base entry is added first because every other entry is placed under it.
		server.add("dn: " + BASE_DN, "objectClass: top", "objectClass: domain", "dc: example");
		addUser("alice", "Alice", "alice@example.com");
		addUser("bob", "Bob", "bob@example.com");
		addUser("carol", "Carol", "carol@example.com");
		addGroup("staff", "alice", "bob");
		addGroup("admins", "alice");
		// The server starts listening only after all entries are loaded, so clients always see the
		// full tree.
		server.startListening();
	}

	private void addUser(String uid, String cn, String mail) throws LDAPException, LDIFException {
		// inetOrgPerson requires sn, which is set to the same value as cn.
		server.add("dn: uid=" + uid + "," + BASE_DN, "objectClass: inetOrgPerson", "uid: " + uid, "cn: " + cn, "sn: " + cn, "mail: " + mail);
	}

	private void addGroup(String cn, String... uids) throws LDAPException, LDIFException {
		// Three fixed lines plus one member line per uid: staff gets 5 lines and admins gets 4.
		String[] ldif = new String[3 + uids.length];
		ldif[0] = "dn: cn=" + cn + "," + BASE_DN;
		ldif[1] = "objectClass: groupOfNames";
		ldif[2] = "cn: " + cn;
		for (int i = 0; i < uids.length; i++) {
			// Member values are full user DNs.
			ldif[3 + i] = "member: uid=" + uids[i] + "," + BASE_DN;
		}
		server.add(ldif);
	}

	/**
	 * Active Directory type with a schema mapped onto this directory: Id -> entryUUID,
	 * DistinguishedName -> entryDN, DeliveryAddress -> mail, DisplayName -> cn.
	 */
	public LdapSettings settings(String adminDN, String password) {
		LdapAttributes attributes = new LdapAttributes();
		attributes.add(new LdapAttribute("Id", "entryUUID"));
		attributes.add(new LdapAttribute("DistinguishedName", "entryDN"));
		attributes.add(new LdapAttribute("DeliveryAddress", "mail"));
		attributes.add(new LdapAttribute("DisplayName", "cn"));
		LdapAttributes queries = new LdapAttributes();
		// Users without mail are excluded.
		queries.add(new LdapAttribute("UsersList", "(&(objectClass=inetOrgPerson)(mail=*))"));
		queries.add(new LdapAttribute("GroupsList", "(objectClass=groupOfNames)"));
		queries.add(new LdapAttribute("UserInGroup", "(&(objectClass=groupOfNames)(member=%s))"));
		LdapSchema schema = new LdapSchema("Test", "test-schema");
		schema.setEntryAttributes(attributes);
		schema.setQueries(queries);

		LdapSettings settings = new LdapSettings();
		// Selects ACTIVE_DIRECTORY as the type, while the attribute mapping itself comes from the
		// schema below.
		settings.setType(LdapType.ACTIVE_DIRECTORY);
		settings.setServerName("127.0.0.1");
		settings.setPort(server.getListenPort());
		settings.setBaseDN(BASE_DN);
		settings.setAdminDN(adminDN);
		settings.setPassword(password);
		settings.setSchema(schema);
		return settings;
	}

	@Override
	public void close() {
		// true also closes connections that are still open.
		server.shutDown(true);
	}
}
