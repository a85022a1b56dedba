/*
 * Runs the settings daemon as a separate JVM over a copy of the install folder's etc and bin, and
 * drives it through its RMI interface. start copies the files, seeds var/log with general logs,
 * per-message logs and a message body, launches the process on two free loopback ports, and polls
 * the registry until the remote object is bound. stop ends the process after all tests. The three
 * tests share that one daemon and the files it writes. entry builds the java command line both for
 * the daemon and for the one-shot -fetch-ldap run.
 */
package msh.ds.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.RemoteOutputStreamClient;

import msh.app.lib.ldap.LdapTestServer;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.templates.TemplateDesc;
import msh.ds.lib.DEFS;
import msh.ds.lib.settings.ServerSettings;
import msh.ds.lib.settings.iface.IServerSettingsRemote;
import msh.lib.base.UserCredentials;

/**
 * Starts msh.ds.settings.Entry as a program on loopback ports over a copy of the install folder and
 * calls it as the admin console does.
 */
class SettingsDaemonTest {
	/**
	 * The events test relies on only MESSAGE_LOG's name containing 4F3A2B1C, and on the .eml file
	 * written in start carrying the same hex id as MESSAGE_LOG.
	 */
	private static final String MESSAGE_LOG = "20261212101500123+info+15+accept+0123456789ABCDEF0123456789ABCDEF,4F3A2B1C";
	private static final String OTHER_MESSAGE_LOG = "20261212101600123+erro+7+reject+FEDCBA9876543210FEDCBA9876543210,77AA";
	/**
	 * Passed to every write and log call; those calls succeed only if the copied settings accept
	 * these credentials.
	 */
	private static final UserCredentials USER = new UserCredentials("admin", "admin");

	/**
	 * Static, so the daemon started once in start and every test see the same folder; JUnit
	 * creates it before BeforeAll and removes it after AfterAll.
	 */
	@TempDir
	static Path dir;
	private static Process daemon;
	private static IServerSettingsRemote remote;

