/*
 * Builds a Swing editor for recipient-address conditions. The constructor fills a field choice, a
 * pattern-type choice, a multi-line address area and an any/all radio pair from the given
 * MessageRecipientReqDesc. Results come from getDescList, which splits the text into separate
 * addresses and creates one descriptor per address; every descriptor shares the same field,
 * pattern type and any/all choice, while getDesc returns null. Edits of the address area run
 * updateControlsState, which reports whether OK may be enabled. The stored context is used only to
 * look up the help address.
 */
package msh.app.lib.ui.panel.req;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.panel.ComboItemSearchPatternType;

public class PanelReqMessageRecipient extends AbstractDescPanel<IReqDesc> {

	private static final long serialVersionUID = 1L;

	/**
	 * JCombo item
	 */
	public class ComboBoxItem {
		/** This field */
		private ParticipantType thisField = null;
		/**
		 * Constructor
		 * @param field Field type
		 */
		public ComboBoxItem(ParticipantType field) {
			thisField = field;
		}
		/**
		 * Get description
		 */
		@Override
		public String toString() {
			return MessageRecipientReqDesc.EnumRecipientFieldToString(thisField);
		}
		/**
		 * Get search type
		 * @return Returns search field type
		 */
		public ParticipantType getSearchField() {
			return thisField;
		}
	};

	/**
	 * The request supplied at construction, read only to fill the controls; getDescList builds new
	 * descriptors and never writes to it.
	 */
	private MessageRecipientReqDesc thisReq = null;
	private JComboBox wndComboBoxField;
	/**
	 * Groups the two radio buttons so that selecting one clears the other.
	 */
	private final ButtonGroup buttonGroupTrue = new ButtonGroup();
	private JRadioButton wndRadioButtonAny;
	private JRadioButton wndRadioButtonAll;

	private IContext context;
	private JTextArea wndTextPattern;
	private JLabel label;
	private JComboBox wndComboBoxMatchPattern;	

	/**
	 * Create the panel.
	 */
	public PanelReqMessageRecipient(IContext context, MessageRecipientReqDesc desc) {
		this.context = context;
		thisReq = desc;

		final JLabel wndLabelEmail = new JLabel("Email address(es):");
		wndLabelEmail.setDisplayedMnemonic('E');

		final JLabel lblNewLabel = new JLabel("Search address in:");
		lblNewLabel.setDisplayedMnemonic('S');

		wndComboBoxField = new JComboBox();

		wndRadioButtonAny = new JRadioButton("True only if at least one recipient is matched");
		buttonGroupTrue.add(wndRadioButtonAny);
		wndRadioButtonAny.setMnemonic('o');
		// Any starts selected and stays the choice unless the request's match type turns out to be
		// ALL further down.
		wndRadioButtonAny.setSelected(true);

		wndRadioButtonAll = new JRadioButton("True only if all recipients are matched");
		buttonGroupTrue.add(wndRadioButtonAll);
		wndRadioButtonAll.setMnemonic('a');

		JScrollPane scrollPane = new JScrollPane();

		label = new JLabel("Match email address using:");
		label.setDisplayedMnemonic('m');
		
		wndComboBoxMatchPattern = new JComboBox();

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane)
						.addComponent(wndRadioButtonAll)
						.addComponent(wndRadioButtonAny)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(wndLabelEmail)
								.addComponent(lblNewLabel)
								.addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(label, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndComboBoxMatchPattern, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblNewLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(label)
							.addGap(6)
							.addComponent(wndComboBoxMatchPattern, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGap(5)
					.addComponent(wndLabelEmail)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndRadioButtonAny)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndRadioButtonAll)
					.addContainerGap())
		);
		
		wndTextPattern = new JTextArea();
		wndTextPattern.setLineWrap(true);
		scrollPane.setViewportView(wndTextPattern);
		setLayout(groupLayout);

		// Adding the first item makes To the current selection, and it stays selected when the
		// request's field matches no entry.
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.To));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Cc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.Bcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.CcBcc));
		wndComboBoxField.addItem(new ComboBoxItem(ParticipantType.ToCcBcc));
		
		// Registered before setText below, so loading a non-empty address text already fires the
		// OK-state update.
		wndTextPattern.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
			@Override
			public void insertUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
		});

		wndTextPattern.setText(thisReq.getEmailAddress());

		// Compares wrapped fields by identity because ComboBoxItem has no equals; the first match
		// is selected and the loop stops there.
		for (int index=0; index<wndComboBoxField.getItemCount(); index++) {
			ComboBoxItem item = (ComboBoxItem)wndComboBoxField.getItemAt(index);
			if (item.getSearchField() == thisReq.getRecipSearchField()) {
				wndComboBoxField.setSelectedIndex(index);
				break;
			}
		}

		// Passing false leaves Any selected, because deselecting a button that is not selected
		// changes nothing in the group; only ALL moves the selection to the All button.
		wndRadioButtonAll.setSelected(desc.getMatchType() == AnyOrAllType.ALL);
		
		/*
		 * Search pattern type
		 */
		wndComboBoxMatchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.EXACT));
		wndComboBoxMatchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.WILDCARDS));
		wndComboBoxMatchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.REGEX));
		// Finding the entry depends on how ComboItemSearchPatternType compares items; without a
		// match, Exact, added first, stays selected.
		wndComboBoxMatchPattern.setSelectedItem(new ComboItemSearchPatternType(thisReq.getSearchPattern()));		
	}

	@Override
	public IReqDesc getDesc() {
		// This panel returns its results through getDescList instead, so this returns null.
		return null;
	}

	@Override
	public ArrayList<IReqDesc> getDescList() {
		ArrayList<IReqDesc> list = new ArrayList<>();
		
		String[] splittedUserInput = wndTextPattern.getText().split("[;\n]");
		for (String value : splittedUserInput) {
			// Trimming before the emptiness test means whitespace-only pieces are skipped too.
			value = value.trim();
			if (!value.isEmpty()) {
				// Each address gets its own new descriptor, but the pattern type, any/all choice
				// and field are read from the controls on every pass, so all entries share them.
				IMessageRecipientReqDesc desc = new MessageRecipientReqDesc();
				desc.setEmailAddress(value);
				desc.setSearchPattern(((ComboItemSearchPatternType)wndComboBoxMatchPattern.getSelectedItem()).getValue());
				desc.setMatchType(wndRadioButtonAll.isSelected()?AnyOrAllType.ALL:AnyOrAllType.ANY);
				desc.setSearchField(((ComboBoxItem)wndComboBoxField.getSelectedItem()).getSearchField());
				list.add(desc);
			}
		}
		
		// Text with no usable address gives an empty list rather than null.
		return list;		
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		// Only trims, without splitting into addresses, so any non-whitespace character enables
		// OK.
		event.enableButtonOK = !wndTextPattern.getText().trim().isEmpty();
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getWindowTitle() {
		return "Message Recipients - Email Address(es)";
	}

	@Override
	public String getHelpUrl() {
		// Looks up the environment context by its interface class on each call and returns null
		// when none is available.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null)
			return null; // unable to obtain context of environment
		return env.get("url:129");
	}
}
