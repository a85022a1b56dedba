/*
 * Edits the LDAP directory-service settings of one server in a Swing form: directory type, host,
 * port, protocol, base DN, user name and password, plus buttons to manage the query schema and to
 * test the connection. The constructor builds the controls and then calls setSettings, which fills
 * the combo boxes and fields from an ILdapSettings and only at its end switches the panel state to
 * NORMAL. Every listener funnels edits into dirty(), which acts only in the NORMAL state; it sends
 * a CmdDirty for the server and then apply() copies all control values back into the same settings
 * object. The panel state is the shared switch that keeps programmatic loading from being treated
 * as user edits. Changing the directory type replaces the settings' schema, the Manage dialog
 * edits that schema, and Test Connection builds a separate settings object from the controls.
 */
package msh.app.lib.ui.panel.content.ldap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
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
import msh.app.lib.ldap.LdapFactory;
import msh.app.lib.ldap.LdapProtocolType;
import msh.app.lib.ldap.LdapSettings;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.dlg.ldap.DlgLdapSchemeConfiguratorEx;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;

public class DirectoryServicesPanel extends AbstractContentPanel {
	
	private static final long serialVersionUID = 7954452066711685370L;
	private final IServerDesc server;
	private final IContext context;
	protected IAccessControlUser uac = null;
	
	private JTextField wndTextFieldServerName;
	private JTextField wndTextFieldAdminDN;
	private JPasswordField wndTextFieldPassword;
	private JTextField wndTextFieldBaseDN;
	private JComboBox<CBI_ProtocolType> wndComboBoxProtocol;
	private JSpinner wndSpinnerPort;
	/**
	 * The settings object that apply() writes into after each edit; CBL_LdapType also replaces its
	 * schema, and the Manage dialog edits that schema in place.
	 */
	private ILdapSettings settings = null;
	private JButton wndButtonSchemesManage;
	private JButton wndButtonTestConnection;
	private JComboBox<CBI_LdapType> wndComboLdapType;
	
	
	/**
	 * Create the panel.
	 * @param ctx Context
	 * @param server Server description
	 * @param settings Settings
	 */
	public DirectoryServicesPanel(final IContext ctx, final IServerDesc server, final ILdapSettings settings) {
		this.context = ctx; this.server = server; this.settings = settings;
		// dirty() returns at once unless the state is NORMAL, and nothing sets NORMAL until
		// setSettings has finished loading values.
		setState(ContentPanelState.RECEIVING_DATA);
		setBackground(Color.WHITE);

		JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		// The content panel stretches horizontally between the container gaps but keeps a fixed
		// 400 px height; any extra vertical space goes to the bottom gap.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE))
		);

		JPanel integrationPanel = new JPanel();
		FlowLayout fl_integrationPanel = (FlowLayout) integrationPanel.getLayout();
		fl_integrationPanel.setAlignment(FlowLayout.LEFT);
		fl_integrationPanel.setVgap(2);
		integrationPanel.setBorder(new MatteBorder(0, 0, 1, 0, (Color) new Color(192, 192, 192)));

		JLabel lblIntegration = new JLabel("Integration");
		lblIntegration.setForeground(Color.DARK_GRAY);
		lblIntegration.setFont(new Font("Dialog", Font.BOLD, 12));
		integrationPanel.add(lblIntegration);

		JPanel connectionPanel = new JPanel();
		connectionPanel.setOpaque(false);
		GridBagLayout gbl_connectionPanel = new GridBagLayout();
		// Columns hold the label, the field, the port label, the 50 px spinner and a weight-1
		// column that takes the spare width; rows 0 to 5 hold server/port, protocol, base DN, user
		// name, password and the test button. The trailing zero width and Double.MIN_VALUE weight
		// add a spare column and row beyond those used.
		gbl_connectionPanel.columnWidths = new int[]{150, 150, 0, 50, 0, 0};
		gbl_connectionPanel.rowHeights = new int[]{25, 0, 0, 0, 0, 0, 0};
		gbl_connectionPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_connectionPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		connectionPanel.setLayout(gbl_connectionPanel);

