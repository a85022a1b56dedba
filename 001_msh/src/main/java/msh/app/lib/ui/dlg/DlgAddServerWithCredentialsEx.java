/*
 * Builds a dialog that collects a server's address, port and, optionally, login and password, and
 * returns them as a new ServerDesc. Every field sits in one column under its label, with the
 * credentials grouped in a titled panel that setDlgVisibleCredentials can hide. OK stays disabled
 * while the trimmed address is blank, rechecked on each address edit.
 */
package msh.app.lib.ui.dlg;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import msh.lib.base.ServerDesc;
import msh.lib.base.UserCredentials;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.dlg.DlgBase;

/**
 * Asks for a server to connect to: address, port and, when shown, login and password. OK is
 * enabled while the address is not blank; the caller reads the server back with getServerDesc.
 */
public class DlgAddServerWithCredentialsEx extends DlgBase {

	private static final long serialVersionUID = 6902541335826950167L;

	private final JTextField wndTextAddress = new JTextField(25);
	private final JSpinner wndSpinnerPort;
	private final JPanel wndPanelCredentials = new JPanel(new GridBagLayout());
	private final JTextField wndTextLogin = new JTextField(25);
	private final JPasswordField wndTextPassword = new JPasswordField(25);
	private final JButton wndButtonOK = new JButton("OK");

	public DlgAddServerWithCredentialsEx(JFrame owner, IContext context, int defaultPort) {
		super(owner);
		setTitle("Connect to Server");

		// The model keeps the port within 1 to 65535, starting at defaultPort, and throws if
		// defaultPort lies outside that range; the "#" pattern drops grouping, so 1099 shows as
		// 1099, not 1,099.
		wndSpinnerPort = new JSpinner(new SpinnerNumberModel(defaultPort, 1, 65535, 1));
		wndSpinnerPort.setEditor(new JSpinner.NumberEditor(wndSpinnerPort, "#"));

		// One constraints object serves every add: gridx 0 stacks the components in a single
		// column, each label above its field, and the horizontal fill with weight 1 stretches the
		// fields to full width, 5 pixels apart.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = new Insets(0, 0, 5, 0);

		JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		content.add(label("Server address:", 'a', wndTextAddress), c);
		content.add(wndTextAddress, c);
		content.add(label("Port:", 'p', wndSpinnerPort), c);
		content.add(wndSpinnerPort, c);

		wndPanelCredentials.setBorder(BorderFactory.createTitledBorder("Credentials"));
		wndPanelCredentials.add(label("Login:", 'l', wndTextLogin), c);
		wndPanelCredentials.add(wndTextLogin, c);
		wndPanelCredentials.add(label("Password:", 'w', wndTextPassword), c);
		wndPanelCredentials.add(wndTextPassword, c);
		content.add(wndPanelCredentials, c);

		setContent(content, wndButtonOK, new JButton("Cancel"));

		onTextChange(wndTextAddress, this::updateControlsState);
		// Needed because the listener fires only on edits; the address starts empty, so OK begins
		// disabled.
		updateControlsState();
		pack();
	}

	/**
	 * setLabelFor makes the label's mnemonic move focus to the target field.
	 */
	private static JLabel label(String text, char mnemonic, Component target) {
		JLabel label = new JLabel(text);
		label.setDisplayedMnemonic(mnemonic);
		label.setLabelFor(target);
		return label;
	}

	private void updateControlsState() {
		wndButtonOK.setEnabled(!wndTextAddress.getText().trim().isEmpty());
	}

	/**
	 * Shows or hides the login and password; hidden, the server is connected to anonymously.
	 */
	public void setDlgVisibleCredentials(boolean visible) {
		wndPanelCredentials.setVisible(visible);
		pack();
	}

	/**
	 * A new server desc from the input; its credentials are null when they are hidden.
	 */
	public IServerDesc getServerDesc() {
		UserCredentials credentials = null;
		// Whether the panel is visible, not what it holds, decides the credentials; the login is
		// trimmed but the password is kept exactly as typed.
		if (wndPanelCredentials.isVisible()) {
			credentials = new UserCredentials(wndTextLogin.getText().trim(), new String(wndTextPassword.getPassword()));
		}
		return new ServerDesc(wndTextAddress.getText().trim(), (Integer) wndSpinnerPort.getValue(), credentials);
	}
}
