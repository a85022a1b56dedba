/*
 * Builds a license page for one server and fills it from responses that arrive later. The
 * constructor lays out three titled sections (license details, manage license, quick access) with
 * GroupLayout and registers the panel with DataDispatcher, and dispose undoes that registration.
 * update marks the panel as loading and sends a RequestLicense. receive(RequestLicense) then
 * resets every value field to N/A and fills in the token, validity, type, expiry, licensing basis,
 * owner and version cap. receive(LicenseKeyReq) only moves the panel state after a key import
 * started by the import button. Both setState overloads drive the global loading indicator through
 * CmdLoading, and subclasses supply the link URLs and the optional type text.
 */
package msh.app.lib.ui.panel.content.license;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import msh.app.lib.ServerDescTest;
import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.ILicenseValid;
import msh.app.lib.license.iface.LicenseType;
import msh.app.lib.ui.commands.CmdLoading;
import msh.app.lib.ui.panel.content.events.LicenseKeyReq;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

/**
 * Abstract because the trial, purchase and import-help URLs and the extra type text come from
 * subclasses; the trial and purchase links are hidden when their URL method returns null.
 */
public abstract class LicenseContentPanel2 extends AbstractContentPanel {
	/**
	 * Server the panel describes; it goes into every request the panel sends, and a ServerDescTest
	 * instance disables the key import button.
	 */
	private final IServerDesc serverDesc;
	/**
	 * Service lookup used to fetch IUIEnvContext for the dialog owner and IUIMessageHandler for
	 * message boxes and errors.
	 */
	private IContext context;
	private static final long serialVersionUID = -1254664891389909887L;
	private JLabel wndLabelExpiryDate;
	private JLabel wndLabelLicenseType;
	private JLabel wndLabelLicensedPer;
	private JLabel wndLabelLicenseValidInfo;
	/**
	 * A read-only, borderless text field rather than a label, so the token can be selected; its
	 * text is also what the copy link puts on the clipboard and what the trial link appends to its
	 * URL.
	 */
	private JTextField wndLabelServerToken;
	private JLabel wndLabelRegisteredBy;
	private JLabel wndLabelVersionLimit;
	private JLabel wndLabelGetTrialLicense;
	private JLabel wndLabelBuyFullLicense;
	private JLabel wndLabelLicenseTypeAdditonalInfo;
	private JButton wndButtonEnterLicense;

