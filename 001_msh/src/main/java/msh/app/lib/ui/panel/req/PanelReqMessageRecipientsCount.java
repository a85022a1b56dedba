/*
 * Builds the form for a condition on how many recipients a message has: which recipient field or
 * fields to count, a comparison operator and a non-negative count. The constructor lays out three
 * labelled controls and fills both combo boxes with fixed choices. It then selects the values held
 * by the given descriptor, which works because the item wrappers compare equal by their enum
 * value. getDesc reads the three controls back into a new MessageRecipientsCountReqDesc, and
 * updateControlsState tells listeners that OK is enabled.
 */
package msh.app.lib.ui.panel.req;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.ComparisonType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.MessageRecipientReqDesc;
import msh.app.lib.req.desc.MessageRecipientsCountReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqMessageRecipientsCount extends AbstractDescPanel<IReqDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	private JComboBox wndComboBoxCompare;
	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxField;
	private IContext context;
	/**
	 * Wraps a ComparisonType for the combo box: toString gives the visible text, and equals looks
	 * only at the wrapped type. This lets setSelectedItem find the matching entry when it is given
	 * a freshly built wrapper.
	 */
	private class CmpComboBoxItem {
		private ComparisonType type;
		public CmpComboBoxItem(ComparisonType type) {
			this.type = type;
		}
		@Override
		public String toString() { return type.toStringFull(); }
		public ComparisonType getType() { return type; }
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof CmpComboBoxItem))
				return false;
	
			CmpComboBoxItem oth = (CmpComboBoxItem) obj;
			return oth.getType() == type;
		} 
	}
	
	/**
	 * Wraps a ParticipantType for the field combo box, with text from
	 * MessageRecipientReqDesc.EnumRecipientFieldToString; equals compares the wrapped value so a
	 * new wrapper selects the existing list entry.
	 */
	public class FieldComboBoxItem {
		private ParticipantType thisField = null;
		public FieldComboBoxItem(ParticipantType field) {
			thisField = field;
		}

		@Override
		public String toString() {
			return MessageRecipientReqDesc.EnumRecipientFieldToString(thisField);
		}

		public ParticipantType getSearchField() {
			return thisField;
		}
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof FieldComboBoxItem))
				return false;
			
			FieldComboBoxItem oth = (FieldComboBoxItem) obj;
			return oth.getSearchField() == thisField;
		}
	}

	public PanelReqMessageRecipientsCount(IContext context, MessageRecipientsCountReqDesc desc) {
		this.context = context;

		JLabel lblNewLabel = new JLabel("Compare:");
		lblNewLabel.setDisplayedMnemonic('c');

		wndSpinnerValue = new JSpinner();
		// The count starts at 0, with a minimum of 0, no maximum (null) and a step of 1, so the
		// model holds Integer values; getDesc relies on this when it casts.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Integer(0), new Integer(0), null, new Integer(1)));

		wndComboBoxCompare = new JComboBox();

		JLabel lblNewLabel_1 = new JLabel("Count:");
		lblNewLabel_1.setDisplayedMnemonic('o');

		JLabel lblNewLabel_2 = new JLabel("Search in:");
		lblNewLabel_2.setDisplayedMnemonic('s');

		wndComboBoxField = new JComboBox();
		GroupLayout groupLayout = new GroupLayout(this);
		// Two columns: the labels, then the controls. The field combo box may stretch to
		// Short.MAX_VALUE, the spinner is fixed at 80 pixels, and the comparison box prefers 138
		// pixels.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblNewLabel)
								.addComponent(lblNewLabel_1)
								.addComponent(lblNewLabel_2)
						)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(wndComboBoxField, 0, -1, Short.MAX_VALUE)
								.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndComboBoxCompare, 0, 138, Short.MAX_VALUE)
						)
						.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		// Rows run "Search in", "Compare", "Count" from top to bottom, and each label is
		// baseline-aligned with its control.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblNewLabel_2)
								.addComponent(wndComboBoxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblNewLabel)
								.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblNewLabel_1)
								.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
						.addContainerGap(1, Short.MAX_VALUE)
				)
		);
		setLayout(groupLayout);

		// Adding to an empty combo box selects the first item, so GE stays selected if the
		// descriptor's comparison type matches none of these six entries.
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.GE));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.GT));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.LE));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.LT));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.EQ));
		wndComboBoxCompare.addItem(new CmpComboBoxItem(ComparisonType.NE));
		
		// The seven recipient field choices. To is the entry selected when the descriptor's field
		// matches none of them.
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.To));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.Cc));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.Bcc));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.ToCc));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.ToBcc));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.CcBcc));
		wndComboBoxField.addItem(new FieldComboBoxItem(ParticipantType.ToCcBcc));

		// A non-editable JComboBox selects the list element that equals the new wrapper; when
		// nothing matches, the current selection is kept.
		wndComboBoxField.setSelectedItem(new FieldComboBoxItem(desc.getField()));
		wndComboBoxCompare.setSelectedItem(new CmpComboBoxItem(desc.getCmpType()));
		wndSpinnerValue.setValue(desc.getCount());

		updateControlsState();
	}

	@Override
	public IReqDesc getDesc() {
		// Both combo boxes were filled in the constructor and so have a selection here, and the
		// spinner value is an Integer because of its number model.
		int value = (Integer) wndSpinnerValue.getValue();
		CmpComboBoxItem cmp = (CmpComboBoxItem) wndComboBoxCompare.getSelectedItem();
		FieldComboBoxItem field = (FieldComboBoxItem) wndComboBoxField.getSelectedItem();

		return new MessageRecipientsCountReqDesc(field.getSearchField(), cmp.getType(), value);
	}

	@Override
	public String getDescription() { return "Provide message recipients count value and comparison type."; }

	@Override
	public String getHelpUrl() {
		// Help is looked up in the UI environment under a fixed key; the result is null when the
		// context has no IUIEnvContext.
		IUIEnvContext env = context.get(IUIEnvContext.class);
		if (env == null)
			return null;

		return env.get("url:130");
	}

	@Override
	public String getWindowTitle() { return "Message Recipients Count"; }

	@Override
	public void updateControlsState() {
		// may be called before the controls exist
		if (wndComboBoxCompare == null)
			return;

		// OK is always enabled, because every mix of field, operator and non-negative count makes
		// a complete descriptor.
		DescPanelEvent event = new DescPanelEvent(this);
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}

}
