/*
 * Runs FetchLdap against the in-memory directory, with the LDAP folder placed under a temporary
 * install directory. It then reads the cache files back through LdapCacheEx. The expected group
 * ids come from a live LdapService fetch, because the directory generates the entryUUID values.
 */
package msh.app.lib.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.ldap.cache.LdapCacheEx;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.ds.lib.IO;
import msh.ds.settings.context.EnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.cmdline.CommandLineArgs;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

class FetchLdapTest {

	@Test
	void proceedBuildsCacheThatLdapCacheExReads(@TempDir Path installDir) throws Exception {
		try (LdapTestServer server = new LdapTestServer()) {
			LdapSettings settings = server.settings(LdapTestServer.ADMIN_DN, LdapTestServer.ADMIN_PASSWORD);
			IEnvContext env = new EnvContext(installDir.toString());
			// The cache is written here; the !index file checked below must appear in this folder.
			env.put(IO.DIRPATH_LDAP, installDir.resolve("var").resolve("ldap").toString());
			IContext ctx = new ContextAdapter();
			ctx.put(IEnvContext.class, env);
			ctx.put(CommandLineArgs.class, new CommandLineArgs());

			FetchLdap.create(ctx).proceed(settings);

			assertTrue(installDir.resolve("var/ldap/!index").toFile().isFile());
			LdapService service = new LdapService();
			service.setSettings(settings);
			// Maps each group name to its id, so the expected set does not depend on the generated
			// UUIDs.
			Map<String, String> groupIds = service.fetch(ctx, LdapEntryType.GROUP, false).stream()
					.collect(Collectors.toMap(ILdapEntry::getName, ILdapEntry::getId));

			LdapCacheEx cache = new LdapCacheEx(ctx);
			// The mixed-case address still finds alice, so the lookup by email ignores case.
			Map<String, String> alice = cache.getObjectByEmail("Alice@Example.com");
			assertEquals("Alice", alice.get("DisplayName"));
			// alice belongs to both staff and admins.
			assertEquals(Set.of(groupIds.get("staff"), groupIds.get("admins")), cache.getGroupsByEmail("alice@example.com"));
			assertEquals("alice@example.com", cache.getObjectById(alice.get("Id")).get("DeliveryAddress"));
			assertEquals("Bob", cache.getValue(ctx, "bob@example.com", "DisplayName"));
		}
	}
}
