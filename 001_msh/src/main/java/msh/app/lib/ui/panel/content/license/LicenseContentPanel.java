/*
 * Shows the license state of one server in a Swing panel and offers links to related web pages.
 * The constructor builds every label and sub-panel, registers the panel with the DataDispatcher
 * singleton, and hides each link whose URL hook returns null. update() switches the panel to
 * RECEIVING_DATA and sends a RequestLicense for the stored server description. receive() later
 * resets the value labels, fills them from the answered request, and moves the state to NORMAL or
 * ERROR. Each state change also sends a CmdLoading command, so the loading indicator is on only
 * while data is being received.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.MatteBorder;

import msh.app.lib.license.iface.ILicense;
import msh.app.lib.license.iface.ILicensePer;
import msh.app.lib.license.iface.ILicenseValid;
import msh.app.lib.license.iface.LicenseType;
import msh.app.lib.ui.commands.CmdLoading;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IVersionInfo;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

/**
 * Subclasses must supply the three link URLs and may add extra text per license type. dispose()
 * has to be called when the panel is dropped, because the constructor registers it with a
 * process-wide dispatcher.
 */
public abstract class LicenseContentPanel extends AbstractContentPanel
{
	/**
	 * Passed into each RequestLicense, so this fixes which server the panel reports on for its
	 * whole life.
	 */
	private final IServerDesc serverDesc;
	/**
	 * Used only as the first argument of the error dialogs shown by the listeners, update(),
	 * receive() and setState().
	 */
	private IContext context;

	private static final long serialVersionUID=-1254664891389909887L;

	private JLabel wndLabelExpiryDate;
	private JLabel wndLabelLicenseType;
	private JLabel wndLabelLicensedPer;
	private JLabel wndLabelLicenseValidInfo;
	/**
	 * The token sits in a read-only, borderless text field rather than a label, so the user can
	 * select it. The trial link and the clipboard copy both read whatever text the field holds,
	 * which is "N/A" after a receive() that carried no token.
	 */
	private JTextField wndLabelServerToken;
	private JLabel wndLabelRegisteredBy;
	private JLabel wndLabelVersionLimit;
	private JLabel wndLabelGetTrialLicense;
	private JLabel wndLabelBuyFullLicense;
	private JLabel wndLabelHowToImport;
	/**
	 * Filled from getLicenseTypeAdditionalInfo() and shown next to the type name. receive() does
	 * not reset it, so it keeps its old text when a later request has no license.
	 */
	private JLabel wndLabelLicenseTypeAdditonalInfo;

