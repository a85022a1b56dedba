/*
 * A Swing panel lays out LDAP settings: an enable checkbox, server name, port, encryption and base
 * DN, a choice between anonymous and credential login, and schema selection. Every edit goes
 * through dirty(), which sends a CmdDirty for this panel's server through the CommandsDispatcher
 * singleton, but only while the panel state is NORMAL. The constructor leaves the state at
 * RECEIVING_DATA, so edits stay unreported until setSettings switches the state to NORMAL.
 * updateControlsState enables or greys out fields from the checkbox and radio choice. Test
 * Connection authenticates an Ldap built from getSettings() and reports the outcome through the
 * context's IUIMessageHandler.
 */
package msh.app.lib.ui.panel.content.ldap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ldap.Ldap;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.commands.CmdDirty;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;

/**
 * Panel for defining LDAP settings
 */
@Deprecated
public class LDAPContentPanel extends
		AbstractContentPanel {
	
	/**
	 * Compared with the encryption combo's selected text to choose port 636, so it must match the
	 * "LDAP-SSL" item added in the constructor exactly; a mismatch would leave every choice on
	 * 389.
	 */
	private final static String			LDAP_SSL		= "LDAP-SSL"; //$NON-NLS-1$
	private final static String			LDAP_TLS		= "LDAP-TLS"; //$NON-NLS-1$
	private static final long serialVersionUID = 7954452066711685370L;
	
	/**
	 * Sent inside every CmdDirty, so receivers can tell which server's LDAP settings were edited.
	 */
	private final IServerDesc				server;
	private JTextField wndTextFieldServerName;
	private JTextField wndTextFieldAdminDN;
	private JPasswordField wndTextFieldPassword;
	private JTextField wndTextFieldBaseDN;
	private JComboBox wndComboBoxEncryption;
	private JSpinner wndSpinnerPort;

	/**
	 * Wraps an LdapSchema for the schema combo, which shows toString() as the item text;
	 * ComboBoxSchemeAction casts the selected item back to this type.
	 */
	public class ComboBoxSchemeItem {
		
		private LdapSchema		scheme	= null;

		public ComboBoxSchemeItem(LdapSchema s) {
			scheme = s;
		}

		@Override
		public String toString() {
			// The wrapped schema must be non-null, or rendering the item in the combo throws here.
			return scheme.getName();
		}

		public LdapSchema getScheme() {
			return scheme;
		}

	}

	/**
	 * Stored by setUAC, which then re-runs updateControlsState.
	 */
	protected IAccessControlUser	uac				= null;
	
	private final IContext 	context;
	/**
	 * Kept by setSettings.
	 */
	private ILdapSettings			ldapSettings	= null;
	private JComboBox wndComboSchemes;
	private JButton wndButtonSchemesManage;
	private JCheckBox wndCheckBoxEnableLDAP;
	private JRadioButton wndRadioAnonymousUser;
	private JRadioButton wndRadioOther;
	/**
	 * Makes the anonymous and other-credentials radios mutually exclusive, so exactly one is
	 * selected from construction on.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JButton wndButtonTestConnection;

	public LDAPContentPanel(IContext xcontext, IServerDesc _server) {
		super();
		
		this.context = xcontext;
		// Set before any control or listener exists, so events fired while building the controls
		// reach dirty() and return there without sending a command.
		setState(ContentPanelState.RECEIVING_DATA);
		setBackground(Color.WHITE);
		server = _server;
		
		JPanel panelSchema = new JPanel();
		panelSchema.setOpaque(false);
		
		JPanel panelConfiguration = new JPanel();
		panelConfiguration.setOpaque(false);
		
		// The configuration block gets a fixed 355 px height above the 110 px schema block, and
		// both stretch horizontally to the panel width.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panelSchema, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addComponent(panelConfiguration, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
					)
					.addContainerGap()
				)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panelConfiguration, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelSchema, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		
		panelConfiguration.setLayout(new BorderLayout(0, 0));
		
		JPanel panelConfigurationHeader = new JPanel();
		panelConfigurationHeader.setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		FlowLayout configurationHeaderLayout = (FlowLayout) panelConfigurationHeader.getLayout();
		configurationHeaderLayout.setVgap(2);
		configurationHeaderLayout.setAlignment(FlowLayout.LEFT);
		panelConfiguration.add(panelConfigurationHeader, BorderLayout.NORTH);
		
		JLabel lblConfiguration = new JLabel("Configuration");
		lblConfiguration.setForeground(Color.DARK_GRAY);
		lblConfiguration.setFont(new Font("Dialog", Font.BOLD, 12)); //$NON-NLS-1$
		panelConfigurationHeader.add(lblConfiguration);
		
		JPanel panelConfigurationBody = new JPanel();
		panelConfigurationBody.setOpaque(false);
		panelConfiguration.add(panelConfigurationBody, BorderLayout.CENTER);
		
		// Its action listener marks the panel dirty and re-runs updateControlsState, which is what
		// enables or disables the rest of the form.
		wndCheckBoxEnableLDAP = new JCheckBox("<html>Enable LDAP Directory Service</html>");
		wndCheckBoxEnableLDAP.addActionListener(new CheckBoxLDAPEnableAction());
		wndCheckBoxEnableLDAP.setMnemonic('e');
		wndCheckBoxEnableLDAP.setOpaque(false);
		
		wndButtonTestConnection = new JButton("Test Connection");
		wndButtonTestConnection.addActionListener(new ButtonTestConnectionAction());
		
		JPanel panelServer = new JPanel();
		panelServer.setOpaque(false);
		
		JPanel panelAuth = new JPanel();
		panelAuth.setOpaque(false);
		GroupLayout configBodyLayout = new GroupLayout(panelConfigurationBody);
		configBodyLayout.setHorizontalGroup(
			configBodyLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(configBodyLayout.createSequentialGroup()
					.addGroup(configBodyLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(configBodyLayout.createSequentialGroup()
							.addGap(29)
							.addGroup(configBodyLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(panelServer, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
								.addComponent(wndButtonTestConnection)
								.addComponent(panelAuth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							)
						)
						.addGroup(configBodyLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(wndCheckBoxEnableLDAP, GroupLayout.PREFERRED_SIZE, 538, GroupLayout.PREFERRED_SIZE)
						)
					)
					.addContainerGap()
				)
		);
		configBodyLayout.setVerticalGroup(
			configBodyLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(configBodyLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndCheckBoxEnableLDAP)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panelServer, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelAuth, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
					.addGap(18)
					.addComponent(wndButtonTestConnection)
					.addContainerGap()
				)
		);
		
		wndRadioAnonymousUser = new JRadioButton("Anonymous user");
		wndRadioAnonymousUser.addActionListener(new ActionListenerImplementation());
		
		buttonGroup.add(wndRadioAnonymousUser);
		
		wndRadioAnonymousUser.setMnemonic('a');
		// Anonymous starts selected, so updateControlsState keeps the principal and password
		// fields disabled until "Other credentials" is chosen.
		wndRadioAnonymousUser.setSelected(true);
		wndRadioAnonymousUser.setOpaque(false);
		
		wndRadioOther = new JRadioButton("Other credentials");
		
		buttonGroup.add(wndRadioOther);
		
		wndRadioOther.setMnemonic('o');
		wndRadioOther.setOpaque(false);
		wndRadioOther.addActionListener(new ActionListenerImplementation2());
		
		JLabel lblPrincipal = new JLabel("Principal:");
		lblPrincipal.setPreferredSize(new Dimension(130, 16));
		
		wndTextFieldAdminDN = new JTextField();
		wndTextFieldAdminDN.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldAdminDN.setColumns(10);
		
		JLabel lblPassword = new JLabel("Password:");
		
		wndTextFieldPassword = new JPasswordField();
		wndTextFieldPassword.getDocument().addDocumentListener(new TextFieldListener());
		GroupLayout authLayout = new GroupLayout(panelAuth);
		authLayout.setHorizontalGroup(
			authLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(authLayout.createSequentialGroup()
					.addGroup(authLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(wndRadioAnonymousUser)
						.addComponent(wndRadioOther)
						.addGroup(authLayout.createSequentialGroup()
							.addGap(21)
							.addGroup(authLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblPassword, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPrincipal, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
							)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(authLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(wndTextFieldAdminDN)
								.addComponent(wndTextFieldPassword, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
							)
						)
					)
					.addGap(179)
				)
		);
		authLayout.setVerticalGroup(
			authLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(authLayout.createSequentialGroup()
					.addComponent(wndRadioAnonymousUser)
					.addGap(4)
					.addComponent(wndRadioOther)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(authLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPrincipal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndTextFieldAdminDN, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(authLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndTextFieldPassword, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPassword, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					)
					.addGap(32)
				)
		);
		panelAuth.setLayout(authLayout);
		
		JLabel lblServerName = new JLabel("Server Name:");
		lblServerName.setPreferredSize(new Dimension(130, 0));
		
		wndTextFieldServerName = new JTextField();
		wndTextFieldServerName.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldServerName.setColumns(10);

		wndSpinnerPort = new JSpinner();
		// The port starts at 389, accepts 1 to 65534 and steps by 1; ComboBoxEncryptionListener
		// overwrites it whenever the encryption choice changes.
		wndSpinnerPort.setModel(new SpinnerNumberModel(389, 1, 65534, 1));
		wndSpinnerPort.addChangeListener(new ChangeListenerImplementation());
		
		JLabel lblEncryption = new JLabel("Encryption:");
		lblEncryption.setPreferredSize(new Dimension(130, 0));
		
		wndComboBoxEncryption = new JComboBox();
		// The listener is attached before the items. The first addItem into the empty combo
		// selects "LDAP" and fires it: wndSpinnerPort is already built, so it is set to 389
		// (unchanged), and dirty() returns because the state is still RECEIVING_DATA.
		wndComboBoxEncryption.addActionListener(new ComboBoxEncryptionListener());

		wndComboBoxEncryption.addItem("LDAP"); //$NON-NLS-1$
		wndComboBoxEncryption.addItem("LDAP-TLS"); //$NON-NLS-1$
		wndComboBoxEncryption.addItem("LDAP-SSL"); //$NON-NLS-1$
		
		JLabel lblBaseDn = new JLabel("Base DN:");
		lblBaseDn.setPreferredSize(new Dimension(130, 0));
		
		wndTextFieldBaseDN = new JTextField();
		wndTextFieldBaseDN.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldBaseDN.setColumns(10);
		GroupLayout serverLayout = new GroupLayout(panelServer);
		serverLayout.setHorizontalGroup(
			serverLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(serverLayout.createSequentialGroup()
					.addGroup(serverLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(lblServerName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblEncryption, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblBaseDn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(serverLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(serverLayout.createSequentialGroup()
							.addComponent(wndTextFieldServerName, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndSpinnerPort, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
						)
						.addComponent(wndComboBoxEncryption, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndTextFieldBaseDN, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
					)
					.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		serverLayout.setVerticalGroup(
			serverLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(serverLayout.createSequentialGroup()
					.addGroup(serverLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(serverLayout.createSequentialGroup()
							.addGroup(serverLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(wndTextFieldServerName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndSpinnerPort, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							)
							.addGap(6)
							.addComponent(wndComboBoxEncryption, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(6)
							.addComponent(wndTextFieldBaseDN, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						)
						.addGroup(serverLayout.createSequentialGroup()
							.addComponent(lblServerName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addGap(6)
							.addComponent(lblEncryption, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							.addGap(7)
							.addComponent(lblBaseDn, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
						)
					)
					.addGap(2)
				)
		);
		panelServer.setLayout(serverLayout);
		panelConfigurationBody.setLayout(configBodyLayout);
		panelSchema.setLayout(new BorderLayout(0, 0));
		
		JPanel panelSchemaHeader = new JPanel();
		panelSchemaHeader.setBorder(new MatteBorder(0, 0, 1, 0, new Color(192, 192, 192)));
		FlowLayout schemaHeaderLayout = (FlowLayout) panelSchemaHeader.getLayout();
		schemaHeaderLayout.setVgap(2);
		schemaHeaderLayout.setAlignment(FlowLayout.LEFT);
		panelSchema.add(panelSchemaHeader, BorderLayout.NORTH);
		
		JLabel lblSchema = new JLabel("Schema selection");
		lblSchema.setFont(new Font("Dialog", Font.BOLD, 12)); //$NON-NLS-1$
		lblSchema.setForeground(Color.DARK_GRAY);
		panelSchemaHeader.add(lblSchema);
		
		JPanel panelSchemeBody = new JPanel();
		panelSchemeBody.setOpaque(false);
		panelSchema.add(panelSchemeBody, BorderLayout.CENTER);
		
		JLabel lblSchemaName = new JLabel("Schema:");
		
		wndComboSchemes = new JComboBox();
		wndComboSchemes.addActionListener(new ComboBoxSchemeAction());
		
		wndButtonSchemesManage = new JButton("Manage...");
		wndButtonSchemesManage.setMnemonic('m');
		wndButtonSchemesManage.addActionListener(new ButtonSchemeManageAction());
		GroupLayout schemeLayout = new GroupLayout(panelSchemeBody);
		schemeLayout.setHorizontalGroup(
			schemeLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(schemeLayout.createSequentialGroup()
					.addGap(31)
					.addComponent(lblSchemaName, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndComboSchemes, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(wndButtonSchemesManage)
					.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		schemeLayout.setVerticalGroup(
			schemeLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(schemeLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(schemeLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSchemaName)
						.addComponent(wndComboSchemes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndButtonSchemesManage)
					)
					.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		panelSchemeBody.setLayout(schemeLayout);
		setLayout(groupLayout);
		
		// The enable checkbox starts unselected, so this call disables every field and button
		// except the checkbox itself.
		updateControlsState();
	}
	
	@Override
	public String getTitle() {
		return "LDAP Directory Service";
	}

	
	/**
	 * Bound to the anonymous radio: it marks the panel dirty and refreshes enable state, which
	 * disables the principal and password fields. Any exception is shown through the context's
	 * IUIMessageHandler when both exist, and is otherwise dropped.
	 */
	private final class ActionListenerImplementation implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			
			try {
				dirty();
				updateControlsState();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}


	/**
	 * Bound to the port spinner; it only marks the panel dirty, since the port does not affect
	 * which controls are enabled.
	 */
	private final class ChangeListenerImplementation implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			try {
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}
	
	/**
	 * Bound to the "Other credentials" radio; the refresh after dirty() enables principal and
	 * password, provided LDAP is enabled.
	 */
	private final class ActionListenerImplementation2 implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				dirty();
				updateControlsState();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}

	/**
	 * Sets every control from two selections. Example: checkbox on with Anonymous selected enables
	 * server, port, encryption, base DN, schema controls, both radios and Test Connection, but
	 * leaves principal and password off; with the checkbox off everything is off, whatever radio
	 * is chosen. The checkbox itself is never touched here.
	 */
	protected void updateControlsState() {
		
		// When the access check fails, the controls keep whatever enabled state they had.
		if(!checkUAC()) {
			return;
		}
		
		boolean enabled = wndCheckBoxEnableLDAP.isSelected();
		boolean enabledAuth = wndRadioOther.isSelected();
		wndTextFieldServerName.setEnabled(enabled);
		wndTextFieldBaseDN.setEnabled(enabled);
		wndComboBoxEncryption.setEnabled(enabled);
		wndSpinnerPort.setEnabled(enabled);
		wndTextFieldAdminDN.setEnabled(enabledAuth && enabled);
		wndTextFieldPassword.setEnabled(enabledAuth && enabled);
		wndButtonSchemesManage.setEnabled(enabled);
		wndComboSchemes.setEnabled(enabled);
		wndRadioAnonymousUser.setEnabled(enabled);
		wndRadioOther.setEnabled(enabled);
		wndButtonTestConnection.setEnabled(enabled);
	}

	/**
	 * Bound to the enable checkbox; the refresh after dirty() applies its new value to the whole
	 * form.
	 */
	private final class CheckBoxLDAPEnableAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			
			try {
				dirty();
				updateControlsState();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}
	
	/**
	 * A null selection, such as an empty combo, returns without marking dirty. Any item that is
	 * not a ComboBoxSchemeItem makes the cast throw, and the exception is shown through the
	 * message handler.
	 */
	private final class ComboBoxSchemeAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			
			try {
				ComboBoxSchemeItem item = (ComboBoxSchemeItem) wndComboSchemes.getSelectedItem();
				if(item == null) {
					return;
				}
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}

	private final class ButtonSchemeManageAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
		}
	}

	
	/**
	 * Each click builds a new Ldap from the current getSettings() and runs a live authenticate.
	 * The success box appears only when the context and its handler are present.
	 */
	private final class ButtonTestConnectionAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				Ldap ldap = new Ldap();
				ldap.setSettings(context, getSettings());
				// Any failure here throws, which skips the success message and sends the exception
				// to showException instead.
				ldap.authenticate(context);
				
				if(context != null) {
					IUIMessageHandler handler = context.get(IUIMessageHandler.class);
					if(handler != null) {
						handler.showMessageBox("Connection successful!");
					}
				}
				
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}
	
	/**
	 * LDAP-SSL sets the port to 636, and LDAP or LDAP-TLS sets it to 389, replacing any port typed
	 * by hand. When the value actually changes, the spinner's own listener also calls dirty(), so
	 * in NORMAL state one switch can send two CmdDirty commands.
	 */
	private final class ComboBoxEncryptionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Guards against being called before the spinner has been created.
				if(wndSpinnerPort == null) {
					return;
				}
				String val = (String) wndComboBoxEncryption.getSelectedItem();
				if(StringHelper.equal(val, LDAP_SSL)) {
					wndSpinnerPort.setValue(636);
				} else {
					wndSpinnerPort.setValue(389);
				}
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}
	
	/**
	 * Each text field gets its own instance. Inserts, removals and attribute changes all mark the
	 * panel dirty, so in NORMAL state every keystroke sends a CmdDirty.
	 */
	private final class TextFieldListener implements DocumentListener {
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			try {
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			try {
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			try {
				dirty();
			} catch(Exception ex) {
				if(context != null) {
					IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if(ui != null) {
						ui.showException(ex);
					}
				}
			}
		}
	}
	
	/**
	 * Drops to RECEIVING_DATA while refreshing the controls, so nothing is reported dirty, then
	 * ends in NORMAL. From then on user edits send CmdDirty.
	 */
	public void setSettings(ILdapSettings _ldapSettings) {
		this.ldapSettings = _ldapSettings;
		setState(ContentPanelState.RECEIVING_DATA);
		updateControlsState();
		setState(ContentPanelState.NORMAL);
	}
	
	private void fillComboBoxWithLdapSchemas() {
		
	}

	/**
	 * Returns a new LdapSettings object on each call; Test Connection hands it straight to
	 * Ldap.setSettings.
	 */
	public ILdapSettings getSettings() {
		LdapSettings ldap = new LdapSettings();
		
		return ldap;
	}

	/**
	 * Does nothing unless the state is NORMAL, so the constructor and setSettings can change
	 * controls without the panel reporting unsaved changes.
	 */
	protected void dirty() throws Exception {
		if(getState() != ContentPanelState.NORMAL) {
			return; // forbid dirty state changing when receiving data state
		}
		
		// Goes through the process-wide dispatcher singleton; an exception from sending reaches
		// the calling listener, which shows it through the message handler.
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));
	}

	/**
	 * Re-evaluates control state at once, so a permission change shows without another user
	 * action.
	 */
	public void setUAC(IAccessControlUser _uac) {
		uac = _uac;
		updateControlsState();
	}

	/**
	 * Returns true in every case, so updateControlsState always applies its enable rules.
	 */
	protected boolean checkUAC() {
		return true;
	}

}
