/*
 * Runs end-to-end tests of the admin console UI against a real settings daemon. The install folder
 * is copied into a temporary directory and seeded with log files, and the daemon is launched as a
 * separate JVM on free loopback ports. The console waits until the daemon's RMI settings object
 * can be looked up, then shows its main frame and connects to the daemon. All tests share the
 * static frame, daemon and context. Every Swing access goes through edt, and every asynchronous
 * outcome is awaited with waitFor, which polls on the Swing thread for up to 30 seconds. A console
 * error dialog fails the test at once.
 */
package msh.app.lib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.ui.backend.SettingsServiceBackend;
import msh.app.lib.ui.dlg.DlgAddServerWithCredentialsEx;
import msh.app.lib.ui.dlg.main.ConsoleMainFrameTree;
import msh.app.lib.ui.dlg.main.DlgConsoleMainFrame;
import msh.app.lib.ui.panel.content.server.ServerNode;
import msh.ds.lib.DEFS;
import msh.lib.base.iface.IContext;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.iface.IContentPanel;
import msh.lib.ui.tree.MshTreeNode;

/**
 * Drives the admin console's frame against a settings daemon started as a program on loopback
 * ports over a copy of the install folder.
 */
class ConsoleTest {
	/**
	 * Name of a message log file written into var/log. Its name carries the same id and queue id
	 * as the XML written into it and as the .eml file, so the events screen can list it, filter it
	 * and show its body.
	 */
	private static final String MESSAGE_LOG = "20261212101500123+info+15+accept+0123456789ABCDEF0123456789ABCDEF,4F3A2B1C";
	private static final String HOST = "127.0.0.1";

	/**
	 * Static, so one temporary directory serves the daemon and all tests in the class.
	 */
	@TempDir
	static Path dir;
	private static Path install;
	private static Path settingsDir;
	private static Process daemon;
	/**
	 * Inbound settings port of the daemon: used both for the RMI registry lookup and as the port
	 * the console connects to.
	 */
	private static int port;
	private static IContext context;
	private static DlgConsoleMainFrame frame;

	/**
	 * Order matters: the daemon must answer before the console connects, and the console must show
	 * the Servers panel before its Connect button can be clicked.
	 */
	@BeforeAll
	static void start() throws Exception {
		install = dir.resolve("install");
		settingsDir = dir.resolve("console");
		// the install folder of the repository, from its root (jt) or from the module (Maven)
		Path from = Files.isDirectory(Paths.get("install")) ? Paths.get("install") : Paths.get("../install");
		// Files.walk visits a directory before its contents, so each target folder, the root
		// included, exists before its files are copied. The root relativizes to an empty path, so
		// it is copied onto install itself.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, install.resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		// createDirectories is used because the copied install may not yet have var/log.
		Path log = Files.createDirectories(install.resolve("var/log"));
		// Two lines, which the general events table is later expected to show as two rows.
		Files.writeString(log.resolve("milter-00000.log"), "event one\nevent two\n");
		// These two message logs make the events list show two rows; only the first has a queue id
		// that the quick search matches.
		Files.writeString(log.resolve(MESSAGE_LOG), "<message id=\"0123456789ABCDEF0123456789ABCDEF\" queueId=\"4F3A2B1C\" size=\"120\"><status>accept</status></message>");
		Files.writeString(log.resolve("20261212101600123+erro+7+reject+FEDCBA9876543210FEDCBA9876543210,77AA"), "<message/>");
		// The message body, named by the first log's id, gives the details view its second tab.
		Files.writeString(log.resolve("0123456789ABCDEF0123456789ABCDEF.eml"), "Subject: hi\r\n\r\nbody");

		port = freePort();
		// Two separate free ports are probed, one each for the daemon's inbound and outbound
		// settings ports.
		daemon = daemon(install, port, freePort()).start();
		// A failed lookup returns null, so waitFor keeps polling; the liveness assertion ends the
		// wait early if the daemon process has already exited.
		waitFor("daemon", () -> {
			try {
				return LocateRegistry.getRegistry(HOST, port).lookup(DEFS.RMI_SETTINGS);
			} catch (Exception ex) {
				assertTrue(daemon.isAlive(), "daemon exited");
				return null;
			}
		});
		// The console keeps its own settings, including servers.xml and downloaded logs, under
		// settingsDir, separate from the daemon's install folder.
		context = Entry.createContext(settingsDir.toString());
		frame = edt(() -> Entry.showMainFrame(context));

		select(servers());
		connect(HOST, port);
		connected(HOST);
	}