	/**
	 * Opens the subclass's how-to URL in the browser. Any exception is caught and shown as a
	 * dialog, so it never reaches the Swing event thread.
	 */
	private final class ImportLicenseLabelMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			try
			{
				String url=LicenseContentPanel.this.getUrlHowToImportLicense();
				WebBrowserHelper.browseUrl(url);
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(LicenseContentPanel.this.context,ex);
			}
		}
	}

	/**
	 * Opens the purchase URL. A failure is reported in a dialog and not rethrown.
	 */
	private final class BuyFullLicenseMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent arg0)
		{
			try
			{
				WebBrowserHelper.browseUrl(LicenseContentPanel.this.getUrlBuyFullLicense());
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(LicenseContentPanel.this.context,ex);
			}
		}
	}

	/**
	 * Appends the current token as a server-token query parameter. For URL u and token T the
	 * browser is sent to "u?server-token=T", with T inserted by String.format as it stands.
	 */
	private final class GetTrialLicenseLabelMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent arg0)
		{
			try
			{
				String url=LicenseContentPanel.this.getUrlTrialLicense();
				WebBrowserHelper.browseUrl(String.format("%s?server-token=%s",url,wndLabelServerToken.getText()));
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(LicenseContentPanel.this.context,ex);
			}
		}
	}

	/**
	 * Copies the displayed server token to the system clipboard. The StringSelection is passed as
	 * both contents and owner, which StringSelection supports because it implements
	 * ClipboardOwner.
	 */
	private final class MouseAdapterExtension extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent arg0)
		{
			try
			{
				StringSelection str=new StringSelection(wndLabelServerToken.getText());
				Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(str,str);
			}
			catch(Exception ex)
			{
				DlgMshException.showDialog(LicenseContentPanel.this.context,ex,"Failed to copy server token to clipboard.");
			}
		}
	}

	/**
	 * The URL hooks are abstract and are called at the end of this constructor, before any
	 * subclass field initializers run. Subclass implementations must therefore not depend on their
	 * own instance fields.
	 */
	public LicenseContentPanel(IContext context,IServerDesc desc)
	{
		this.context=context;
		this.serverDesc=desc;

		setBackground(Color.WHITE);

		JLabel lblNewLabel=new JLabel("");

		JPanel panel=new JPanel();
		panel.setBackground(new Color(240, 240, 240));
		panel.setBorder(new MatteBorder(0,0,1,0,Color.LIGHT_GRAY));

		JPanel panel_4=new JPanel();
		panel_4.setOpaque(false);

		JPanel panel_7=new JPanel();
		panel_7.setOpaque(false);
		// Stacks the panel vertically: an empty spacer label, a grey "License" header bar, the
		// detail rows (panel_7, indented by 22), then panel_4 holding the link columns. panel_4 is
		// the only part that stretches vertically to take up the remaining height.
		GroupLayout groupLayout=new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.TRAILING)
				.addComponent(lblNewLabel,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(Alignment.LEADING,groupLayout.createSequentialGroup()
										.addGap(22)
										.addComponent(panel_7,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE))
								.addGroup(Alignment.LEADING,groupLayout.createSequentialGroup()
										.addContainerGap()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(panel_4,GroupLayout.Alignment.TRAILING,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)
												.addComponent(panel,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE))))
						.addContainerGap()));
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addComponent(lblNewLabel)
						.addGap(18)
						.addComponent(panel,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(panel_7,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(panel_4,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)
						.addContainerGap()));
		// Zero rows and one column means the grid adds as many rows as components, all of equal
		// height. Each row is a left-aligned FlowLayout panel holding a 150x16 caption followed by
		// its value component.
		panel_7.setLayout(new GridLayout(0,1,0,0));

		JPanel panel_8=new JPanel();
		FlowLayout flowLayout=(FlowLayout)panel_8.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_8.setOpaque(false);
		panel_7.add(panel_8);

		JLabel lblServerToken=new JLabel("Server Token:");
		lblServerToken.setPreferredSize(new Dimension(150, 16));
		panel_8.add(lblServerToken);

		wndLabelServerToken=new JTextField();
		wndLabelServerToken.setBorder(null);
		wndLabelServerToken.setBackground(Color.WHITE);
		wndLabelServerToken.setEditable(false);
		wndLabelServerToken.setPreferredSize(new Dimension(150, 16));
		panel_8.add(wndLabelServerToken);

		// The HTML underline styles the label as a link. The hand cursor below completes that
		// look, since a plain JLabel has no link behaviour of its own.
		JLabel wndLabelCopyToClipboard=new JLabel("<html><u>copy to clipboard</u></html>");
		panel_8.add(wndLabelCopyToClipboard);
		wndLabelCopyToClipboard.addMouseListener(new MouseAdapterExtension());
		wndLabelCopyToClipboard.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		JPanel panel_9=new JPanel();
		FlowLayout flowLayout_1=(FlowLayout)panel_9.getLayout();
		flowLayout_1.setAlignment(FlowLayout.LEFT);
		panel_9.setOpaque(false);
		panel_7.add(panel_9);

		JLabel lblLicenseKey=new JLabel("License Key:");
		lblLicenseKey.setPreferredSize(new Dimension(150, 16));
		panel_9.add(lblLicenseKey);

		// Value labels start as a single space so each row has a normal text height before the
		// first update arrives.
		wndLabelLicenseValidInfo=new JLabel(" ");
		panel_9.add(wndLabelLicenseValidInfo);

		JPanel panel_10=new JPanel();
		FlowLayout flowLayout_2=(FlowLayout)panel_10.getLayout();
		flowLayout_2.setAlignment(FlowLayout.LEFT);
		panel_10.setOpaque(false);
		panel_7.add(panel_10);

		JLabel lblType=new JLabel("Type:");
		lblType.setPreferredSize(new Dimension(150, 16));
		panel_10.add(lblType);

		wndLabelLicenseType=new JLabel(" ");
		panel_10.add(wndLabelLicenseType);

		wndLabelLicenseTypeAdditonalInfo=new JLabel(" ");
		panel_10.add(wndLabelLicenseTypeAdditonalInfo);

		JPanel panel_11=new JPanel();
		FlowLayout flowLayout_3=(FlowLayout)panel_11.getLayout();
		flowLayout_3.setAlignment(FlowLayout.LEFT);
		panel_11.setOpaque(false);
		panel_7.add(panel_11);

		JLabel lblExpiry=new JLabel("Expiry:");
		lblExpiry.setPreferredSize(new Dimension(150, 16));
		panel_11.add(lblExpiry);

		wndLabelExpiryDate=new JLabel(" ");
		panel_11.add(wndLabelExpiryDate);

		JPanel panelVersionLimit=new JPanel();
		FlowLayout flowLayoutVersionLimit=(FlowLayout)panelVersionLimit.getLayout();
		flowLayoutVersionLimit.setAlignment(FlowLayout.LEFT);
		panelVersionLimit.setOpaque(false);
		panel_7.add(panelVersionLimit);

		JLabel lblVersionLimit=new JLabel("Version:");
		lblVersionLimit.setPreferredSize(new Dimension(150, 16));
		panelVersionLimit.add(lblVersionLimit);

		wndLabelVersionLimit=new JLabel(" ");
		panelVersionLimit.add(wndLabelVersionLimit);

		JPanel panel_12=new JPanel();
		FlowLayout flowLayout_4=(FlowLayout)panel_12.getLayout();
		flowLayout_4.setAlignment(FlowLayout.LEFT);
		panel_12.setOpaque(false);
		panel_7.add(panel_12);

		JLabel lblLicensedUsers=new JLabel("Licensed Per:");
		lblLicensedUsers.setPreferredSize(new Dimension(150, 16));
		panel_12.add(lblLicensedUsers);

		wndLabelLicensedPer=new JLabel(" ");
		panel_12.add(wndLabelLicensedPer);

		JPanel panel_14=new JPanel();
		FlowLayout flowLayout_6=(FlowLayout)panel_14.getLayout();
		flowLayout_6.setAlignment(FlowLayout.LEFT);
		panel_14.setOpaque(false);
		panel_7.add(panel_14);

		JLabel lblNewLabel_3=new JLabel("Registered by:");
		lblNewLabel_3.setPreferredSize(new Dimension(150, 16));
		panel_14.add(lblNewLabel_3);

		wndLabelRegisteredBy=new JLabel(" ");
		panel_14.add(wndLabelRegisteredBy);

		// Left "Quick Access" column: a header bar with the trial and purchase links below it.
		// panel_4 gives this column a fixed width of 151.
		JPanel panel_1=new JPanel();
		panel_1.setOpaque(false);

		JPanel panel_2=new JPanel();
		panel_2.setBorder(new MatteBorder(0,0,1,0,Color.LIGHT_GRAY));
		panel_2.setBackground(new Color(240, 240, 240));

		wndLabelGetTrialLicense=new JLabel("<html><u>Get trial license</u></html>");
		wndLabelGetTrialLicense.addMouseListener(new GetTrialLicenseLabelMouseListener());
		wndLabelGetTrialLicense.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		wndLabelBuyFullLicense=new JLabel("<html><u>Buy full license</u></html>");
		wndLabelBuyFullLicense.addMouseListener(new BuyFullLicenseMouseListener());
		wndLabelBuyFullLicense.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		GroupLayout gl_panel_1=new GroupLayout(panel_1);
		gl_panel_1.setHorizontalGroup(
				gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
						.addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
								.addComponent(panel_2,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)
								.addGroup(gl_panel_1.createSequentialGroup()
										.addContainerGap()
										.addComponent(wndLabelGetTrialLicense))
								.addGroup(gl_panel_1.createSequentialGroup()
										.addContainerGap()
										.addComponent(wndLabelBuyFullLicense,GroupLayout.PREFERRED_SIZE, 127,GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		gl_panel_1.setVerticalGroup(
				gl_panel_1.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_1.createSequentialGroup()
						.addComponent(panel_2,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(wndLabelGetTrialLicense)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndLabelBuyFullLicense)
						.addContainerGap(1,Short.MAX_VALUE)));
		panel_2.setLayout(new FlowLayout(FlowLayout.LEFT,5,2));

		JLabel lblNewLabel_4=new JLabel("Quick Access");
		lblNewLabel_4.setForeground(Color.DARK_GRAY);
		lblNewLabel_4.setFont(new Font("Dialog",Font.BOLD,12));
		panel_2.add(lblNewLabel_4);
		panel_1.setLayout(gl_panel_1);

		// Right "Helpful Links" column, which panel_4 stretches over the remaining width.
		JPanel panel_3=new JPanel();
		panel_3.setOpaque(false);

		JPanel panel_5=new JPanel();
		panel_5.setBorder(new MatteBorder(0,0,1,0,Color.LIGHT_GRAY));
		panel_5.setForeground(Color.DARK_GRAY);
		panel_5.setBackground(new Color(240, 240, 240));

		wndLabelHowToImport=new JLabel("<html><u>How to import license key</u></html");
		wndLabelHowToImport.addMouseListener(new ImportLicenseLabelMouseListener());
		wndLabelHowToImport.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		GroupLayout gl_panel_3=new GroupLayout(panel_3);
		gl_panel_3.setHorizontalGroup(
				gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_3.createSequentialGroup()
						.addGroup(gl_panel_3.createParallelGroup(Alignment.TRAILING)
								.addComponent(panel_5,Alignment.LEADING,GroupLayout.DEFAULT_SIZE,245,Short.MAX_VALUE)
								.addGroup(Alignment.LEADING,gl_panel_3.createSequentialGroup()
										.addContainerGap()
										.addComponent(wndLabelHowToImport)))
						.addContainerGap()));
		gl_panel_3.setVerticalGroup(
				gl_panel_3.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_3.createSequentialGroup()
						.addComponent(panel_5,GroupLayout.PREFERRED_SIZE,22,GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(wndLabelHowToImport)
						.addContainerGap(39,Short.MAX_VALUE)));
		panel_5.setLayout(new FlowLayout(FlowLayout.LEFT,5,2));

		JLabel lblHelpfulLinks=new JLabel("Helpful Links");
		lblHelpfulLinks.setFont(new Font("Dialog",Font.BOLD,12));
		lblHelpfulLinks.setForeground(Color.DARK_GRAY);
		panel_5.add(lblHelpfulLinks);
		panel_3.setLayout(gl_panel_3);
		GroupLayout gl_panel_4=new GroupLayout(panel_4);
		gl_panel_4.setHorizontalGroup(
				gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_4.createSequentialGroup()
						.addComponent(panel_1,GroupLayout.PREFERRED_SIZE,151,GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(panel_3,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)));
		gl_panel_4.setVerticalGroup(
				gl_panel_4.createParallelGroup(Alignment.LEADING)
				.addComponent(panel_1,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE)
				.addComponent(panel_3,GroupLayout.DEFAULT_SIZE,1,Short.MAX_VALUE));
		panel_4.setLayout(gl_panel_4);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT,5,2));

		JLabel lblNewLabel_1=new JLabel("License");
		lblNewLabel_1.setForeground(Color.DARK_GRAY);
		lblNewLabel_1.setFont(new Font("Dialog",Font.BOLD,12));
		panel.add(lblNewLabel_1);
		setLayout(groupLayout);

		// Registration is what routes answered RequestLicense objects back to receive(). It stays
		// in place until dispose() removes it.
		DataDispatcher.getInstance().registerListener(this);

		// A null URL from a hook hides that link for the panel's lifetime, because the hooks are
		// queried only here and in the click handlers.
		wndLabelBuyFullLicense.setVisible(getUrlBuyFullLicense()!=null);
		wndLabelGetTrialLicense.setVisible(getUrlTrialLicense()!=null);
		wndLabelHowToImport.setVisible(getUrlHowToImportLicense()!=null);

	}

	/**
	 * Removes the dispatcher registration made in the constructor. Without this, the dispatcher
	 * keeps a reference to the panel and goes on delivering responses to it.
	 */
	@Override
	public void dispose()
	{
		DataDispatcher.getInstance().unregisterListener(this);
	}

	@Override
	public String getTitle()
	{
		return "License";
	}

	/**
	 * The state is set before the request is sent, so the loading indicator is already on when the
	 * response arrives. Failures are shown as a dialog rather than thrown, despite the throws
	 * clause.
	 */
	@Override
	public void update() throws Exception
	{
		try
		{
			setState(ContentPanelState.RECEIVING_DATA);
			DataDispatcher.getInstance().sendRequest(new RequestLicense(serverDesc));
		}
		catch(Exception e)
		{
			DlgMshException.showDialog(context,e,"Error while sending request for license panel update.");
		}
	}

	/**
	 * Handles the dispatcher's answer to the request sent by update(). UPDATE fills the labels and
	 * ERROR hands the request's exception to setState. Any other request type leaves the labels
	 * reset and the state unchanged.
	 */
	protected void receive(final RequestLicense req)
	{
		try
		{
			// Every value field except the additional-info label is reset to "N/A" first. Any
			// field the branches below skip therefore shows N/A instead of data from an earlier
			// response.
			wndLabelExpiryDate.setText("N/A");
			wndLabelLicensedPer.setText("N/A");
			wndLabelLicenseType.setText("N/A");
			wndLabelRegisteredBy.setText("N/A");
			wndLabelServerToken.setText("N/A");
			wndLabelLicenseValidInfo.setText("N/A");
			wndLabelVersionLimit.setText("N/A");

			switch(req.getType())
			{
			case UPDATE:
			{
				String serverToken=req.getToken();
				ILicense license=req.getLicense();
				wndLabelServerToken.setText(serverToken);
				// With no license, only the token is shown and every other field stays N/A, yet
				// the state still returns to NORMAL.
				if(license==null)
				{
					setState(ContentPanelState.NORMAL);
					break;
				}

				ILicenseValid valid=license.getValid();
				// An invalid license shows its reason in red through HTML label text. A valid one
				// shows "Valid".
				wndLabelLicenseValidInfo.setText(valid.getValue()?"Valid":String.format("<html><font color='red'>%s</font>",valid.getReason()));

				// Full, Freeware and Demo licenses show no expiry. Every other type, including a
				// null type, goes to the days-left calculation.
				if(license.getType()==LicenseType.Full||
						license.getType()==LicenseType.Freeware||
						license.getType()==LicenseType.Demo)
				{
					wndLabelExpiryDate.setText("N/A");
				}
				else
				{
					Date expiryDate=license.getExpiryDate();
					Date dateNow=new Date();

					// Once the expiry has passed, days is held at 0 instead of calling
					// DateHelper.daysBetween, so an expired license reads "(0 days left)". A null
					// expiry date leaves the field at N/A.
					long days=0;
					if(expiryDate!=null)
					{
						if(dateNow.before(expiryDate))
							days=DateHelper.daysBetween(dateNow,expiryDate);
						else
							days=0;

						// The date uses the US medium format whatever the default locale is, so
						// the text is the same on every machine.
						DateFormat df=DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.US);
						String date=df.format(expiryDate);
						wndLabelExpiryDate.setText(String.format("%s (%d days left)",date,days));
					}
				}

				// Type and per-license text are set only for a non-null type. Server shows
				// "Server", and User with a value of 25 shows "User - 25 CALs". Any other per-type
				// leaves an empty string.
				if(license.getType()!=null)
				{
					wndLabelLicenseType.setText(license.getType().toString());
					ILicensePer licensePer=license.getLicensePer();
					String licensePerStr="";
					switch(licensePer.getType())
					{
					case Server:
						licensePerStr=String.format("Server");
						break;
					case User:
						licensePerStr=String.format("User - %d CALs",licensePer.getValue());
						break;
					default:
						break;
					}
					wndLabelLicensedPer.setText(licensePerStr);
				}
				wndLabelRegisteredBy.setText(license.getRegisteredBy());

				// A major version of 0 means no limit and keeps N/A. Major 3 with minor 0 gives "<
				// 3.0", and major 3 with minor 2 gives "< 3.2".
				String licenseVersionLimit="N/A";
				IVersionInfo versionLimit=license.getVersionLimit();
				if(versionLimit!=null)
				{
					int major=versionLimit.getMajor();
					int minor=versionLimit.getMinor();
					versionLimit.getPatch();
					if(major!=0)
					{
						if(minor==0)
							licenseVersionLimit=String.format("< %d.0",major);
						else
							licenseVersionLimit=String.format("< %d.%d",major,minor);
					}
				}
				wndLabelVersionLimit.setText(licenseVersionLimit);
				// The base hook returns null, which leaves this label with no text unless a
				// subclass overrides it.
				wndLabelLicenseTypeAdditonalInfo.setText(getLicenseTypeAdditionalInfo(license.getType()));

				setState(ContentPanelState.NORMAL);
				break;
			}
			// ERROR passes the request's exception to the two-argument setState, which turns the
			// loading indicator off before the superclass handles the error state.
			case ERROR:
			{
				setState(ContentPanelState.ERROR,req.getException());
				break;
			}
			default:
				break;
			}
		}
		catch(Exception e)
		{
			DlgMshException.showDialog(context,e,"Error while updating license data.");
		}
	}

	@Override
	public String getHelpUrl()
	{
		return "";
	}

	/**
	 * Calls the local one-argument setState first so the state field and loading command are
	 * handled here, then lets the superclass process the exception.
	 */
	@Override
	public void setState(ContentPanelState val,MshException ex)
	{
		setState(val);
		super.setState(val,ex);
	}

	/**
	 * Stores the new state in the inherited field before sending the command, so the state is
	 * updated even if sending fails. Only RECEIVING_DATA turns the loading indicator on, and every
	 * other state turns it off.
	 */
	@Override
	public void setState(ContentPanelState val)
	{
		state=val;
		try
		{
			switch(val)
			{
			case RECEIVING_DATA:
				CommandsDispatcher.getInstance().sendCommand(new CmdLoading(true));
				break;
			default:
				CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false));
				break;
			}
		}
		catch(Exception e)
		{
			DlgMshException.showDialog(context,e);
		}
	}

	/**
	 * Returning null from any of the three URL hooks hides the matching link in the constructor.
	 * These hooks run during superclass construction.
	 */
	protected abstract String getUrlHowToImportLicense();

	protected abstract String getUrlBuyFullLicense();

	protected abstract String getUrlTrialLicense();

	/**
	 * Override to return extra text shown beside the type name. The argument may be null when the
	 * license has no type.
	 */
	protected String getLicenseTypeAdditionalInfo(LicenseType licenseType)
	{
		return null;
	}
}
