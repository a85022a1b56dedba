/*
 * Boots three JVMs from the test classpath: a settings daemon and a milter in a copy of the
 * install tree with message dumping switched on, plus a second milter in an empty directory whose
 * settings port has no daemon behind it. Each test opens an Mta connection that negotiates
 * options, connect and helo, drives messages through message(), then checks the packets answering
 * end of message and the files written under var/log. The static fields set in start() are shared
 * by all tests, and stop() ends the processes and removes both directories.
 */
package msh.ds.milter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import msh.ds.lib.DEFS;

/**
 * Starts the settings daemon and the milter as programs on loopback ports and talks to the milter
 * as an MTA does.
 */
class MilterEntryTest {
	/**
	 * Every child JVM started by run(), so stop() can destroy them all.
	 */
	private static final List<Process> processes = new ArrayList<>();
	private static Path dir;
	/**
	 * Install directory of the milter without a settings daemon; it stays empty, as nothing is
	 * copied into it.
	 */
	private static Path lonelyDir;
	private static int milterPort;
	private static int lonelyPort;

	@BeforeAll
	static void start() throws Exception {
		dir = Files.createTempDirectory("milter-test");
		lonelyDir = Files.createTempDirectory("milter-alone");
		// Accepts either the working directory or its parent as the one holding install.
		Path install = Files.isDirectory(Paths.get("install")) ? Paths.get("install") : Paths.get("..", "install");
		FileUtils.copyDirectory(install.toFile(), dir.toFile());
		Path settings = dir.resolve("etc/settings.xml");
		// Plain text replacement: it only takes effect if settings.xml contains exactly
		// <dump-messages enable="no"; otherwise nothing changes and the dump test finds no dump.
		Files.writeString(settings, Files.readString(settings).replace("<dump-messages enable=\"no\"", "<dump-messages enable=\"yes\""));
		int settingsPort = freePort();
		milterPort = freePort();
		lonelyPort = freePort();
		run(msh.ds.settings.Entry.class, dir, "-settings-port-in", settingsPort, "-settings-port-out", freePort());
		run(Entry.class, dir, "-milter-port", milterPort, "-settings-port-in", settingsPort);
		// Points at a fresh free port where nothing is started, so this milter cannot reach any
		// settings daemon.
		run(Entry.class, lonelyDir, "-milter-port", lonelyPort, "-settings-port-in", freePort());
		// Polls every 100 ms until the daemon's RMI name is bound and both milters accept
		// connections; after just over 300 tries, about 30 s, the last failure is rethrown.
		for (int i = 0; ; i++) {
			try {
				LocateRegistry.getRegistry("127.0.0.1", settingsPort).lookup(DEFS.RMI_SETTINGS);
				new Socket("127.0.0.1", milterPort).close();
				new Socket("127.0.0.1", lonelyPort).close();
				break;
			} catch (Exception notYet) {
				if (i > 300) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	static void stop() {
		processes.forEach(Process::destroy);
		FileUtils.deleteQuietly(dir.toFile());
		FileUtils.deleteQuietly(lonelyDir.toFile());
	}

	@Test
	void messageGetsIdOnceIsLoggedAndInvalidLicenceKeepsItUnchanged() throws Exception {
		List<String> eom;
		try (Mta mta = new Mta(milterPort)) {
			eom = message(mta, "Hello");
		}
		// The rules apply to every message, but the licence is invalid: no body replacement, accept.
		assertEquals(2, eom.size(), eom.toString());
		assertTrue(eom.get(0).startsWith("hX-MSH-Id\0"));
		assertEquals("a", eom.get(1));
		// For "hX-MSH-Id\0abc\0" the split gives ["hX-MSH-Id", "abc"], so index 1 is the id.
		String id = eom.get(0).split("\0")[1];
		// The comma keeps the match off the <id>.eml dump file.
		String xml = Files.readString(logFile(dir, id + ","));
		assertTrue(xml.contains("<message id=\"" + id + "\""));
		assertTrue(xml.contains("License is not valid"));
		assertTrue(milterLog(dir).contains("mid(" + id + ")"));
		assertTrue(Files.exists(dir.resolve("var/log/milter.stats")));
	}

	@Test
	void dumpPhraseInSubjectDumpsMessage() throws Exception {
		try (Mta mta = new Mta(milterPort)) {
			String id = message(mta, "DUMPME").get(0).split("\0")[1];
			assertTrue(Files.readString(dir.resolve("var/log/" + id + ".eml")).contains("Hello Bob"));
		}
	}

	@Test
	void noSettingsDaemonLetsMessageContinue() throws Exception {
		try (Mta mta = new Mta(lonelyPort)) {
			// Without settings the milter neither adds the id header nor accepts: the only packet
			// is continue.
			assertEquals(List.of("c"), message(mta, "Hello"));
		}
		String log = milterLog(lonelyDir);
		// "not reachable" is the warning RemoteDataReceiver logs when the RMI call fails.
		assertTrue(log.contains("not reachable"), log);
		assertTrue(log.contains("Cannot read milter settings."), log);
	}

	@Test
	void abortedMessageLeavesNothingToTheNext() throws Exception {
		try (Mta mta = new Mta(milterPort)) {
			assertEquals(List.of("c"), mta.ask('M', "<carol@example.com>"));
			assertEquals(List.of("c"), mta.ask('L', "Subject", "First"));
			// The abort gets no reply, so send() is used; the next read expects the answer to the
			// new MAIL command.
			mta.send('A', new byte[0]);
			List<String> eom = message(mta, "Second");
			assertEquals("a", eom.get(eom.size() - 1));
			String xml = Files.readString(logFile(dir, eom.get(0).split("\0")[1] + ","));
			assertTrue(xml.contains("Second"));
			assertFalse(xml.contains("First") || xml.contains("carol"), xml);
		}
	}

	/** One message from MAIL FROM to end of message; returns the packets answering the end. */
	private static List<String> message(Mta mta, String subject) throws IOException {
		assertEquals(List.of("c"), mta.ask('M', "<alice@example.com>", "SIZE=100"));
		assertEquals(List.of("c"), mta.ask('R', "<bob@example.com>"));
		assertEquals(List.of("c"), mta.ask('L', "From", "alice@example.com"));
		assertEquals(List.of("c"), mta.ask('L', "Subject", subject));
		mta.send('B', "Hello Bob\r\n".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(List.of("c"), mta.replies());
		// Macros for the end-of-message command: "E" names the command, then the pair i = "Q" +
		// subject, e.g. "Ei\0QHello\0". It gets no reply, so it is sent, not asked.
		mta.send('D', Mta.strings("Ei", "Q" + subject));
		return mta.ask('E');
	}

	private static Path logFile(Path installDir, String part) throws IOException {
		try (Stream<Path> files = Files.list(installDir.resolve("var/log"))) {
			// orElseThrow fails the test when no file name contains part.
			return files.filter(f -> f.getFileName().toString().contains(part)).findFirst().orElseThrow();
		}
	}

	private static String milterLog(Path installDir) throws IOException {
		try (Stream<Path> files = Files.list(installDir.resolve("var/log"))) {
			// milter.stats does not match the "milter-" prefix; matching logs are joined in the
			// order Files.list gives them.
			List<Path> logs = files.filter(f -> f.getFileName().toString().startsWith("milter-")).collect(Collectors.toList());
			StringBuilder text = new StringBuilder();
			for (Path log : logs) {
				text.append(Files.readString(log));
			}
			return text.toString();
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts main with -installdir and the arguments, in a JVM with this test's classpath. */
	private static void run(Class<?> main, Path installDir, Object... args) throws Exception {
		String cp = System.getProperty("java.class.path");
		// The loader's URLs are added only when it is a URLClassLoader; otherwise java.class.path
		// alone is passed.
		if (MilterEntryTest.class.getClassLoader() instanceof URLClassLoader) {
			for (java.net.URL url : ((URLClassLoader) MilterEntryTest.class.getClassLoader()).getURLs()) {
				cp += File.pathSeparator + Paths.get(url.toURI());
			}
		}
		// java.rmi.server.hostname makes the daemon's exported RMI objects carry the loopback
		// address the milter connects to.
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.rmi.server.hostname=127.0.0.1", "-cp", cp, main.getName(), "-installdir", installDir.toString()));
		for (Object arg : args) {
			command.add(arg.toString());
		}
		// Output goes to <package>.out, e.g. msh.ds.milter.out, so the two processes sharing dir
		// write separate files.
		File out = installDir.resolve(main.getPackageName() + ".out").toFile();
		processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start());
	}

	/** MTA side of one milter connection; packets are read as their command letter and data. */
	private static class Mta implements Closeable {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;

		Mta(int port) throws IOException {
			socket = new Socket("127.0.0.1", port);
			// A missing reply throws SocketTimeoutException after 30 s instead of hanging the
			// test.
			socket.setSoTimeout(30000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			// Option negotiation: version 6, actions 0x1ff and protocol steps 0x1fffff, each a
			// 4-byte big-endian int.
			send('O', ByteBuffer.allocate(12).putInt(6).putInt(0x1ff).putInt(0x1fffff).array());
			assertTrue(replies().get(0).startsWith("O"));
			assertEquals(List.of("c"), ask('C', "client.example", "4\0\u0019127.0.0.1"));
			assertEquals(List.of("c"), ask('H', "client.example"));
		}

		static byte[] strings(String... values) {
			// strings("a", "b") gives a\0b\0; ISO-8859-1 maps each char to one byte.
			return (String.join("\0", values) + "\0").getBytes(StandardCharsets.ISO_8859_1);
		}

		void send(char command, byte[] data) throws IOException {
			// The length counts the command byte as well as the data.
			out.writeInt(data.length + 1);
			out.write(command);
			out.write(data);
			out.flush();
		}

		List<String> ask(char command, String... values) throws IOException {
			// ask('E') sends length 1 and the command alone.
			send(command, values.length == 0 ? new byte[0] : strings(values));
			return replies();
		}

		/** Packets up to the final reply (modifications come before it). */
		List<String> replies() throws IOException {
			List<String> packets = new ArrayList<>();
			String packet;
			do {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				packet = new String(data, StandardCharsets.ISO_8859_1);
				packets.add(packet);
			} while ("hm+-b".indexOf(packet.charAt(0)) >= 0);
			return packets;
		}

		@Override
		public void close() throws IOException {
			send('Q', new byte[0]);
			socket.close();
		}
	}
}