	/**
	 * Lets the user pick a key file and submits its absolute path in a LicenseKeyReq for
	 * serverDesc; cancelling the chooser does nothing.
	 */
	private final class ButtonEnterLicenseAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent ev) {
			try {
				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				JFileChooser dlg = new JFileChooser();
				// The filter lists files ending in .key, and FILES_ONLY keeps directories from
				// being chosen.
				dlg.setFileFilter(new FileNameExtensionFilter("License key (license.key)", "key"));
				dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// The main frame is the dialog owner, so the chooser is centred on and modal to
				// it.
				int res = dlg.showDialog(env.getMainFrame(), "Import");
				if (res == JFileChooser.APPROVE_OPTION) {
					File selectedFile = dlg.getSelectedFile();
					LicenseKeyReq req = new LicenseKeyReq(serverDesc, selectedFile.getAbsolutePath());
					// The success message box appears as soon as sendData returns without
					// throwing; any exception on the way is passed to the message handler instead.
					DataDispatcher.getInstance().sendData(req);
					((IUIMessageHandler) context.get(IUIMessageHandler.class)).showMessageBox("License successfully applied.");
				}
			} catch (Exception ex) {
				((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
			}
		}
	}

	/**
	 * Opens the subclass's purchase URL in the system browser and reports any failure in an
	 * exception dialog.
	 */
	private final class BuyFullLicenseMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent event) {
			try {
				WebBrowserHelper.browseUrl(getUrlBuyFullLicense());
			} catch (Exception ex) {
				DlgMshException.showDialog(LicenseContentPanel2.this.context, ex);
			}

		}
	}

	/**
	 * Opens the subclass's trial URL with the server token currently shown appended as a query
	 * parameter.
	 */
	private final class GetTrialLicenseLabelMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent event) {
			try {
				String url = getUrlTrialLicense();

				// For base URL U and token T this yields U?server-token=T; before any response the
				// token field is empty, and after a failed response it reads N/A.
				WebBrowserHelper.browseUrl(String.format("%s?server-token=%s",
						url,
						wndLabelServerToken.getText()));
			} catch (Exception ex) {
				DlgMshException.showDialog(LicenseContentPanel2.this.context, ex);
			}
		}
	}

	/**
	 * Copies the displayed server token to the system clipboard; the StringSelection serves as
	 * both the contents and the clipboard owner.
	 */
	private final class MouseAdapterExtension extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent event) {
			try {
				StringSelection selection = new StringSelection(wndLabelServerToken.getText());
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, selection);
			} catch (Exception ex) {
				DlgMshException.showDialog(LicenseContentPanel2.this.context, ex, "Failed to copy server token to clipboard.");
			}
		}
	}

	/**
	 * Builds all components, wires the listeners, applies the layout and registers with
	 * DataDispatcher last, once every field exists; each value label starts out as a single space.
	 */
	public LicenseContentPanel2(final IContext context, final IServerDesc desc) {
		super();
		this.context = context;
		this.serverDesc = desc;
		this.setBackground(Color.WHITE);

		// Empty label at the top of the page; it stretches across the width and takes its natural
		// height before the 18-pixel gap above the details header.
		final JLabel spacerLabel = new JLabel("");

		final JPanel panelLicenseDetails = new JPanel();
		// A one-pixel light grey line along the bottom edge only, repeated on each section header
		// strip.
		panelLicenseDetails.setBorder(new MatteBorder(0, 0, 1, 0, (Color) Color.LIGHT_GRAY));
		panelLicenseDetails.setBackground(new Color(240, 240, 240));

		final JPanel panelLicenseFields = new JPanel();
		panelLicenseFields.setOpaque(false);

		final JPanel panelAccess = new JPanel();
		panelAccess.setOpaque(false);
		final JPanel panelQuickAccess = new JPanel();
		panelQuickAccess.setBorder(new MatteBorder(0, 0, 1, 0, (Color) Color.LIGHT_GRAY));
		panelQuickAccess.setBackground(new Color(240, 240, 240));
		// HTML underline together with the hand cursor makes the label look like a clickable link.
		this.wndLabelGetTrialLicense = new JLabel("<html><u>Get trial license</u></html>");
		this.wndLabelGetTrialLicense.addMouseListener(new GetTrialLicenseLabelMouseListener());
		this.wndLabelGetTrialLicense.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		this.wndLabelBuyFullLicense = new JLabel("<html><u>Buy full license</u></html>");
		this.wndLabelBuyFullLicense.addMouseListener(new BuyFullLicenseMouseListener());
		this.wndLabelBuyFullLicense.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Quick access section: its header strip spans the full width, and below it the two links
		// sit one above the other, with the purchase link fixed at 127 pixels wide.
		GroupLayout glPanelAccess = new GroupLayout(panelAccess);
		glPanelAccess
				.setHorizontalGroup(glPanelAccess
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								glPanelAccess.createSequentialGroup()
										.addGroup(
												glPanelAccess
														.createParallelGroup(Alignment.LEADING)
														.addGroup(
																glPanelAccess.createSequentialGroup().addContainerGap()
																		.addComponent(wndLabelGetTrialLicense))
														.addGroup(
																glPanelAccess
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(wndLabelBuyFullLicense,
																				GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()).addComponent(panelQuickAccess, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE));
		glPanelAccess
				.setVerticalGroup(glPanelAccess
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								glPanelAccess.createSequentialGroup()
										.addComponent(panelQuickAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18)
										.addComponent(wndLabelGetTrialLicense)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(wndLabelBuyFullLicense)
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		panelQuickAccess.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblQuickAccess = new JLabel("Quick Access");
		lblQuickAccess.setForeground(Color.DARK_GRAY);
		lblQuickAccess.setFont(new Font("Dialog", Font.BOLD, 12));
		panelQuickAccess.add(lblQuickAccess);
		panelAccess.setLayout(glPanelAccess);
		// A subclass that returns null for a URL hides that link, so the section may show only its
		// header.
		this.wndLabelBuyFullLicense.setVisible(getUrlBuyFullLicense() != null);
		this.wndLabelGetTrialLicense.setVisible(getUrlTrialLicense() != null);

		final JPanel panelManageLicense = new JPanel();
		panelManageLicense.setBorder(new MatteBorder(0, 0, 1, 0, (Color) Color.LIGHT_GRAY));
		panelManageLicense.setBackground(new Color(240, 240, 240));
		panelManageLicense.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblManageLicense = new JLabel("Manage License");
		lblManageLicense.setForeground(Color.DARK_GRAY);
		lblManageLicense.setFont(new Font("Dialog", Font.BOLD, 12));
		panelManageLicense.add(lblManageLicense);

		// Holds only the import button, which the main layout indents 183 pixels from the left.
		JPanel panelEnterLicense = new JPanel();
		panelEnterLicense.setOpaque(false);
		FlowLayout flowLayoutEnterLicense = (FlowLayout) panelEnterLicense.getLayout();
		flowLayoutEnterLicense.setAlignment(FlowLayout.LEFT);

		// The main layout stacks, top to bottom, the spacer, details header, field rows, manage
		// header, import button and quick access; headers span the width between container gaps,
		// and the field rows are indented 22 pixels.
		final GroupLayout layout = new GroupLayout(this);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.TRAILING)
				.addComponent(spacerLabel, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addGroup(Alignment.LEADING, layout.createSequentialGroup()
							.addGap(22)
							.addComponent(panelLicenseFields, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
						.addGroup(Alignment.LEADING, layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(panelLicenseDetails, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)))
					.addContainerGap())
				.addGroup(Alignment.LEADING, layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panelManageLicense, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(layout.createSequentialGroup()
					.addGap(183)
					.addComponent(panelEnterLicense, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(Alignment.LEADING, layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panelAccess, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap()));
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(spacerLabel)
					.addGap(18)
					.addComponent(panelLicenseDetails, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelLicenseFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panelManageLicense, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelEnterLicense, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panelAccess, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(1, Short.MAX_VALUE)));
		this.wndButtonEnterLicense = new JButton("Enter license key...");
		this.wndButtonEnterLicense.addActionListener(new ButtonEnterLicenseAction());
		// Pressing the E mnemonic triggers the import button.
		this.wndButtonEnterLicense.setMnemonic('e');

		panelEnterLicense.add(this.wndButtonEnterLicense);

		// Zero rows with one column makes GridLayout add a row per panel, so the fields appear in
		// the order added: token, key validity, type, expiry, version, licensed per, registered
		// by.
		panelLicenseFields.setLayout(new GridLayout(0, 1, 0, 0));
		JPanel panelServerToken = new JPanel();

		FlowLayout flowLayoutServerToken = (FlowLayout) panelServerToken.getLayout();
		flowLayoutServerToken.setAlignment(FlowLayout.LEFT);
		panelServerToken.setOpaque(false);
		panelLicenseFields.add(panelServerToken);

		JLabel lblServerToken = new JLabel("Server Token:");
		// Every caption gets the same 150 by 16 preferred size so the values line up in one
		// column.
		lblServerToken.setPreferredSize(new Dimension(150, 16));
		panelServerToken.add(lblServerToken);

		this.wndLabelServerToken = new JTextField();
		this.wndLabelServerToken.setBorder(null);
		this.wndLabelServerToken.setBackground(Color.WHITE);
		this.wndLabelServerToken.setEditable(false);
		this.wndLabelServerToken.setPreferredSize(new Dimension(150, 16));
		panelServerToken.add(this.wndLabelServerToken);

		JLabel wndLabelCopyToClipboard = new JLabel("<html><u>copy Server Token to clipboard</u></html>");

		panelServerToken.add(wndLabelCopyToClipboard);
		wndLabelCopyToClipboard
				.addMouseListener(new MouseAdapterExtension());
		wndLabelCopyToClipboard.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		JPanel panelLicenseKey = new JPanel();

		FlowLayout flowLayoutLicenseKey = (FlowLayout) panelLicenseKey.getLayout();
		flowLayoutLicenseKey.setAlignment(FlowLayout.LEFT);
		panelLicenseKey.setOpaque(false);
		panelLicenseFields.add(panelLicenseKey);

		JLabel lblLicenseKey = new JLabel("License Key:");
		lblLicenseKey.setPreferredSize(new Dimension(150, 16));
		panelLicenseKey.add(lblLicenseKey);

		this.wndLabelLicenseValidInfo = new JLabel(" ");
		panelLicenseKey.add(this.wndLabelLicenseValidInfo);

		JPanel panelType = new JPanel();

		FlowLayout flowLayoutType = (FlowLayout) panelType.getLayout();
		flowLayoutType.setAlignment(FlowLayout.LEFT);
		panelType.setOpaque(false);
		panelLicenseFields.add(panelType);

		JLabel lblType = new JLabel("Type:");
		lblType.setPreferredSize(new Dimension(150, 16));
		panelType.add(lblType);

		this.wndLabelLicenseType = new JLabel(" ");
		panelType.add(this.wndLabelLicenseType);

		this.wndLabelLicenseTypeAdditonalInfo = new JLabel(" ");
		panelType.add(this.wndLabelLicenseTypeAdditonalInfo);

		JPanel panelExpiry = new JPanel();

		FlowLayout flowLayoutExpiry = (FlowLayout) panelExpiry.getLayout();
		flowLayoutExpiry.setAlignment(FlowLayout.LEFT);
		panelExpiry.setOpaque(false);
		panelLicenseFields.add(panelExpiry);

		JLabel lblExpiry = new JLabel("Expiry:");
		lblExpiry.setPreferredSize(new Dimension(150, 16));
		panelExpiry.add(lblExpiry);

		this.wndLabelExpiryDate = new JLabel(" ");
		panelExpiry.add(this.wndLabelExpiryDate);

		JPanel panelVersionLimit = new JPanel();

		FlowLayout flowLayoutVersionLimit = (FlowLayout) panelVersionLimit.getLayout();
		flowLayoutVersionLimit.setAlignment(FlowLayout.LEFT);
		panelVersionLimit.setOpaque(false);
		panelLicenseFields.add(panelVersionLimit);

		JLabel lblVersionLimit = new JLabel("Version:");
		lblVersionLimit.setPreferredSize(new Dimension(150, 16));
		panelVersionLimit.add(lblVersionLimit);

		this.wndLabelVersionLimit = new JLabel(" ");
		panelVersionLimit.add(this.wndLabelVersionLimit);

		JPanel panelLicensedPer = new JPanel();

		FlowLayout flowLayoutLicensedPer = (FlowLayout) panelLicensedPer.getLayout();
		flowLayoutLicensedPer.setAlignment(FlowLayout.LEFT);
		panelLicensedPer.setOpaque(false);
		panelLicenseFields.add(panelLicensedPer);

		JLabel lblLicensedUsers = new JLabel("Licensed Per:");
		lblLicensedUsers.setPreferredSize(new Dimension(150, 16));
		panelLicensedPer.add(lblLicensedUsers);

		this.wndLabelLicensedPer = new JLabel(" ");
		panelLicensedPer.add(this.wndLabelLicensedPer);

		JPanel panelRegisteredBy = new JPanel();

		FlowLayout flowLayoutRegisteredBy = (FlowLayout) panelRegisteredBy.getLayout();
		flowLayoutRegisteredBy.setAlignment(FlowLayout.LEFT);
		panelRegisteredBy.setOpaque(false);
		panelLicenseFields.add(panelRegisteredBy);

		JLabel lblRegisteredBy = new JLabel("Registered by:");
		lblRegisteredBy.setPreferredSize(new Dimension(150, 16));
		panelRegisteredBy.add(lblRegisteredBy);

		this.wndLabelRegisteredBy = new JLabel(" ");
		panelRegisteredBy.add(this.wndLabelRegisteredBy);

		panelLicenseDetails.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblLicenseDetails = new JLabel("License Details");
		lblLicenseDetails.setForeground(Color.DARK_GRAY);
		lblLicenseDetails.setFont(new Font("Dialog", Font.BOLD, 12));
		panelLicenseDetails.add(lblLicenseDetails);

		this.setLayout(layout);

		// Key import is disabled when the server description is a ServerDescTest; the rest of the
		// panel behaves the same.
		if (this.serverDesc instanceof ServerDescTest) {
			this.wndButtonEnterLicense.setEnabled(false);
		}

		DataDispatcher.getInstance().registerListener(this);
	}

	/**
	 * Removes the dispatcher registration made at the end of the constructor.
	 */
	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterListener(this);
	}

	@Override
	public String getTitle() {
		return "License";
	}

	/**
	 * Switches to RECEIVING_DATA, which turns the loading indicator on, then sends a
	 * RequestLicense for serverDesc; the answer is handled by receive(RequestLicense). A failure
	 * to send is shown in a dialog rather than thrown.
	 */
	@Override
	public void update() throws Exception {
		try {
			this.setState(ContentPanelState.RECEIVING_DATA);
			RequestLicense req = new RequestLicense(this.serverDesc);
			DataDispatcher.getInstance().sendRequest(req);
		} catch (Exception e) {
			DlgMshException.showDialog(this.context, e, "Error while sending request for license panel update.");
		}
	}

	/**
	 * Handles the outcome of a key import: ERROR shows the request's exception through the error
	 * state, UPDATE returns to NORMAL, and any other type is ignored. This method does not reload
	 * the license fields.
	 */
	protected void receive(final LicenseKeyReq req) {
		try {
			switch (req.getType()) {
				case ERROR:
					this.setState(ContentPanelState.ERROR, req.getException());
					break;
				case UPDATE:
					this.setState(ContentPanelState.NORMAL);
					break;
				default:
					break;
			}
		} catch (Exception ex) {
			((IUIMessageHandler) this.context.get(IUIMessageHandler.class)).showException(ex);
		}
	}

	/**
	 * Refreshes the fields from a license response. The value fields are first set to N/A so
	 * values from an earlier response do not survive an error, a missing license or a missing
	 * part.
	 */
	protected void receive(final RequestLicense req) {
		try {
			this.wndLabelExpiryDate.setText("N/A");
			this.wndLabelLicensedPer.setText("N/A");
			this.wndLabelLicenseType.setText("N/A");
			this.wndLabelRegisteredBy.setText("N/A");
			this.wndLabelServerToken.setText("N/A");
			this.wndLabelLicenseValidInfo.setText("N/A");
			this.wndLabelVersionLimit.setText("N/A");
			switch (req.getType()) {
				case ERROR:
					this.setState(ContentPanelState.ERROR, req.getException());
					break;
				case UPDATE:
					// The token is shown even when the server reports no license.
					String serverToken = req.getToken();
					ILicense license = req.getLicense();
					this.wndLabelServerToken.setText(serverToken);
					// No license installed: only the token is shown, and the other fields keep
					// N/A.
					if (license == null) {
						this.setState(ContentPanelState.NORMAL);
						return;
					}
					ILicenseValid valid = license.getValid();
					// A valid license reads Valid; otherwise the reason is shown in red through
					// HTML.
					this.wndLabelLicenseValidInfo.setText(valid.getValue() ? "Valid"
							: String.format("<html><font color='red'>%s</font>", valid.getReason()));
					// Full, Freeware and Demo licenses show no expiry; for any other type, a null
					// expiry date leaves the field at N/A.
					if (license.getType() != LicenseType.Full && license.getType() != LicenseType.Freeware && license.getType() != LicenseType.Demo) {
						Date expiryDate = license.getExpiryDate();
						Date dateNow = new Date();
						long days = 0;
						// Days left come from DateHelper.daysBetween only while now is before the
						// expiry, and an expired license shows 0 days. The date uses the US medium
						// format, so the text does not depend on the default locale.
						if (expiryDate != null) {
							if (dateNow.before(expiryDate)) {
								days = DateHelper.daysBetween(dateNow, expiryDate);
							} else {
								days = 0;
							}
							DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
							String date = df.format(expiryDate);

							this.wndLabelExpiryDate.setText(String.format("%s (%d days left)", date, days));
						}
					} else {
						this.wndLabelExpiryDate.setText("N/A");
					}

					// A null type leaves both the type and the licensed-per fields at N/A.
					if (license.getType() != null) {
						this.wndLabelLicenseType.setText(license.getType().toString());
						ILicensePer licensePer = license.getLicensePer();

						String licensePerStr = "";
						// Server gives "Server"; User with a value of 25 gives "User - 25 CALs";
						// any other basis leaves the field empty.
						switch (licensePer.getType()) {
							case Server:
								licensePerStr = String.format("Server");
								break;
							case User:
								licensePerStr = String.format("User - %d CALs", licensePer.getValue());
								break;
						}

						this.wndLabelLicensedPer.setText(licensePerStr);
					}

					this.wndLabelRegisteredBy.setText(license.getRegisteredBy());

					// The version cap is shown as an exclusive upper bound built from major and
					// minor: major 3 and minor 0 give "< 3.0", major 3 and minor 2 give "< 3.2",
					// and major 0 or no limit keeps N/A.
					String licenseVersionLimit = "N/A";
					IVersionInfo versionLimit = license.getVersionLimit();
					if (versionLimit != null) {
						int major = versionLimit.getMajor();
						int minor = versionLimit.getMinor();
						versionLimit.getPatch();
						if (major != 0) {
							if (minor == 0) {
								licenseVersionLimit = String.format("< %d.0", major);
							} else {
								licenseVersionLimit = String.format("< %d.%d", major, minor);
							}
						}
					}

					this.wndLabelVersionLimit.setText(licenseVersionLimit);

					// Subclass text shown next to the type; the default null leaves that label
					// with no text.
					this.wndLabelLicenseTypeAdditonalInfo.setText(getLicenseTypeAdditionalInfo(license.getType()));

					// NORMAL switches the loading indicator off once every field is filled.
					this.setState(ContentPanelState.NORMAL);
					break;
			}
		} catch (Exception e) {
			DlgMshException.showDialog(this.context, e, "Error while updating license data.");
		}
	}

	@Override
	public String getHelpUrl() {
		return "";
	}

	/**
	 * Runs the local overload first so the loading indicator is switched off for ERROR, then
	 * passes the state and exception on to the base class.
	 */
	@Override
	public void setState(ContentPanelState val, MshException ex) {
		this.setState(val);
		super.setState(val, ex);
	}

	/**
	 * Stores the state and toggles the global loading indicator: on only for RECEIVING_DATA, off
	 * for every other state. A failure to send the command is shown in a dialog.
	 */
	@Override
	public void setState(ContentPanelState val) {
		this.state = val;
		try {
			switch (val) {
				case RECEIVING_DATA:
					CommandsDispatcher.getInstance().sendCommand(new CmdLoading(true));
					break;
				default:
					CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false));
					break;
			}
		} catch (Exception e) {
			DlgMshException.showDialog(this.context, e);
		}
	}

	protected abstract String getUrlHowToImportLicense();

	/**
	 * Returning null hides the purchase link when the panel is constructed.
	 */
	protected abstract String getUrlBuyFullLicense();

	/**
	 * Returning null hides the trial link when the panel is constructed.
	 */
	protected abstract String getUrlTrialLicense();

	/**
	 * By default no extra type text is shown; override this to add text for particular license
	 * types.
	 */
	protected String getLicenseTypeAdditionalInfo(LicenseType licenseType) {
		return null;
	}
}
