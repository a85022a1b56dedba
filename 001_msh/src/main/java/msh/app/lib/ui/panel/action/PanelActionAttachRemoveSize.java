/*
 * Builds the Swing form for removing attachments by size. It has a comparison combo box, a
 * non-negative size spinner and a unit combo box. Comparison types are wrapped in ComboBoxItem so
 * the list shows each type's full text while selection still matches by type. The constructor lays
 * out and fills the controls from an AttachRemoveSizeActionDesc, then reports OK as enabled.
 * getDesc turns the current selections back into a new descriptor.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * GUI panel action.
 * 
 */
public class PanelActionAttachRemoveSize extends AbstractDescPanel<IActionDesc> {

	/**
	 * Serial ID.
	 */
	private static final long serialVersionUID = -3706790467153434418L;

	private JComboBox wndComboBoxCompare;
	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxUnit;

	private IContext context;

	/**
	 * Combo box item.
	 * 
	 */
	private class ComboBoxItem {

		private ComparisonType type;

		public ComboBoxItem(ComparisonType type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type.toStringFull();
		}

		public ComparisonType getType() {
			return type;
		}

		@Override
		public boolean equals(Object obj) {
			// Any object that is not a ComboBoxItem falls back to identity comparison.
			if (!(obj instanceof ComboBoxItem)) {
				return super.equals(obj);
			}
			ComboBoxItem oth = (ComboBoxItem) obj;
			// Two items are equal when they wrap the same enum constant, whichever instance holds
			// it.
			return oth.getType() == type;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PanelActionAttachRemoveSize(IContext context, AttachRemoveSizeActionDesc desc) {
		this.context = context;
		JLabel lblNewLabel = new JLabel("Compare:"); //$NON-NLS-1$
		lblNewLabel.setDisplayedMnemonic('c');

		wndSpinnerValue = new JSpinner();
		// Long bounds keep the spinner value a Long for the cast in getDesc; the minimum is 0,
		// there is no maximum and the step is 1.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Long(0), new Long(0), null, new Long(1)));

		wndComboBoxCompare = new JComboBox();

		JLabel lblNewLabel_1 = new JLabel("Size:"); //$NON-NLS-1$
		lblNewLabel_1.setDisplayedMnemonic('s');

		wndComboBoxUnit = new JComboBox();
		GroupLayout groupLayout = new GroupLayout(this);
		// The two labels share a column; the spinner and unit box sit on one row and the compare
		// box, fixed at 145 pixels, sits above them in a column that does not resize.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addContainerGap()
				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblNewLabel).addComponent(lblNewLabel_1))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false).addGroup(groupLayout.createSequentialGroup()
						.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(12)
						.addComponent(wndComboBoxUnit, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, 145,
						GroupLayout.PREFERRED_SIZE))
				.addContainerGap(1, Short.MAX_VALUE)));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel)
								.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel_1)
								.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		wndComboBoxUnit.addItem(SizeUnit.B);
		wndComboBoxUnit.addItem(SizeUnit.KB);
		wndComboBoxUnit.addItem(SizeUnit.MB);
		wndComboBoxUnit.addItem(SizeUnit.GB);

		// The combo box lists six comparison types in this order, and the first added is selected
		// unless the descriptor's type replaces it.
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.EQ));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.NE));

		// A new wrapper is passed here; JComboBox selects the list item that equals it, which
		// works because equals compares the wrapped type. For example, GT selects the second
		// entry.
		wndComboBoxCompare.setSelectedItem(new ComboBoxItem(desc.getCmp()));
		wndComboBoxUnit.setSelectedItem(desc.getUnit());
		wndSpinnerValue.setValue(desc.getSize());

		updateControlsState();
	}

	@Override
	public IActionDesc getDesc() {
		long value = (Long) wndSpinnerValue.getValue();

		// The selected item is cast back to the wrapper to get its ComparisonType, since the list
		// holds wrappers and not enum values.
		ComboBoxItem item = (ComboBoxItem) wndComboBoxCompare.getSelectedItem();
		return new AttachRemoveSizeActionDesc(value, (SizeUnit) wndComboBoxUnit.getSelectedItem(), item.getType());
	}

	@Override
	public String getDescription() {
		return "Provide attachments size parameters."; //$NON-NLS-1$
	}

	@Override
	public String getWindowTitle() {
		return "Remove Attachments By Size"; //$NON-NLS-1$
	}

	@Override
	public void updateControlsState() {
		// Returns without firing until the compare box exists, so an early call sends no event.
		if (wndComboBoxCompare == null) {
			return;
		}
		DescPanelEvent event = new DescPanelEvent(this);
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl() {
		// Returns null when the context holds no IUIEnvContext; otherwise it returns whatever that
		// environment maps to this panel's key.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null) {
			return null;
		}
		return env.get("url:112"); //$NON-NLS-1$
	}
}
