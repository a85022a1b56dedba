/*
 * Saves a two-server list through LocalAppSettingsProcessor into a temporary folder, then loads it
 * back and checks that every saved property survives the round trip. The environment context
 * supplies the application name, version and settings file name, which decide the saved file's
 * name and its root element. One server is a plain ServerDesc with credentials and the connected
 * flag set. The other is a ServerDescTest with no credentials, and it must come back as the same
 * subclass.
 */
package msh.app.lib.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.ServerDescTest;
import msh.lib.base.ContextAdapter;
import msh.lib.base.EnvContextAdapter;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.VersionInfo;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IVersionInfo;

class LocalAppSettingsProcessorTest {

	@Test
	void savedServerListLoadsBack(@TempDir Path dir) throws Exception {
		ContextAdapter ctx = new ContextAdapter();
		// The app name, version and file name come from this context, so the test fixes all three.
		ctx.put(IEnvContext.class, new EnvContextAdapter() {
			@Override
			public String getAppName() {
				return "Mail & Settings";
			}

			@Override
			public IVersionInfo getAppVersion() {
				return new VersionInfo("1.8.89");
			}

			@Override
			public String getAppSettingsFileName() {
				return "console.xml";
			}
		});

		// connected, with a custom value that is no Boolean
		ServerDesc real = new ServerDesc("mail.local", 8000, new UserCredentials("admin", "secret"), "node");
		real.setConnected(true);
		ServerDescTest test = new ServerDescTest("test.local", 8001, null, false);
		ServerDescCollection servers = new ServerDescCollection();
		servers.add(real);
		servers.add(test);

		// The settings folder does not exist yet; save is expected to create it and write
		// console.xml inside.
		LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(ctx, dir.resolve("settings").toString());
		processor.save(servers);
		// The root element is expected as mail---settings: the app name lowercased, with the
		// space, ampersand and space each turned into a hyphen, plus the version attribute.
		assertTrue(Files.readString(dir.resolve("settings").resolve("console.xml")).contains("<mail---settings version=\"1.8.89\">"));

		// The servers are expected back in saved order, each with its id, credentials, connected
		// flag and concrete class.
		IServerDescCollection loaded = processor.load();
		assertEquals(2, loaded.size());
		IServerDesc first = loaded.get(0);
		assertFalse(first instanceof ServerDescTest);
		assertEquals("mail.local", first.getAddress());
		assertEquals(8000, first.getPort());
		assertEquals(real.getId(), first.getId());
		assertEquals("admin", first.getUserCredentials().getLogin());
		assertEquals("secret", first.getUserCredentials().getPassword());
		assertTrue(first.isConnected());
		IServerDesc second = loaded.get(1);
		assertTrue(second instanceof ServerDescTest);
		assertEquals(8001, second.getPort());
		assertNull(second.getUserCredentials());
		assertFalse(second.isConnected());
	}
}