		JLabel lblServer = new JLabel("Server:");
		GridBagConstraints gbc_lblServer = new GridBagConstraints();
		gbc_lblServer.anchor = GridBagConstraints.WEST;
		gbc_lblServer.fill = GridBagConstraints.VERTICAL;
		gbc_lblServer.insets = new Insets(0, 0, 5, 5);
		gbc_lblServer.gridx = 0;
		gbc_lblServer.gridy = 0;
		connectionPanel.add(lblServer, gbc_lblServer);

		wndTextFieldServerName = new JTextField();
		wndTextFieldServerName.setPreferredSize(new Dimension(0, 23));
		GridBagConstraints gbc_wndTextFieldServerName = new GridBagConstraints();
		gbc_wndTextFieldServerName.fill = GridBagConstraints.BOTH;
		gbc_wndTextFieldServerName.insets = new Insets(0, 0, 5, 5);
		gbc_wndTextFieldServerName.gridx = 1;
		gbc_wndTextFieldServerName.gridy = 0;
		connectionPanel.add(wndTextFieldServerName, gbc_wndTextFieldServerName);
		wndTextFieldServerName.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldServerName.setColumns(10);

		JLabel lblPort = new JLabel("Port:");
		GridBagConstraints gbc_lblPort = new GridBagConstraints();
		gbc_lblPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblPort.gridx = 2;
		gbc_lblPort.gridy = 0;
		connectionPanel.add(lblPort, gbc_lblPort);

		wndSpinnerPort = new JSpinner();
		GridBagConstraints gbc_wndSpinnerPort = new GridBagConstraints();
		gbc_wndSpinnerPort.fill = GridBagConstraints.BOTH;
		gbc_wndSpinnerPort.insets = new Insets(0, 0, 5, 5);
		gbc_wndSpinnerPort.gridx = 3;
		gbc_wndSpinnerPort.gridy = 0;
		connectionPanel.add(wndSpinnerPort, gbc_wndSpinnerPort);
		// Port range is 1 to 65534, starting at 389. The listener is added after setModel, so the
		// model swap itself never reaches dirty().
		wndSpinnerPort.setModel(new SpinnerNumberModel(389, 1, 65534, 1));
		wndSpinnerPort.addChangeListener(new ChangeListenerImplementation());

		JLabel lblAuthentication = new JLabel("Protocol:");
		GridBagConstraints gbc_lblAuthentication = new GridBagConstraints();
		gbc_lblAuthentication.anchor = GridBagConstraints.WEST;
		gbc_lblAuthentication.fill = GridBagConstraints.VERTICAL;
		gbc_lblAuthentication.insets = new Insets(0, 0, 5, 5);
		gbc_lblAuthentication.gridx = 0;
		gbc_lblAuthentication.gridy = 1;
		connectionPanel.add(lblAuthentication, gbc_lblAuthentication);

		wndComboBoxProtocol = new JComboBox<CBI_ProtocolType>();
		wndComboBoxProtocol.setPreferredSize(new Dimension(0, 23));
		GridBagConstraints gbc_wndComboBoxEncryption = new GridBagConstraints();
		gbc_wndComboBoxEncryption.insets = new Insets(0, 0, 5, 5);
		gbc_wndComboBoxEncryption.fill = GridBagConstraints.BOTH;
		gbc_wndComboBoxEncryption.gridx = 1;
		gbc_wndComboBoxEncryption.gridy = 1;
		connectionPanel.add(wndComboBoxProtocol, gbc_wndComboBoxEncryption);
		// Picking a protocol overwrites the port; see CBL_LdapProtocol.
		wndComboBoxProtocol.addActionListener(new CBL_LdapProtocol());

