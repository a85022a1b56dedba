/*
 * Edits a requirement that a message's recipients belong to a directory group the user picks. The
 * constructor builds the form and loads the passed description into it: the group text, which
 * recipient fields to search, and any-or-all matching. Browse opens a group list dialog and stores
 * the picked entry on the description at once. getDesc later copies the combo and radio choices
 * onto that same description object. Every change to the read-only group text goes through
 * updateControlsState, which allows OK only when the text is not blank.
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
import msh.app.lib.req.desc.MessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.dlg.ldap.DlgListLdapObjects;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;

public class PanelReqMessageRecipientIsInGroup extends AbstractDescPanel<IReqDesc>
{
	/**
	 * Wraps one ParticipantType so the combo box shows its label from MessageRecipientReqDesc,
	 * while getSearchField hands back the enum itself for comparing and saving.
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

	private static final long serialVersionUID = 1L;
	private JTextField wndTextUser;
	private JComboBox wndComboBoxField;

	/**
	 * Create the panel.
	 */
	public PanelReqMessageRecipientIsInGroup(IContext _context, MessageRecipientIsInGroupReqDesc _desc, ILdapSettings settings)
	{
		context = _context;
		desc = _desc;
		this.settings = settings;

		JLabel wndLabelUser = new JLabel("Group:");
		wndLabelUser.setDisplayedMnemonic('g');

		// The field is not editable, so its text changes only through setText here and in the
		// Browse listener, and each change reaches the document listener below.
		wndTextUser = new JTextField();
		wndTextUser.setEditable(false);
		wndTextUser.setColumns(10);

		JLabel lblNewLabel = new JLabel("Search address:");
		lblNewLabel.setDisplayedMnemonic('S');

		wndComboBoxField = new JComboBox();

		// Any starts selected, so matching defaults to at least one recipient unless the stored
		// match type checked at the end of the constructor is ALL.
		wndRadioButtonAny = new JRadioButton("True only if at least one recipient is matched");
		// buttonGroupTrue has a field initializer, which runs before this constructor body, so it
		// already exists here; grouping the two radios lets only one be selected.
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
		// The group text field may shrink to 1 and stretch without limit, with Browse kept to its
		// right; the combo box holds a fixed width of 173.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addContainerGap().addGroup(groupLayout.createParallelGroup(Alignment.LEADING).addComponent(wndRadioButtonAll)
						.addComponent(wndRadioButtonAny).addComponent(wndLabelUser).addComponent(lblNewLabel).addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup().addComponent(wndTextUser, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(wndButtonBrowse))).addContainerGap()));
		// From top to bottom: label, text field and Browse on one baseline, search label, combo
		// box, a wider gap, then the two radios; the bottom gap may grow, so extra height collects
		// there.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addContainerGap().addComponent(wndLabelUser).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(wndTextUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndButtonBrowse))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblNewLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(wndRadioButtonAny).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndRadioButtonAll).addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		// This order is the order shown in the list; the selection loop below picks an item by
		// enum value, not by index.
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.To));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Cc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Bcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.CcBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCcBcc));

		// All three callbacks do the same work, since a setText call can fire both a remove and an
		// insert and the OK state must follow each one. An exception is shown through the
		// context's message handler when both exist, and is otherwise dropped.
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

		// A description with an id is shown as its name followed by its email in parentheses;
		// without an id the field starts empty, which keeps OK disabled.
		String userText = (desc.getId() != null) ? String.format("%s (%s)", desc.getName(), desc.getEmail()) : "";
		wndTextUser.setText(userText);

		// Selects the first item whose enum equals the stored search field; if none matches, the
		// combo keeps its default selection, the first item added (To).
		for (int i = 0; i < wndComboBoxField.getItemCount(); i++)
		{
			ComboBoxItem item = (ComboBoxItem) wndComboBoxField.getItemAt(i);
			if (item.getSearchField() == desc.getSearchField())
			{
				wndComboBoxField.setSelectedIndex(i);
				break;
			}
		}

		// Selecting All deselects Any through the button group; for any other match type
		// setSelected(false) changes nothing and Any stays selected.
		wndRadioButtonAll.setSelected(desc.getMatchType() == AnyOrAllType.ALL);

	}

	private final ButtonGroup buttonGroup = new ButtonGroup();
	private final ButtonGroup buttonGroupTrue = new ButtonGroup();
	private JRadioButton wndRadioButtonAny;
	private JRadioButton wndRadioButtonAll;
	private final IContext context;
	private MessageRecipientIsInGroupReqDesc desc = null;
	private final ILdapSettings settings;

	/**
	 * Writes the current combo and radio choices into desc and returns that same object. The group
	 * is already on desc from Browse, so nothing is read from the text field. The cast expects a
	 * selected item, which the seven addItem calls provide.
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
		return "This condition matches messages where one or all of recipients are in specified group. "
				+ "Click button Browse and select group from the list.";
	}

	/**
	 * Lets the user pick a group from the LDAP directory described by settings and stores it on
	 * desc.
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
				// Builds the search filter for group entries from the configured schema and
				// directory type; the dialog gets both the filter and the settings.
				String queryFilter = LdapFactory.getSearchQuery(settings.getSchema(), settings.getType(), LdapEntryType.GROUP);
				dlg = new DlgListLdapObjects(env.getMainFrame(), context, settings, queryFilter, LdapEntryType.GROUP);
				dlg.setTitle("Groups list");
				dlg.setDescription("Select from the list group which should be matched. Use filter box to narrow results.");
				dlg.setLabelObjectType("Groups:", 'g');

				// On any result other than OK the method leaves without touching desc or the text;
				// the finally block still disposes the dialog.
				if (dlg.showDialog() != DialogResult.OK)
					return;

				ILdapEntry entry = dlg.getSelectedEntry();
				// The entry goes onto desc before the text is set, so getDesc returns it; the text
				// is only a display of the entry's name and email.
				desc.setLdapUser(entry);
				wndTextUser.setText(String.format("%s (%s)", entry.getName(), entry.getEmail()));
				// The document listener has already run for setText; this call sends the update
				// once more with the final text.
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
				// dlg stays null if something fails before the dialog is built, so only a created
				// dialog is disposed.
				if (dlg != null)
					dlg.dispose();
			}
		}

	}

	@Override
	public void updateControlsState()
	{
		DescPanelEvent event = new DescPanelEvent(this);

		// OK is enabled only when the text has a non-whitespace character, e.g. "" or "   " gives
		// false; the event reaches listeners through fireUpdateControlsEvent.
		event.enableButtonOK = !wndTextUser.getText().trim().isEmpty();

		fireUpdateControlsEvent(event);
	}

	@Override
	public String getWindowTitle()
	{
		return "Message Recipient - Group";
	}

	@Override
	public String getHelpUrl()
	{
		return null;
	}

	@Override
	public boolean windowOpened(WindowEvent ev)
	{
		// With LDAP set to NONE, shows a message when a message handler can be found and returns
		// false; any other LDAP type returns true with no message.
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