	@BeforeAll
	static void start() throws Exception {
		// The shipped install folder, from the repository root (JUnit console) or the module (surefire).
		Path install = Files.isDirectory(Paths.get("install")) ? Paths.get("install") : Paths.get("../install");
		// Only etc and bin are copied and var is made below, so whatever the tests save lands in
		// the copy.
		for (String sub : new String[] { "etc", "bin" }) {
			Path from = install.resolve(sub);
			try (Stream<Path> files = Files.walk(from)) {
				// Files.walk yields each directory before its contents, so target folders exist
				// before their files are copied; Files.copy on a directory makes an empty one.
				// COPY_ATTRIBUTES keeps file attributes such as times and, where the file system
				// supports it, permissions.
				for (Path file : (Iterable<Path>) files::iterator) {
					Files.copy(file, dir.resolve(sub).resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		// The general logs are written 00001 first, while the test expects 00000 first, so the
		// listing order must not depend on creation order.
		Path log = Files.createDirectories(dir.resolve("var/log"));
		Files.writeString(log.resolve("milter-00001.log"), "second\n");
		Files.writeString(log.resolve("milter-00000.log"), "line 1\nline 2\n");
		// The trace has no final newline; getMessageEvent is expected to return it with one.
		Files.writeString(log.resolve(MESSAGE_LOG), "trace a\ntrace b");
		Files.writeString(log.resolve(OTHER_MESSAGE_LOG), "trace c");
		Files.writeString(log.resolve("0123456789ABCDEF0123456789ABCDEF.eml"), "Subject: hi\r\n\r\nbody");

		// Two separate free ports: RMI lookups go to -settings-port-in, and the other port is only
		// passed on.
		int portIn = freePort();
		daemon = entry("-settings-port-in", Integer.toString(portIn), "-settings-port-out", Integer.toString(freePort())).start();
		// The daemon gets up to 30 seconds to bind. On each failed lookup the assertion checks the
		// deadline and that the process is still alive, and its message holds everything the
		// process has printed so far.
		long end = System.currentTimeMillis() + 30000;
		while (remote == null) {
			try {
				// Lookup throws until the daemon has created its registry and bound
				// DEFS.RMI_SETTINGS, so the loop retries every 200 ms.
				remote = (IServerSettingsRemote) LocateRegistry.getRegistry("127.0.0.1", portIn).lookup(DEFS.RMI_SETTINGS);
			} catch (Exception ex) {
				assertTrue(daemon.isAlive() && System.currentTimeMillis() < end, () -> "daemon not up: " + output());
				Thread.sleep(200);
			}
		}
	}

	@AfterAll
	static void stop() throws Exception {
		// daemon stays null if start failed before launching it; waitFor gives the process up to
		// 10 seconds to exit.
		if (daemon != null) {
			daemon.destroy();
			daemon.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	void settingsRoundTripAndFetchLdap() throws Exception {
		assertEquals("1.8.89", remote.getVersion().toString(3));
		ServerSettings settings = (ServerSettings) remote.getServerSettings();
		assertTrue(settings.getServerConfig().isDiagnosticsEnabled());
		// Index 1 is taken to be the signature template; the file name check confirms this before
		// the template is edited.
		TemplateDesc signature = settings.getTemplateDescCollection().getAt(1);
		assertEquals("signature.html", signature.getHtmlFileName());
		signature.setHtmlTemplate("<p>changed</p>");

		try (LdapTestServer ldap = new LdapTestServer()) {
			// The LDAP test server stays open until after the -fetch-ldap run below, which needs
			// it.
			settings.setLdapSettings(ldap.settings(LdapTestServer.ADMIN_DN, LdapTestServer.ADMIN_PASSWORD));
			// The save must rewrite both the template file on disk and settings.xml, which then
			// holds the ldap-conf section.
			remote.saveServerSettings(USER, settings);
			assertEquals("<p>changed</p>", Files.readString(dir.resolve("etc/templates/signature.html")));
			assertTrue(Files.readString(dir.resolve("etc/settings.xml")).contains("ldap-conf"));
			ServerSettings reread = (ServerSettings) remote.getServerSettings();
			assertEquals("<p>changed</p>", reread.getTemplateDescCollection().getAt(1).getHtmlTemplate());
			assertEquals("UsersList", reread.getLdapSettings().getSchema().getQueries().get("UsersList").getName());

			// A second process with -fetch-ldap and no ports, over the same -installdir. It must
			// use the LDAP settings just saved to fill var/ldap, and it must exit on its own
			// within 60 seconds.
			Process fetch = entry("-fetch-ldap").start();
			assertTrue(fetch.waitFor(60, TimeUnit.SECONDS), "-fetch-ldap did not exit");
			// Four entries are expected in var/ldap, one of them the !index file; on failure the
			// assertion message shows the process output.
			assertEquals(4, dir.resolve("var/ldap").toFile().list().length, output());
			assertTrue(Files.readString(dir.resolve("var/ldap/!index"), StandardCharsets.ISO_8859_1).contains("carol@example.com"));
		}
	}

	@Test
	void licence() throws Exception {
		// The copied install has no license key at first, so the licence is invalid for that
		// reason.
		ILicense licence = remote.getLicense();
		assertFalse(licence.getValid().getValue());
		assertEquals("License key not present.", licence.getValid().getReason());
		assertTrue(remote.getServerToken().matches("[0-9A-F]{2}-[0-9A-F]{4}-[0-9A-F]{4}"));

		for (String key : new String[] { "first key", "second key" }) {
			// Each key is streamed through an RMIIO remote output stream; closing it ends the
			// write, after which license.key holds exactly that text.
			try (OutputStream out = RemoteOutputStreamClient.wrap(remote.writeLicenseKey(USER))) {
				out.write(key.getBytes(StandardCharsets.US_ASCII));
			}
			assertEquals(key, Files.readString(dir.resolve("etc/license.key")));
		}
		// After two writes, exactly one other file whose name starts with license.key- exists in
		// etc.
		assertEquals(1, dir.resolve("etc").toFile().list((d, name) -> name.startsWith("license.key-")).length);
		// The plain text keys are not readable license data, so rereading gives a different reason
		// than in the missing-key case.
		licence = remote.rereadLicense(USER);
		assertFalse(licence.getValid().getValue());
		assertEquals("Cannot read license key. File probably corrupted.", licence.getValid().getReason());
	}

	@Test
	void eventsAndLogsArchive() throws Exception {
		// The list holds just the two milter files in name order; the per-message logs and the
		// .eml file in the same folder are left out.
		assertEquals(List.of("milter-00000.log", "milter-00001.log"), new ArrayList<>(remote.getGeneralEventsList(USER)));
		assertEquals(List.of("line 1", "line 2"), remote.getGeneralEvents(USER, "milter-00000.log"));
		assertEquals(List.of("settings-00000.log"), new ArrayList<>(remote.getSettingsEventsList(USER)));
		assertTrue(remote.getSettingsEvents(USER, "settings-00000.log").stream().anyMatch(line -> line.contains("Binding settings to registry")));

		// A null filter lists both seeded message logs but not the .eml file.
		assertEquals(2, remote.getMessageEvents(USER, null).size());
		assertEquals(List.of(MESSAGE_LOG), remote.getMessageEvents(USER, "*4F3A2B1C*"));
		// The message event comes back with each line ended by a newline, unlike the stored file,
		// while the body call returns the .eml content as it is, CRLFs included.
		assertEquals("trace a\ntrace b\n", remote.getMessageEvent(USER, MESSAGE_LOG));
		assertEquals("Subject: hi\r\n\r\nbody", remote.getMessageBodyEvent(USER, MESSAGE_LOG));

		// getFile streams gzip data over RMIIO. The decompressed bytes are read as ISO-8859-1, so
		// each byte maps to one char, and they must contain the path log/ plus the message log
		// name.
		try (InputStream in = new GZIPInputStream(RemoteInputStreamClient.wrap(remote.getFile(USER)))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("log/" + MESSAGE_LOG));
		}
	}

	private static ProcessBuilder entry(String... args) throws Exception {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		// Under the JUnit console launcher the test classes come from its own class loader.
		if (SettingsDaemonTest.class.getClassLoader() instanceof URLClassLoader loader) {
			for (URL url : loader.getURLs()) {
				cp.append(File.pathSeparator).append(Paths.get(url.toURI()));
			}
		}
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.rmi.server.hostname=127.0.0.1", "-cp", cp.toString(), Entry.class.getName(), "-installdir", dir.toString()));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(dir.resolve("out.txt").toFile()));
	}

	/**
	 * Returns the exception text instead of throwing, because the result is used only inside
	 * assertion messages.
	 */
	private static String output() {
		try {
			return Files.readString(dir.resolve("out.txt"));
		} catch (Exception ex) {
			return ex.toString();
		}
	}

	private static int freePort() throws Exception {
		// Port 0 lets the OS pick a free port, and the socket is closed before the number is
		// handed to the daemon.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