		JLabel lblBaseDn = new JLabel("Base DN:");
		GridBagConstraints gbc_lblBaseDn = new GridBagConstraints();
		gbc_lblBaseDn.anchor = GridBagConstraints.WEST;
		gbc_lblBaseDn.fill = GridBagConstraints.VERTICAL;
		gbc_lblBaseDn.insets = new Insets(0, 0, 5, 5);
		gbc_lblBaseDn.gridx = 0;
		gbc_lblBaseDn.gridy = 2;
		connectionPanel.add(lblBaseDn, gbc_lblBaseDn);

		wndTextFieldBaseDN = new JTextField();
		wndTextFieldBaseDN.setPreferredSize(new Dimension(0, 23));
		GridBagConstraints gbc_wndTextFieldBaseDN = new GridBagConstraints();
		gbc_wndTextFieldBaseDN.fill = GridBagConstraints.BOTH;
		// Spanning columns 1 to 3 makes the base DN field end at the spinner's right edge; the
		// user name and password fields do the same.
		gbc_wndTextFieldBaseDN.gridwidth = 3;
		gbc_wndTextFieldBaseDN.insets = new Insets(0, 0, 5, 5);
		gbc_wndTextFieldBaseDN.gridx = 1;
		gbc_wndTextFieldBaseDN.gridy = 2;
		connectionPanel.add(wndTextFieldBaseDN, gbc_wndTextFieldBaseDN);
		wndTextFieldBaseDN.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldBaseDN.setColumns(10);

		JPanel detailsPanel = new JPanel();
		FlowLayout fl_detailsPanel = (FlowLayout) detailsPanel.getLayout();
		fl_detailsPanel.setAlignment(FlowLayout.LEFT);
		fl_detailsPanel.setVgap(2);
		detailsPanel.setBorder(new MatteBorder(0, 0, 1, 0, (Color) new Color(192, 192, 192)));

		JPanel schemaPanel = new JPanel();
		schemaPanel.setBorder(new MatteBorder(0, 0, 1, 0, (Color) new Color(192, 192, 192)));
		FlowLayout flowLayout_2 = (FlowLayout) schemaPanel.getLayout();
		flowLayout_2.setVgap(2);
		flowLayout_2.setAlignment(FlowLayout.LEFT);

		JLabel lblSchema = new JLabel("Schema");
		lblSchema.setFont(new Font("Dialog", Font.BOLD, 12));
		lblSchema.setForeground(Color.DARK_GRAY);
		schemaPanel.add(lblSchema);

		JPanel directoryTypePanel = new JPanel();
		directoryTypePanel.setOpaque(false);

		JPanel schemeButtonPanel = new JPanel();
		schemeButtonPanel.setOpaque(false);

