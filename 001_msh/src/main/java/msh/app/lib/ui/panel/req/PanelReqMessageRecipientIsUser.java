/*
 * Edits a requirement that a message recipient is one directory user the user picks. The
 * constructor builds the form and fills it from the passed description: the user text, the
 * recipient fields to search, and any-or-all matching. The Browse listener lists users from the
 * LDAP directory and saves the chosen entry on the description right away. getDesc adds the combo
 * and radio choices to that same object when asked. Each change to the read-only user text reruns
 * updateControlsState, which enables OK only for non-blank text.
 */
package msh.app.lib.ui.panel.req;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.ldap.LdapEntryType;
import msh.app.lib.ldap.LdapFactory;
import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.req.desc.MessageRecipientIsUserReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.dlg.ldap.DlgListLdapObjects;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

public class PanelReqMessageRecipientIsUser extends AbstractDescPanel<IReqDesc>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one ParticipantType; toString gives the combo its display label from
	 * MessageRecipientReqDesc, and getSearchField returns the enum for matching and storing.
	 */
	public class ComboBoxItem
	{
		private ParticipantType thisField = null;

		public ComboBoxItem(ParticipantType type)
		{
			thisField = type;
		}

		@Override
		public String toString()
		{
			return MessageRecipientReqDesc.EnumRecipientFieldToString(thisField);
		}

		public ParticipantType getSearchField()
		{
			return thisField;
		}
	}

	/**
	 * Create the panel.
	 */
	public PanelReqMessageRecipientIsUser(IContext _context, MessageRecipientIsUserReqDesc _desc, ILdapSettings settings)
	{
		context = _context;
		desc = _desc;
		this.settings = settings;

		JLabel wndLabelUser = new JLabel("User:");
		wndLabelUser.setDisplayedMnemonic('u');

		// Read-only, so its text is set only by this class, in the constructor and after a Browse
		// choice; each setText reaches the document listener below.
		wndTextUser = new JTextField();
		wndTextUser.setEditable(false);
		wndTextUser.setColumns(10);

		JLabel lblNewLabel = new JLabel("Search address:");
		lblNewLabel.setDisplayedMnemonic('S');

		wndComboBoxField = new JComboBox();

		// Any is selected first, so a description whose match type is not ALL shows at-least-one
		// matching.
		wndRadioButtonAny = new JRadioButton("True only if at least one recipient is matched");
		// The button group field is initialized before this constructor body runs, so adding to it
		// here is valid; it keeps the two radios exclusive.
		buttonGroupTrue.add(wndRadioButtonAny);
		wndRadioButtonAny.setMnemonic('o');
		wndRadioButtonAny.setSelected(true);

		wndRadioButtonAll = new JRadioButton("True only if all recipients are matched");
		buttonGroupTrue.add(wndRadioButtonAll);
		wndRadioButtonAll.setMnemonic('a');

		JButton wndButtonBrowse = new JButton("Browse...");
		wndButtonBrowse.addActionListener(new ButtonBrowseListener());
		wndButtonBrowse.setMnemonic('b');
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally the user field fills the free width (minimum 1, no maximum) beside Browse,
		// and the combo box stays 173 wide.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addContainerGap().addGroup(groupLayout.createParallelGroup(Alignment.LEADING).addComponent(wndRadioButtonAll)
						.addComponent(wndRadioButtonAny).addComponent(wndLabelUser).addComponent(lblNewLabel).addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup().addComponent(wndTextUser, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(wndButtonBrowse))).addContainerGap()));
		// Vertical order is label, field with Browse on a shared baseline, search label, combo, a
		// larger gap, then the radios; the growable bottom gap takes any extra height.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addContainerGap().addComponent(wndLabelUser).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(wndTextUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndButtonBrowse))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblNewLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(wndRadioButtonAny).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndRadioButtonAll).addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		// Items appear in this order; the loop below matches by enum value, so reordering these
		// lines changes only the display.
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.To));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Cc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Bcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.CcBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCcBcc));

		// Each callback reruns updateControlsState, since setText may fire a remove followed by an
		// insert. Exceptions go to the message handler from the context when both are present,
		// otherwise they are dropped.
		wndTextUser.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				try
				{
					updateControlsState();
				}
				catch (Exception ex)
				{
					if (context != null)
					{
						IUIMessageHandler messageHandler = context.get(IUIMessageHandler.class);
						if (messageHandler != null)
							messageHandler.showException(ex);
					}
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				try
				{
					updateControlsState();
				}
				catch (Exception ex)
				{
					if (context != null)
					{
						IUIMessageHandler messageHandler = context.get(IUIMessageHandler.class);
						if (messageHandler != null)
							messageHandler.showException(ex);
					}
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				try
				{
					updateControlsState();
				}
				catch (Exception ex)
				{
					if (context != null)
					{
						IUIMessageHandler messageHandler = context.get(IUIMessageHandler.class);
						if (messageHandler != null)
							messageHandler.showException(ex);
					}
				}
			}
		});

		// With a non-null id the field shows the name and then the email in parentheses; otherwise
		// it is empty and OK stays disabled.
		String userText = (desc.getId() != null) ? String.format("%s (%s)", desc.getName(), desc.getEmail()) : "";
		wndTextUser.setText(userText);

		// Stops at the first item whose enum equals getRecipSearchField; with no match, the combo
		// keeps the first added item (To) selected.
		for (int i = 0; i < wndComboBoxField.getItemCount(); i++)
		{
			ComboBoxItem item = (ComboBoxItem) wndComboBoxField.getItemAt(i);
			if (item.getSearchField() == desc.getRecipSearchField())
			{
				wndComboBoxField.setSelectedIndex(i);
				break;
			}
		}

		// The button group turns Any off when All is selected; for any type other than ALL this
		// call leaves the earlier Any selection as it is.
		wndRadioButtonAll.setSelected(desc.getMatchType() == AnyOrAllType.ALL);
	}

	private MessageRecipientIsUserReqDesc desc = null;
	private JTextField wndTextUser;
	private JComboBox wndComboBoxField;

	private final ButtonGroup buttonGroupTrue = new ButtonGroup();
	private JRadioButton wndRadioButtonAny;
	private JRadioButton wndRadioButtonAll;
	private IContext context;
	private final ILdapSettings settings;

	/**
	 * Runs the user picker for the Browse button and records the chosen user on desc.
	 */
	private final class ButtonBrowseListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			DlgListLdapObjects dlg = null;

			try
			{
				IUIEnvContext env = context.get(IUIEnvContext.class);
				LdapSchema schema = settings.getSchema();

				// Without a schema no filter can be built, so the method returns without a dialog;
				// dlg is still null and the finally block does nothing.
				if (schema == null)
				{
					return;
				}

				// The filter targets user entries and depends on both the schema and the directory
				// type from settings.
				String queryFilter = LdapFactory.getSearchQuery(settings.getSchema(), settings.getType(), LdapEntryType.USER);
				dlg = new DlgListLdapObjects(env.getMainFrame(), context, settings, queryFilter, LdapEntryType.USER);
				dlg.setTitle("Users list");
				dlg.setDescription("Select from the list user which should be matched. Use filter box to narrow results.");
				dlg.setLabelObjectType("Users:", 'u');

				// Cancel or any non-OK result leaves desc and the text unchanged; the dialog is
				// still disposed in finally.
				if (dlg.showDialog() != DialogResult.OK)
					return;

				ILdapEntry entry = dlg.getSelectedEntry();
				// desc holds the chosen entry from here on; the text that follows only displays
				// its name and email.
				desc.setLdapUser(entry);
				wndTextUser.setText(String.format("%s (%s)", entry.getName(), entry.getEmail()));
				// setText has already triggered the listener; this explicit call fires one more
				// update for the final text.
				updateControlsState();
			}
			catch (Exception ex)
			{
				if (context != null)
				{
					IUIMessageHandler messageHandler = context.get(IUIMessageHandler.class);
					if (messageHandler != null)
						messageHandler.showException(ex);
				}
			}
			finally
			{
				// Disposes only a dialog that was actually created, covering the OK, cancel and
				// exception paths alike.
				if (dlg != null)
					dlg.dispose();
			}
		}

	}

	/**
	 * Copies the selected combo enum and the radio choice onto desc and returns that same object,
	 * which already carries the user from Browse. The combo always has a selection after the seven
	 * items are added, so the cast has an item to work on.
	 */
	@Override
	public IReqDesc getDesc()
	{
		ComboBoxItem item = (ComboBoxItem) wndComboBoxField.getSelectedItem();
		desc.setSearchField(item.getSearchField());

		desc.setMatchType(wndRadioButtonAny.isSelected() ? AnyOrAllType.ANY : AnyOrAllType.ALL);

		return desc;
	}

	@Override
	public String getDescription()
	{
		return "This condition matches messages where recipient is a specified user. "
				+ "Click button Browse and select user from the list.";
	}

	@Override
	public void updateControlsState()
	{
		DescPanelEvent event = new DescPanelEvent(this);

		// Blank or whitespace-only text, e.g. "  ", disables OK; any visible character enables it,
		// and fireUpdateControlsEvent passes the event on.
		event.enableButtonOK = !wndTextUser.getText().trim().isEmpty();

		fireUpdateControlsEvent(event);
	}

	@Override
	public String getWindowTitle()
	{
		return "Message Recipient - User";
	}

	@Override
	public String getHelpUrl()
	{
		return null;
	}

	@Override
	public boolean windowOpened(WindowEvent ev)
	{
		// Only an LDAP type of NONE shows the message, when a message handler is available, and
		// returns false; every other type returns true.
		if (settings.getType() == LdapType.NONE)
		{
			if (context != null)
			{
				IUIMessageHandler messageHandler = context.get(IUIMessageHandler.class);
				if (messageHandler != null)
					messageHandler.showMessageBox("To use this option enable LDAP Directory Services first.");
			}

			return false;
		}

		return true;
	}

}
