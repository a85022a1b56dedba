/*
 * Checks binding and fetching against one in-memory directory that is shared by all tests and
 * started and stopped once. Each test builds a new Ldap or LdapService from the server's settings.
 */
package msh.app.lib.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.naming.AuthenticationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import msh.app.lib.ldap.iface.ILdapEntry;
import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;

class LdapTest {
	private static LdapTestServer server;
	private final IContext ctx = new ContextAdapter();

	@BeforeAll
	static void start() throws Exception {
		server = new LdapTestServer();
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	/**
	 * A new Ldap for each call; authenticate throws when the bind fails.
	 */
	private void authenticate(String dn, String password) throws Exception {
		Ldap ldap = new Ldap();
		ldap.setSettings(ctx, server.settings(dn, password));
		ldap.authenticate(ctx);
	}

	@Test
	void authenticateBindsWithAdminDn() throws Exception {
		authenticate(LdapTestServer.ADMIN_DN, LdapTestServer.ADMIN_PASSWORD);
	}

	@Test
	void authenticateIsAnonymousWhenDnBlank() throws Exception {
		// The password must not be sent: a blank name with a password is refused by the server.
		authenticate(" ", "ignored");
	}

	@Test
	void authenticateFailsWithWrongPassword() {
		// The failed bind surfaces as the javax.naming AuthenticationException rather than being
		// wrapped.
		assertThrows(AuthenticationException.class, () -> authenticate(LdapTestServer.ADMIN_DN, "wrong"));
	}

	private static Set<String> names(List<ILdapEntry> entries) {
		// Names are compared as a set, so the order in which the directory returns entries does
		// not matter.
		return entries.stream().map(ILdapEntry::getName).collect(Collectors.toSet());
	}

	@Test
	void fetchListsUsersAndGroups() throws Exception {
		LdapService service = new LdapService();
		service.setSettings(server.settings(LdapTestServer.ADMIN_DN, LdapTestServer.ADMIN_PASSWORD));

		List<ILdapEntry> users = service.fetch(ctx, LdapEntryType.USER, false);
		// Only users with a mail attribute are listed, which covers all three test users.
		assertEquals(Set.of("alice@example.com", "bob@example.com", "carol@example.com"),
				users.stream().map(ILdapEntry::getEmail).collect(Collectors.toSet()));
		// Every user has an id, filled from entryUUID through the test schema.
		assertTrue(users.stream().allMatch(u -> u instanceof LdapEntryUser && u.getId() != null));
		List<ILdapEntry> groups = service.fetch(ctx, LdapEntryType.GROUP, false);
		// Both groupOfNames entries are returned by name.
		assertEquals(Set.of("staff", "admins"), names(groups));
		assertTrue(groups.stream().allMatch(g -> g instanceof LdapEntryGroup));
		// Entries are kept in rules sent over RMI.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(users.get(0));
	}
}