		JLabel wndLabelInfo = new JLabel("<html>Please read documentation how to fetch data from Directory Services.</html>");
		wndLabelInfo.setIcon(new ImageIcon(DirectoryServicesPanel.class.getResource("/resources/information.gif")));
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addComponent(integrationPanel, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(connectionPanel, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(directoryTypePanel, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
					.addContainerGap())
				.addComponent(detailsPanel, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
				.addComponent(schemaPanel, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(schemeButtonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndLabelInfo, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(46, Short.MAX_VALUE))
		);
		// This vertical group alone sets the top-to-bottom order: Integration header, directory
		// type, Connection Details header, connection fields, Schema header, the Manage button,
		// then the info label. The horizontal group only sets widths.
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addComponent(integrationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(directoryTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(connectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(schemaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(schemeButtonPanel, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndLabelInfo)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GridBagLayout gbl_schemeButtonPanel = new GridBagLayout();
		// The empty 150 px first column pushes the Manage button to the same x position as the
		// fields in the panels above, whose label columns are also 150 px wide.
		gbl_schemeButtonPanel.columnWidths = new int[]{150, 290, 0};
		gbl_schemeButtonPanel.rowHeights = new int[]{0, 0};
		gbl_schemeButtonPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_schemeButtonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		schemeButtonPanel.setLayout(gbl_schemeButtonPanel);

		wndButtonSchemesManage = new JButton("Manage...");
		wndButtonSchemesManage.setPreferredSize(new Dimension(126, 26));
		GridBagConstraints gbc_wndButtonSchemesManage = new GridBagConstraints();
		gbc_wndButtonSchemesManage.anchor = GridBagConstraints.WEST;
		gbc_wndButtonSchemesManage.gridx = 1;
		gbc_wndButtonSchemesManage.gridy = 0;
		schemeButtonPanel.add(wndButtonSchemesManage, gbc_wndButtonSchemesManage);
		wndButtonSchemesManage.setMnemonic('m');
		wndButtonSchemesManage.addActionListener(new ButtonSchemeManageAction());

		GridBagLayout gbl_directoryTypePanel = new GridBagLayout();
		// The label sits in the 150 px first column and the type combo spans columns 1 and 2.
		gbl_directoryTypePanel.columnWidths = new int[]{150, 0, 150, 0};
		gbl_directoryTypePanel.rowHeights = new int[]{0, 0};
		gbl_directoryTypePanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_directoryTypePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		directoryTypePanel.setLayout(gbl_directoryTypePanel);

		JLabel lblDirectoryType = new JLabel("Directory type:");
		GridBagConstraints gbc_lblDirectoryType = new GridBagConstraints();
		gbc_lblDirectoryType.anchor = GridBagConstraints.WEST;
		gbc_lblDirectoryType.insets = new Insets(0, 0, 0, 5);
		gbc_lblDirectoryType.gridx = 0;
		gbc_lblDirectoryType.gridy = 0;
		directoryTypePanel.add(lblDirectoryType, gbc_lblDirectoryType);

		wndComboLdapType = new JComboBox<CBI_LdapType>();
		wndComboLdapType.setPreferredSize(new Dimension(270, 23));
		GridBagConstraints gbc_wndComboType = new GridBagConstraints();
		gbc_wndComboType.gridwidth = 2;
		gbc_wndComboType.fill = GridBagConstraints.BOTH;
		gbc_wndComboType.gridx = 1;
		gbc_wndComboType.gridy = 0;
		directoryTypePanel.add(wndComboLdapType, gbc_wndComboType);
		wndComboLdapType.addActionListener(new CBL_LdapType());

		JLabel lblConnectionDetails = new JLabel("Connection Details");
		detailsPanel.add(lblConnectionDetails);
		lblConnectionDetails.setForeground(Color.DARK_GRAY);
		lblConnectionDetails.setFont(new Font("Dialog", Font.BOLD, 12));

		JLabel lblAdministrativeDn = new JLabel("User name:");
		GridBagConstraints gbc_lblAdministrativeDn = new GridBagConstraints();
		gbc_lblAdministrativeDn.anchor = GridBagConstraints.WEST;
		gbc_lblAdministrativeDn.insets = new Insets(0, 0, 5, 5);
		gbc_lblAdministrativeDn.gridx = 0;
		gbc_lblAdministrativeDn.gridy = 3;
		connectionPanel.add(lblAdministrativeDn, gbc_lblAdministrativeDn);
		lblAdministrativeDn.setPreferredSize(new Dimension(130, 16));

		wndTextFieldAdminDN = new JTextField();
		wndTextFieldAdminDN.setPreferredSize(new Dimension(0, 23));
		GridBagConstraints gbc_wndTextFieldAdminDN = new GridBagConstraints();
		gbc_wndTextFieldAdminDN.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndTextFieldAdminDN.gridwidth = 3;
		gbc_wndTextFieldAdminDN.insets = new Insets(0, 0, 5, 5);
		gbc_wndTextFieldAdminDN.gridx = 1;
		gbc_wndTextFieldAdminDN.gridy = 3;
		connectionPanel.add(wndTextFieldAdminDN, gbc_wndTextFieldAdminDN);
		wndTextFieldAdminDN.getDocument().addDocumentListener(new TextFieldListener());
		wndTextFieldAdminDN.setColumns(10);

		JLabel lblPassword = new JLabel("Password:");
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.anchor = GridBagConstraints.WEST;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 0;
		gbc_lblPassword.gridy = 4;
		connectionPanel.add(lblPassword, gbc_lblPassword);

		wndTextFieldPassword = new JPasswordField();
		wndTextFieldPassword.setPreferredSize(new Dimension(0, 23));
		GridBagConstraints gbc_wndTextFieldPassword = new GridBagConstraints();
		gbc_wndTextFieldPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndTextFieldPassword.gridwidth = 3;
		gbc_wndTextFieldPassword.insets = new Insets(0, 0, 5, 5);
		gbc_wndTextFieldPassword.gridx = 1;
		gbc_wndTextFieldPassword.gridy = 4;
		connectionPanel.add(wndTextFieldPassword, gbc_wndTextFieldPassword);

		wndButtonTestConnection = new JButton("Test Connection");
		GridBagConstraints gbc_wndButtonTestConnection = new GridBagConstraints();
		gbc_wndButtonTestConnection.anchor = GridBagConstraints.WEST;
		gbc_wndButtonTestConnection.insets = new Insets(0, 0, 0, 5);
		gbc_wndButtonTestConnection.gridx = 1;
		gbc_wndButtonTestConnection.gridy = 5;
		connectionPanel.add(wndButtonTestConnection, gbc_wndButtonTestConnection);
		wndButtonTestConnection.addActionListener(new ButtonTestConnectionAction());
		wndTextFieldPassword.getDocument().addDocumentListener(new TextFieldListener());
		contentPanel.setLayout(gl_contentPanel);
		setLayout(groupLayout);
		// Adding items and setting text here fires the listeners attached above, which is why the
		// state is still RECEIVING_DATA until setSettings ends.
		setSettings(settings);
		updateControlsState();
	}
	
	
	/**
	 * Sets the settings
	 * @param ldapSettings Settings
	 */
	protected void setSettings(final ILdapSettings ldapSettings) {
		// Loading calls setText, setValue and setSelectedItem, all of which fire listeners. With
		// the state not NORMAL, dirty() and CBL_LdapType ignore them; otherwise half-filled
		// controls would be applied back into the settings and the loaded schema would be replaced
		// by a default one.
		setState(ContentPanelState.RECEIVING_DATA);
		settings = ldapSettings;
		// Adding the first item to an empty combo selects it, so with null settings the type shows
		// None and the protocol LDAP. That first protocol item also fires CBL_LdapProtocol, which
		// sets the port to 389; the dirty() call this triggers is ignored while loading.
		wndComboLdapType.addItem(new CBI_LdapType(LdapType.NONE));
		wndComboLdapType.addItem(new CBI_LdapType(LdapType.ACTIVE_DIRECTORY));
		wndComboLdapType.addItem(new CBI_LdapType(LdapType.ZIMBRA));
		wndComboBoxProtocol.addItem(new CBI_ProtocolType(LdapProtocolType.LDAP));
		wndComboBoxProtocol.addItem(new CBI_ProtocolType(LdapProtocolType.SSL));
		wndComboBoxProtocol.addItem(new CBI_ProtocolType(LdapProtocolType.TLS));
		if (ldapSettings != null) {
			// A new wrapper is passed, so the combo finds the listed item through
			// CBI_LdapType.equals, which compares the wrapped type. If no listed item matches, the
			// selection stays as it was.
			wndComboLdapType.setSelectedItem(new CBI_LdapType(ldapSettings.getType()));
			wndTextFieldServerName.setText(ldapSettings.getServerName());
			wndTextFieldAdminDN.setText(ldapSettings.getAdminDN());
			wndTextFieldBaseDN.setText(ldapSettings.getBaseDN());
			wndTextFieldPassword.setText(ldapSettings.getPassword());
			wndSpinnerPort.setValue(ldapSettings.getPort());
		}
		// Runs after the type is selected so the enabled state matches the loaded type, for
		// example everything disabled for None.
		updateControlsState();
		setState(ContentPanelState.NORMAL);
	}
	
	
	/**
	 * Copies every control into the held settings object. dirty() calls it after each edit, so the
	 * settings follow the form without a separate save step. Text fields are trimmed but the
	 * password is stored as typed. Both combos need a selected item, or the cast result is null
	 * and getType() throws.
	 */
	public void apply() {
		settings.setType(((CBI_LdapType)wndComboLdapType.getSelectedItem()).getType());
		settings.setAdminDN(wndTextFieldAdminDN.getText().trim());
		settings.setBaseDN(wndTextFieldBaseDN.getText().trim());
		settings.setPassword(new String(wndTextFieldPassword.getPassword()));
		settings.setPort((Integer)wndSpinnerPort.getValue());
		settings.setServerName(wndTextFieldServerName.getText().trim());
		settings.setProtocolType(((CBI_ProtocolType)wndComboBoxProtocol.getSelectedItem()).getType());
		settings.setSchema(settings.getSchema());
	} 
	
	
	@Override
	public String getTitle() {
		return "LDAP Directory Service";
	}
	
	
	protected void updateControlsState() {
		// checkUAC can veto any change, in which case every control keeps its current enabled
		// state.
		if (! checkUAC()) return;
		final CBI_LdapType type = (CBI_LdapType)wndComboLdapType.getSelectedItem();
		if (type != null) {
			// Example: None disables the connection fields and both buttons, while Active
			// Directory or Zimbra enables them all. The type combo itself is never disabled here,
			// so the user can always switch back.
			final boolean enabled = type.getType() != LdapType.NONE;
			wndTextFieldServerName.setEnabled(enabled);
			wndTextFieldBaseDN.setEnabled(enabled);
			wndComboBoxProtocol.setEnabled(enabled);
			wndSpinnerPort.setEnabled(enabled);
			wndTextFieldAdminDN.setEnabled(enabled);
			wndTextFieldPassword.setEnabled(enabled);
			wndButtonSchemesManage.setEnabled(enabled);
			wndButtonTestConnection.setEnabled(enabled);
		}
	}
	


	// --------------------------------------------------------------------------------------
	// INTERNAL CLASSES
	// --------------------------------------------------------------------------------------

	
	/**
	 * Ldap Type
	 */
	public class CBI_LdapType {
		
		/**
		 * Combo item wrapping an LdapType; the combo shows its toString text and the panel reads
		 * the type back with getType.
		 */
		private LdapType type = LdapType.NONE;
		
		
		public CBI_LdapType(final LdapType t) {
			this.type = t;
		}
		
		
		@Override
		public String toString() {
			// Gives the label the combo shows; a type without a case here falls back to Object's
			// default text.
			switch (type) {
			case ACTIVE_DIRECTORY: return "Active Directory";
			case NONE: return "None";
			case ZIMBRA: return "Zimbra Collaboration Suite";
			default: return super.toString();
			}
		}
		

		public LdapType getType() {
			return this.type;
		}
		
		
		@Override
		public boolean equals(Object obj) {
			// Two wrappers are equal when they hold the same LdapType, which lets setSelectedItem
			// match a freshly built wrapper. Any other object is compared by identity.
			if (! (obj instanceof CBI_LdapType)) return super.equals(obj);
			final CBI_LdapType oth = (CBI_LdapType)obj;
			return this.getType() == oth.getType();
		}
		
	}
	
	
	/**
	 * Ldap Protocol Type 
	 */
	public class CBI_ProtocolType {
		
		/**
		 * Combo item wrapping an LdapProtocolType, read back by apply() and getSettings().
		 */
		private LdapProtocolType type = LdapProtocolType.LDAP;
		
		
		public CBI_ProtocolType(final LdapProtocolType t) {
			this.type = t;
		}
		
		
		public LdapProtocolType getType() {
			return this.type;
		}
		
		
		@Override
		public String toString() {
			// Display labels for the protocol combo; unknown values fall back to Object's default
			// text.
			switch (type) {
			case LDAP: return "LDAP";
			case SSL: return "LDAP SSL";
			case TLS: return "LDAP TLS";
			default: return super.toString();
			}
		}
		
		
		@Override
		public boolean equals(Object obj) {
			// Equality by wrapped protocol type, so a freshly built wrapper matches the listed
			// item.
			if (! (obj instanceof CBI_ProtocolType)) return super.equals(obj);
			final CBI_ProtocolType oth = (CBI_ProtocolType)obj;
			return this.getType() == oth.getType();
		}
		
	}
	
	
	// --------------------------------------------------------------------------------------
	// GUI events
	// --------------------------------------------------------------------------------------

	
    private final class CBL_LdapProtocol implements ActionListener {
        /**
         * The spinner check guards the case where the combo fires before the port spinner exists.
         */
        public void actionPerformed(final ActionEvent e) {
        	try {
				if (wndSpinnerPort == null) return;
				final CBI_ProtocolType proto = (CBI_ProtocolType) wndComboBoxProtocol.getSelectedItem();
				// Only SSL gets 636; LDAP and TLS both get 389. Any port the user typed is
				// overwritten. Example: port 10389, then choosing LDAP SSL sets 636, and choosing
				// LDAP TLS afterwards sets 389.
				switch (proto.getType()) {
					case SSL: wndSpinnerPort.setValue(636); break;
					default: wndSpinnerPort.setValue(389);
				}
	            // If setValue actually changed the port, the spinner's ChangeListener has already
	            // called dirty(), so one protocol change can send the dirty command twice. Both
	            // calls do nothing outside the NORMAL state.
	            dirty();
        	} catch (Exception ex) {
				// Errors go to the context's message handler. With no context or no handler the
				// exception is dropped and the panel keeps running; every listener below handles
				// errors this way.
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}
        	}
        }
    }
	
	
    private final class ChangeListenerImplementation implements ChangeListener {
        /**
         * Any spinner value change, whether typed or stepped, counts as an edit.
         */
        public void stateChanged(final ChangeEvent event) {
			try {
	            dirty();
			} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
			}
        }
    }

    
    private final class CBL_LdapType implements ActionListener {
        public void actionPerformed(final ActionEvent ev) {
        	try {
				// Ignores selections made while loading in setSettings. Otherwise the schema that
				// came with the stored settings would be replaced by a default one.
				if (state != ContentPanelState.NORMAL) return;
				final CBI_LdapType item = (CBI_LdapType)wndComboLdapType.getSelectedItem();
				// A user change of type always installs a fresh schema from LdapFactory.
				// Attributes and queries edited through Manage for the previous type are
				// discarded, and switching back does not restore them.
				final LdapSchema schema = LdapFactory.createSchema(item.getType());
				settings.setSchema(schema);
				// Refreshes the enabled state before dirty() applies, so choosing None disables
				// the fields right away.
				updateControlsState();
	            dirty();
        	} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}
        	}
        }
    }

    
    private final class TextFieldListener implements DocumentListener {
        /**
         * All three document callbacks treat any insert, removal or attribute change as an edit.
         * The setText calls made during loading fire them too, but dirty() ignores those.
         */
        public void changedUpdate(final DocumentEvent event) {
			try {
	            dirty();
			} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
			}
        }
        public void insertUpdate(final DocumentEvent event) {
			try {
	            dirty();
			} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
			}
        }
        public void removeUpdate(final DocumentEvent event) {
			try {
	            dirty();
			} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
			}
        }
    }
    
    
	/**
	 * Manage schemes
	 */
    private final class ButtonSchemeManageAction implements ActionListener {
        public void actionPerformed(final ActionEvent ev) {
        	DlgLdapSchemeConfiguratorEx dlg = null;
        	try {
        		// The dialog is parented to the main frame taken from the UI environment in the
        		// context.
        		final IUIEnvContext env = context.get(IUIEnvContext.class);
        		final LdapSchema schema = settings.getSchema();
				// With no schema in the settings there is nothing to edit, so the button does
				// nothing and shows no message.
				if (schema == null) return;
				dlg = new DlgLdapSchemeConfiguratorEx(env.getMainFrame(), context, settings);
				dlg.setAttributes(schema.getEntryAttributes());
				dlg.setQueries(schema.getQueries());
				// Only OK writes the dialog's attributes and queries back into the schema, in
				// place. Cancel leaves the schema unchanged and the panel is not marked dirty.
				if (dlg.showDialog() != DialogResult.OK) return;
				schema.setEntryAttributes(dlg.getAttributes());
				schema.setQueries(dlg.getQueries());
	            dirty();
	            updateControlsState();
        	} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
        	} finally {
        		// The finally block runs on every exit path, including the early returns and
        		// exceptions above, so the dialog is disposed whenever it was created.
        		MiscHelper.disposeQuietly(dlg);
        	}
        }
    }

    
    /**
     * Test connection
     */
    private final class ButtonTestConnectionAction implements ActionListener {
        public void actionPerformed(final ActionEvent e) {
        	try {
				final Ldap ldap = new Ldap();
				// Builds a separate settings object from the current controls, so the test uses
				// what is on screen without writing into the stored settings.
				ldap.setSettings(context, getSettings());
				// A failed bind throws into the catch below and is shown as an exception; the
				// success message is reached only when authenticate returns normally.
				ldap.authenticate(context);
				if (context != null) {
					final IUIMessageHandler handler = context.get(IUIMessageHandler.class);
					if (handler != null) handler.showMessageBox("Connection successful!");
				}
			} catch (Exception ex) {
				if (context != null) {
					final IUIMessageHandler ui = context.get(IUIMessageHandler.class);
					if (ui != null) ui.showException(ex);
				}				
			}
        }
    }

    
    /**
     * Builds a new settings instance from the current control values.
     * @return ILdapSettings Settings
     */
    protected ILdapSettings getSettings() {
    	// Same mapping from controls to settings as apply(), but into a new LdapSettings. It
    	// carries the same trim rules and the same need for a selected item in both combos.
    	final LdapSettings ldap = new LdapSettings();
		ldap.setType(((CBI_LdapType)wndComboLdapType.getSelectedItem()).getType());
		ldap.setAdminDN(wndTextFieldAdminDN.getText().trim());
		ldap.setBaseDN(wndTextFieldBaseDN.getText().trim());
		ldap.setPassword(new String(wndTextFieldPassword.getPassword()));
		ldap.setPort((Integer)wndSpinnerPort.getValue());
		ldap.setServerName(wndTextFieldServerName.getText().trim());
		ldap.setProtocolType(((CBI_ProtocolType)wndComboBoxProtocol.getSelectedItem()).getType());
		// No control holds the schema, so it is taken from the stored settings.
		ldap.setSchema(settings.getSchema());
    	return ldap;
    }
    
    
    // --------------------------------------------------------------------------------------
    // Internal helpers
    // --------------------------------------------------------------------------------------


	protected void dirty() throws Exception {
		// Only the NORMAL state passes, which blocks the listener calls fired while setSettings
		// loads values.
		if (getState() != ContentPanelState.NORMAL) return;
		// inform entire system that this panel has been modified
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(server));		
		// Copies the controls into the settings right after the dirty command is sent, so each
		// edit reaches the settings object immediately.
		this.apply();
	}

	
	/**
	 * Set current access control settings
	 * @param uac Access instance
	 */
	public void setUAC(final IAccessControlUser uac) {
		// Refreshes the enabled state at once so a checkUAC override takes effect without waiting
		// for another edit.
		this.uac = uac;
		updateControlsState();
	}
	

	/**
	 * Any modification to the controls state also should be enabled/disabled
	 * based on specified uac.
	 */
	protected boolean checkUAC() {
		// Returning false makes updateControlsState leave every control unchanged. Here it always
		// returns true, so enabling depends on the directory type alone.
		return true;
	}


}
