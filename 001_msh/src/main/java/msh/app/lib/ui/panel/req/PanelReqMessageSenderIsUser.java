/*
 * Edits a condition that matches the message sender against a single directory user. A read-only
 * text field shows the chosen user's name and email, and the Browse button opens a directory
 * listing dialog restricted to user entries. Through the BrowseButtonAction inner class, the
 * dialog replaces ldapEntry and the text, then refreshes the OK state. getDesc wraps the current
 * entry in a new descriptor. windowOpened returns false, after a notice, when the directory type
 * is NONE.
 */
package msh.app.lib.ui.panel.req;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import msh.app.lib.ldap.LdapEntryType;
import msh.app.lib.ldap.LdapFactory;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.req.desc.MessageSenderIsUserReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderIsUserReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.dlg.ldap.DlgListLdapObjects;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

public class PanelReqMessageSenderIsUser  extends AbstractDescPanel<IReqDesc> {
	/**
	 * The user chosen so far: it is loaded from the descriptor and replaced by the browse dialog,
	 * and getDesc passes it on unchanged.
	 */
	private ILdapEntry ldapEntry = null;
	private static final long serialVersionUID = -4146753310488008867L;
	private final IContext context;
	private JTextField wndTextUser;
	private final ILdapSettings settings;
	
	public PanelReqMessageSenderIsUser(IContext context, IMessageSenderIsUserReqDesc desc, final ILdapSettings settings) {
		this.context = context;
		this.settings = settings;
		
		JButton wndButtonBrowse = new JButton("Browse...");
		wndButtonBrowse.setMnemonic('b');
		// The action gets its own references to settings and context, but it writes ldapEntry and
		// the text field of this panel, because it is a non-static inner class.
		wndButtonBrowse.addActionListener(new BrowseButtonAction(settings, context));
		
		wndTextUser = new JTextField();
		wndTextUser.setEditable(false);
		wndTextUser.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("User:");
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(wndTextUser, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndButtonBrowse))
						.addComponent(lblNewLabel))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblNewLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(wndTextUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(wndButtonBrowse))
					.addContainerGap(70, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		// The entry is stored whether or not it has an "Id" attribute; without one the text stays
		// blank, and updateControlsState then keeps OK disabled.
		this.ldapEntry = desc.getLdapEntry();
		if (ldapEntry.getAttribute("Id").isPresent())
			wndTextUser.setText(String.format("%s (%s)", ldapEntry.getName(), ldapEntry.getEmail()));

		updateControlsState();
	}
	
	@Override
	public IMessageSenderIsUserReqDesc getDesc() {
		MessageSenderIsUserReqDesc req = new MessageSenderIsUserReqDesc(this.ldapEntry);
		return req;
	}
	
	@Override
	public String getDescription() { return "This condition matches messages sent by specified user. Click button Browse and select user from the list."; }
	
	@Override
	public String getHelpUrl() { return null; }
	 
	/**
	 * Handles a Browse click: it builds a user search query from the settings, shows the listing
	 * dialog and applies the picked entry to the outer panel.
	 */
	private final class BrowseButtonAction implements ActionListener {
		private final ILdapSettings settings;
		private final IContext context;
		private BrowseButtonAction(ILdapSettings settings, IContext context) {
			this.settings = settings;
			this.context = context;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DlgListLdapObjects dlg = null;
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);
				LdapSchema schema = settings.getSchema();

				// Without a schema the click is ignored, before any dialog exists.
				if (schema == null)
					return;

				String query = LdapFactory.getSearchQuery(settings.getSchema(), settings.getType(), LdapEntryType.USER);
				dlg = new DlgListLdapObjects(env.getMainFrame(), context, settings, query, LdapEntryType.USER);
				dlg.setTitle("Users list");
				dlg.setDescription("Select from the list user which should be matched. Use filter box to narrow results.");
				dlg.setLabelObjectType("Users:", 'u');

				// Any result other than OK keeps the previous user; the dialog is still disposed
				// in finally.
				if (dlg.showDialog() != DialogResult.OK)
					return;

				ldapEntry = dlg.getSelectedEntry();
				wndTextUser.setText(String.format("%s (%s)", ldapEntry.getName(), ldapEntry.getEmail()));
				// The text is now non-empty, so this call enables OK.
				updateControlsState();
			} catch(Exception ex) {
				// Errors are shown through the context's message handler when one exists; with no
				// context or handler they are dropped.
				if (context == null) {
					return;
				}
				
				IUIMessageHandler handler = context.get(IUIMessageHandler.class);
				if (handler == null) {
					return;
				}
				
				handler.showException(ex);
			} finally {
				// dlg is null when the method returns early or fails before the dialog is built,
				// so the check skips disposal in those cases.
				if (dlg != null) {
					dlg.dispose();
				}
			}
		}
	}

	@Override
	public String getWindowTitle() { return "Message Sender - User"; }

	@Override
	public void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		// OK requires text in the field; since the field is read-only, that means a user with an
		// "Id" was loaded or one was picked.
		event.enableButtonOK = !wndTextUser.getText().trim().isEmpty();
		fireUpdateControlsEvent(event);
	}

	@Override
	public boolean windowOpened(WindowEvent ev) {
		// Any directory type other than NONE returns true at once; with NONE, the user is told to
		// enable directory services and false is returned.
		if (settings.getType() != LdapType.NONE) {
			return true; // LDAP is enabled, proceed
		}
		
		if (context != null) {
			IUIMessageHandler handler = context.get(IUIMessageHandler.class);
			if (handler != null) {
				handler.showMessageBox("To use this option enable LDAP Directory Services first.");
			}
		}
		
		return false;
	}
}