	@AfterAll
	static void stop() throws Exception {
		// frame or daemon stays null when start failed before creating it.
		if (frame != null) {
			edt(() -> { frame.dispose(); return null; });
		}
		if (daemon != null) {
			daemon.destroy();
			// destroy only requests termination; waiting up to 10 seconds lets the process end
			// before the temporary directory is removed.
			daemon.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	void serversConnectWrongPortReconnectRestartRemove() throws Exception {
		ServerNode node = connected(HOST);
		// The five screens of a connected server, expected in this order.
		assertEquals(List.of("LDAP Directory Service", "Diagnostic Logging", "License", "Tools", "Events History"),
				edt(() -> { List<String> names = new ArrayList<>(); for (int i = 0; i < node.getChildCount(); i++) names.add(node.getChildAt(i).toString()); return names; }));

		// a server with nothing listening on its port
		connect("localhost", freePort());
		// Nothing listens on the new port, so the node ends in the ERROR state and its panel shows
		// the connection failure.
		waitFor("error node", () -> serverNode("localhost") != null && serverNode("localhost").getState() == ContentPanelState.ERROR);
		String trace = edt(() -> field(serverNode("localhost").getContentPanel(), "wndTextArea", JEditorPane.class).getText());
		assertTrue(trace.contains("Connection refused"), trace);
		// Both servers, the failed one included, are expected to have been saved to servers.xml.
		String saved = Files.readString(settingsDir.resolve("servers.xml"));
		assertTrue(saved.contains("address=\"" + HOST + "\"") && saved.contains("port=\"" + port + "\"") && saved.contains("localhost"), saved);

		// reconnect from the server's panel: its screens are built again from a new reply
		Object oldFirst = edt(() -> node.getChildAt(0));
		click((Container) node.getContentPanel(), "Reconnect", true);
		waitFor("reconnected", () -> node.getChildCount() == 5 && node.getChildAt(0) != oldFirst);

		// the next start loads both servers
		edt(() -> { frame.dispose(); frame = Entry.showMainFrame(context); return null; });
		connected(HOST);
		waitFor("error node after restart", () -> serverNode("localhost") != null && serverNode("localhost").getState() == ContentPanelState.ERROR);

		// Remove (confirmed) takes the server off the tree and the saved list
		Container servers = panel(servers());
		select(servers());
		// Row 1 is localhost, the second server added. Remove is queued without waiting because it
		// opens a modal confirmation that answer then closes.
		edt(() -> { find(servers, JTable.class, 0).setRowSelectionInterval(1, 1); return null; });
		click(servers, "Remove", false);
		answer(JOptionPane.YES_OPTION);
		waitFor("node removed", () -> serverNode("localhost") == null);
		assertFalse(Files.readString(settingsDir.resolve("servers.xml")).contains("localhost"));
	}

	@Test
	void directoryServicesAndDiagnosticLoggingSaveAllAndLogsArchive() throws Exception {
		ServerNode node = connected(HOST);
		IContentPanel ldap = child(node, "LDAP Directory Service").getContentPanel();
		select(child(node, "LDAP Directory Service"));
		// Fields are set directly on each panel after it has been selected, so Save All has
		// unsaved changes on two screens to send.
		edt(() -> { field(ldap, "wndTextFieldServerName", JTextField.class).setText("ldap.example.test"); return null; });
		IContentPanel logging = child(node, "Diagnostic Logging").getContentPanel();
		select(child(node, "Diagnostic Logging"));
		edt(() -> { field(logging, "wndTextPhraseInSubject", JTextField.class).setText("PHRASE-X"); return null; });
		AbstractButton saveAll = field(frame, "wndButtonSaveAll", AbstractButton.class);
		assertTrue(edt(saveAll::isEnabled));
		edt(() -> { saveAll.doClick(); return null; });
		// as when the console exits right after Save All
		assertTrue(SettingsServiceBackend.awaitSentRequests(30000));
		String xml = Files.readString(install.resolve("etc/settings.xml"));
		assertTrue(xml.contains("ldap.example.test") && xml.contains("PHRASE-X"), xml);
		waitFor("Save All off", () -> !saveAll.isEnabled());

		// Download diagnostic logs: the archive lands in the console's folder for this server
		edt(() -> { field(logging, "wndButtonGetLogs", AbstractButton.class).doClick(); return null; });
		waitFor("logs listed", () -> field(logging, "wndTableLogFiles", JTable.class).getRowCount() == 1);
		File logs = settingsDir.resolve("servers").resolve(node.getServerDesc().getId()).resolve("logs").toFile();
		assertTrue(logs.list()[0].endsWith(".tgz"));
	}

	@Test
	void licenceInvalidThenImportKey() throws Exception {
		IContentPanel licence = child(connected(HOST), "License").getContentPanel();
		select(child(connected(HOST), "License"));
		// The copied install has no license.key, so the daemon is expected to report the key as
		// not present.
		waitFor("licence shown", () -> field(licence, "wndLabelLicenseValidInfo", javax.swing.JLabel.class).getText().contains("License key not present."));
		// The server token is expected as two, four and four upper-case hex digits separated by
		// hyphens.
		assertTrue(edt(() -> field(licence, "wndLabelServerToken", JTextField.class).getText()).matches("[0-9A-F]{2}-[0-9A-F]{4}-[0-9A-F]{4}"));

		Path key = Files.writeString(dir.resolve("license.key"), "not a key");
		// The button opens a modal file chooser, so its click is queued. The chooser is then found
		// among the showing windows, and the confirmation that follows is answered with OK.
		click((Container) licence, "Enter license key...", false);
		JFileChooser chooser = waitFor("file chooser", () -> findShowing(JFileChooser.class));
		edt(() -> { chooser.setSelectedFile(key.toFile()); chooser.approveSelection(); return null; });
		answer(JOptionPane.OK_OPTION);
		// The daemon is expected to copy the chosen file into etc/license.key unchanged.
		waitFor("key written", () -> Files.exists(install.resolve("etc/license.key")) && Files.readString(install.resolve("etc/license.key")).equals("not a key"));
		// the daemon read the key again: the licence is still invalid, now for another reason
		edt(() -> { licence.update(); return null; });
		waitFor("licence reread", () -> field(licence, "wndLabelLicenseValidInfo", javax.swing.JLabel.class).getText().contains("Cannot read license key."));
	}

	@Test
	void eventsHistory() throws Exception {
		IContentPanel events = child(connected(HOST), "Events History").getContentPanel();
		select(child(connected(HOST), "Events History"));
		// The first table inside the events panel is the message list.
		JTable messages = edt(() -> find((Container) events, JTable.class, 0));
		// Two rows, one for each message log written in start.
		waitFor("events listed", () -> events.getState() == ContentPanelState.NORMAL && messages.getRowCount() == 2);

		// quick filter: the one match is selected and its details shown as HTML, with its body
		edt(() -> { field(events, "wndTextFieldQuickSearch", JTextField.class).setText("4F3A2B1C"); return click((Container) events, "Search", true); });
		JEditorPane details = field(events, "wndTextPaneMessageXml", JEditorPane.class);
		// Filtering on the queue id leaves one row, and selecting it fills the details pane with
		// that message.
		waitFor("details", () -> messages.getRowCount() == 1 && details.getText().contains("4F3A2B1C"));
		assertEquals("text/html", edt(details::getContentType));
		assertEquals(2, edt(() -> field(events, "wndPaneMessage", JTabbedPane.class).getTabCount()));

		// general events of a day, then settings service events
		JComboBox<?> general = field(events, "wndComboBoxGeneralEventsCount", JComboBox.class);
		// Choosing the general log written in start fills the second table with its two lines.
		edt(() -> { general.setSelectedItem("milter-00000.log"); return null; });
		waitFor("general events", () -> events.getState() == ContentPanelState.NORMAL && find((Container) events, JTable.class, 1).getRowCount() == 2);
		JComboBox<?> settings = field(events, "wndComboBoxSettingsEventsCount", JComboBox.class);
		// The settings log is written by the daemon itself, so the test only looks for a line it
		// is expected to log.
		edt(() -> { settings.setSelectedItem("settings-00000.log"); return null; });
		waitFor("settings events", () -> field(events, "wndTextAreaSettingsEvents", JTextArea.class).getText().contains("Binding settings to registry"));
	}

	// ----- helpers -----

	/**
	 * Servers > Connect to server...
	 */
	private static void connect(String address, int port) throws Exception {
		// Queued click, because the button opens a modal dialog that would block a waiting click
		// until the dialog closed.
		click(panel(servers()), "Connect to server...", false);
		DlgAddServerWithCredentialsEx dlg = waitFor("connect dialog", () -> (DlgAddServerWithCredentialsEx) findWindow(DlgAddServerWithCredentialsEx.class));
		// The dialog's first text field holds the address and its first spinner the port. OK is
		// clicked immediately because this code already runs on the Swing thread.
		edt(() -> {
			find(dlg, JTextField.class, 0).setText(address);
			find(dlg, JSpinner.class, 0).setValue(port);
			return click(dlg, "OK", true);
		});
	}

	/**
	 * The first ConsoleMainFrameTree found in a depth-first search of the frame's content pane.
	 */
	private static ConsoleMainFrameTree tree() throws Exception {
		return edt(() -> find(frame.getContentPane(), ConsoleMainFrameTree.class, 0));
	}

	private static MshTreeNode servers() throws Exception {
		return child((TreeNode) tree().getModel().getRoot(), "Servers");
	}

	/**
	 * The server's node once its settings have arrived and its five screens are shown.
	 */
	private static ServerNode connected(String address) throws Exception {
		// Polls until the server's node exists, is NORMAL and has its five screens, then looks the
		// node up again to return it.
		waitFor("connected " + address, () -> {
			ServerNode node = serverNode(address);
			return node != null && node.getState() == ContentPanelState.NORMAL && node.getChildCount() == 5;
		});
		return edt(() -> serverNode(address));
	}

	/**
	 * Returns the first node under Servers whose address matches, or null. Every child of Servers
	 * is cast to ServerNode.
	 */
	private static ServerNode serverNode(String address) throws Exception {
		MshTreeNode servers = servers();
		for (int i = 0; i < servers.getChildCount(); i++) {
			ServerNode node = (ServerNode) servers.getChildAt(i);
			if (node.getServerDesc().getAddress().equals(address)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * The loop runs on the Swing thread. A missing name throws AssertionError, which edt does not
	 * catch as an Exception; off the Swing thread, invokeAndWait reports it wrapped in an
	 * InvocationTargetException.
	 */
	private static MshTreeNode child(TreeNode node, String name) throws Exception {
		return edt(() -> {
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i).toString().equals(name)) {
					return (MshTreeNode) node.getChildAt(i);
				}
			}
			throw new AssertionError("no node " + name);
		});
	}

	private static Container panel(MshTreeNode node) throws Exception {
		return edt(() -> (Container) node.getContentPanel());
	}

	/**
	 * Selecting a node's path in the tree is what brings its content panel to the front.
	 */
	private static void select(MshTreeNode node) throws Exception {
		edt(() -> { tree().setSelectionPath(new TreePath(node.getPath())); return null; });
	}

	/**
	 * Clicks the button with the given text; without wait the click is queued (for buttons that
	 * open a modal dialog).
	 */
	private static Object click(Container root, String text, boolean wait) throws Exception {
		// Takes the first button whose text equals the given text exactly, searching depth-first.
		AbstractButton button = edt(() -> {
			for (AbstractButton b : all(root, AbstractButton.class)) {
				if (text.equals(b.getText())) {
					return b;
				}
			}
			throw new AssertionError("no button " + text);
		});
		if (wait) {
			edt(() -> { button.doClick(); return null; });
		} else {
			SwingUtilities.invokeLater(button::doClick);
		}
		// Returns null so a call can be the result of an edt Callable, as in connect.
		return null;
	}

	/**
	 * Answers the option pane that is shown.
	 */
	private static void answer(int option) throws Exception {
		// Setting the pane's value closes the dialog showing it, and the dialog's caller receives
		// that option.
		JOptionPane pane = waitFor("option pane", () -> findShowing(JOptionPane.class));
		edt(() -> { pane.setValue(option); return null; });
	}

	/**
	 * Searches every showing window except the main frame and returns null when nothing is found,
	 * so it can serve as a waitFor condition.
	 */
	private static <T extends Component> T findShowing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w != frame) {
				List<T> found = all(w, type);
				if (!found.isEmpty()) {
					return found.get(0);
				}
			}
		}
		return null;
	}

	/**
	 * Index into the depth-first order produced by all; throws IndexOutOfBoundsException when too
	 * few components match.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, int index) {
		return all(root, type).get(index);
	}

	/**
	 * Collects matching components depth-first, each one before its own descendants, including
	 * matches nested inside other matches.
	 */
	private static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Container) {
				result.addAll(all((Container) c, type));
			}
		}
		return result;
	}

	/**
	 * Reads a possibly private field by walking up from the runtime class to its superclasses. It
	 * throws NoSuchFieldException when no class declares the field, and ClassCastException when
	 * the value is not of the given type.
	 */
	private static <T> T field(Object target, String name, Class<T> type) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return type.cast(f.get(target));
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Runs the task on the Swing thread and returns its result. Called on that thread it runs
	 * directly, which avoids the error invokeAndWait raises there. Otherwise a checked exception
	 * from the task is carried back and rethrown on the calling thread.
	 */
	private static <T> T edt(Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception ex) {
				error.set(ex);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/**
	 * Polls the condition on the Swing thread until it holds (true or non-null); an error dialog
	 * of the console fails the test at once.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T waitFor(String what, Callable<T> condition) throws Exception {
		// Deadline of 30 seconds from the first poll.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each poll first checks for a console error dialog and fails with the concatenated
			// text of its text components, so a failure is reported at once rather than as a
			// timeout.
			T value = edt(() -> {
				DlgMshException error = (DlgMshException) findWindow(DlgMshException.class);
				if (error != null) {
					String text = all(error.getContentPane(), JTextComponent.class).stream().map(JTextComponent::getText).reduce("", String::concat);
					fail("error dialog while waiting for " + what + ": " + text);
				}
				return condition.call();
			});
			// Any non-null value other than Boolean.FALSE ends the wait and is returned, so a
			// condition can yield either true or the object it found.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				// The timeout message includes the daemon's combined output, which daemon appends
				// to out.txt.
				fail("timed out waiting for " + what + "; daemon output: " + Files.readString(install.resolve("out.txt")));
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Returns the first showing window of the given type, or null.
	 */
	private static Window findWindow(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return w;
			}
		}
		return null;
	}

	private static ProcessBuilder daemon(Path installDir, int portIn, int portOut) throws Exception {
		// The child JVM gets this JVM's class path, plus the test class loader's URLs when that
		// loader is a URLClassLoader. Without those URLs the daemon's classes would be missing.
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		// Under the JUnit console launcher the test classes come from its own class loader.
		if (ConsoleTest.class.getClassLoader() instanceof URLClassLoader loader) {
			for (java.net.URL url : loader.getURLs()) {
				cp.append(File.pathSeparator).append(Paths.get(url.toURI()));
			}
		}
		List<String> command = List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.rmi.server.hostname=127.0.0.1", "-cp", cp.toString(), msh.ds.settings.Entry.class.getName(),
				"-installdir", installDir.toString(), "-settings-port-in", Integer.toString(portIn), "-settings-port-out", Integer.toString(portOut));
		// stderr is merged into stdout and appended to install/out.txt, the file waitFor prints on
		// timeout.
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(installDir.resolve("out.txt").toFile()));
	}

	/**
	 * Binding port 0 lets the OS choose a free port, and the number is returned after the socket
	 * is closed.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
