/*
 * Edits a condition that matches the message sender against a directory group. The panel shows a
 * read-only text field with the chosen group's name and email, plus a Browse button. That button
 * opens a directory listing dialog restricted to group entries and stores the picked entry in
 * ldapEntry, which getDesc wraps in a new descriptor. OK is enabled only while the text field is
 * non-empty. windowOpened returns false, after showing a notice, when the directory type is NONE.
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
import msh.app.lib.req.desc.MessageSenderIsInGroupReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderIsInGroupReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.dlg.ldap.DlgListLdapObjects;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

public class PanelReqMessageSenderIsInGroup  extends AbstractDescPanel<IReqDesc> {
	private static final long serialVersionUID = -4146753310488008867L;
	private final IContext context;
	private JTextField wndTextUser;
	/**
	 * The group chosen so far. It starts as the descriptor's entry and is replaced each time a
	 * selection in the browse dialog is confirmed; getDesc passes it on unchanged.
	 */
	private ILdapEntry ldapEntry = null;
	private final ILdapSettings settings;
	
	public PanelReqMessageSenderIsInGroup(final IContext context, IMessageSenderIsInGroupReqDesc desc, final ILdapSettings settings) {
		this.context = context;
		this.settings = settings;
		
		JButton btnNewButton = new JButton("Browse...");
		btnNewButton.setMnemonic('b');
		// The listener reads wndTextUser only when the button is clicked, which is after the
		// constructor has assigned the field below.
		btnNewButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				DlgListLdapObjects dlg = null;
				try {
					IUIEnvContext env = context.get(IUIEnvContext.class);
					LdapSchema schema = settings.getSchema();
					
					// With no directory schema configured, the click does nothing; the dialog has
					// not been created yet, so there is nothing to dispose.
					if (schema == null)
						return;
					
					String query = LdapFactory.getSearchQuery(settings.getSchema(), settings.getType(), LdapEntryType.GROUP);
					dlg = new DlgListLdapObjects(env.getMainFrame(), context, settings, query, LdapEntryType.GROUP);
					dlg.setTitle("Groups list");
					dlg.setDescription("Select from the list group which should be matched. Use filter box to narrow results.");
					dlg.setLabelObjectType("Groups:", 'g');

					// Cancelling or closing the dialog leaves both ldapEntry and the text
					// unchanged; the finally block still disposes the dialog.
					if (dlg.showDialog() != DialogResult.OK)
						return;

					ldapEntry = dlg.getSelectedEntry();
					wndTextUser.setText(String.format("%s (%s)", ldapEntry.getName(), ldapEntry.getEmail()));
					// OK is re-evaluated, since the text field now holds the chosen group.
					updateControlsState();
				} catch(Exception ex) {
					// Any failure while building the query or showing the dialog is reported
					// through the message handler when the context has one; otherwise it is
					// dropped silently.
					if (context == null)
						return;
					
					IUIMessageHandler handler = context.get(IUIMessageHandler.class);
					if (handler == null)
						return;
					
					handler.showException(ex);
				} finally {
					if (dlg != null)
						dlg.dispose();
				}
			}
		});
		
		wndTextUser = new JTextField();
		// Being read-only, the field is filled only by the constructor or the browse dialog, so
		// non-empty text means a group is set.
		wndTextUser.setEditable(false);
		wndTextUser.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("Group:");
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(wndTextUser, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(btnNewButton))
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
						.addComponent(btnNewButton))
					.addContainerGap(1, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		// The descriptor's entry is kept even without an "Id" attribute. The text is filled only
		// when "Id" is present, so an entry without it leaves the field blank and OK disabled.
		this.ldapEntry = desc.getLdapEntry();
		if (ldapEntry.getAttribute("Id").isPresent())
			wndTextUser.setText(String.format("%s (%s)", ldapEntry.getName(), ldapEntry.getEmail()));

		updateControlsState();
	}
	
	@Override
	public IMessageSenderIsInGroupReqDesc getDesc() {
		MessageSenderIsInGroupReqDesc req = new MessageSenderIsInGroupReqDesc(this.ldapEntry);
		return req;
	}
	
	@Override
	public String getHelpUrl() { return null; }

	@Override
	public String getDescription() { return "This condition matches messages sent from specified group. Click button Browse and select group from the list."; }
	
	@Override
	public String getWindowTitle() { return "Message Sender - Group"; }

	@Override
	public void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		// Text that is only whitespace counts as empty and keeps OK disabled.
		event.enableButtonOK = !wndTextUser.getText().trim().isEmpty();
		fireUpdateControlsEvent(event);
	}

	@Override
	public boolean windowOpened(WindowEvent ev) {
		// Returns true for any directory type other than NONE. Otherwise it shows a notice, if a
		// message handler is available, and returns false.
		if (settings.getType() != LdapType.NONE)
			return true; // LDAP is enabled, proceed
		
		if (context != null) {
			IUIMessageHandler handler = context.get(IUIMessageHandler.class);
			if (handler != null)
				handler.showMessageBox("To use this option enable LDAP Directory Services first.");
		}
		
		return false;
	}
}
