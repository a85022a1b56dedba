/*
 * Lets the user edit a message-size requirement made of a comparison type, a non-negative size and
 * a size unit. The constructor builds the layout, fills both combo boxes with fixed choices,
 * preselects the values of the given MessageSizeReqDesc and then announces the control state.
 * getDesc later reads the three controls back into a new MessageSizeReqDesc. updateControlsState
 * enables the OK button once the controls exist, and getHelpUrl looks up its link in the UI
 * environment held by the context.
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
import msh.app.lib.SizeUnit;
import msh.app.lib.req.desc.MessageSizeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Panel implements UI for message size requirement. From this UI user can
 * provide message size requirement. Instance of {@link MessageSizeReqDesc}
 * description is produced by panel.
 * 
 * @see MessageSizeReqDesc
 */
public class PanelReqMessageSize extends AbstractDescPanel<IReqDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	private JComboBox wndComboBoxCompare;
	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxUnit;
	/**
	 * Kept only so getHelpUrl can look up the UI environment.
	 */
	private IContext context;

	/**
	 * Trivial item for wndComboBoxCompare.
	 */
	private class ComboBoxItem {
		/**
		 * Comparison type of the item.
		 */
		private ComparisonType type;

		/**
		 * Constructor. Create and initialize an instance.
		 */
		public ComboBoxItem(ComparisonType type) {
			this.type = type;
		}

		@Override
		public String toString() {
			// The combo entry shows the full text of the comparison, not the constant name.
			return type.toStringFull();
		}

		/**
		 * Provide item comparison type.
		 */
		public ComparisonType getType() {
			return type;
		}

		@Override
		public boolean equals(Object obj) {
			// Any other kind of object falls back to Object equality, which is identity, so it
			// never equals an item.
			if (!(obj instanceof ComboBoxItem))
				return super.equals(obj);
			ComboBoxItem oth = (ComboBoxItem) obj;
			// Equality by wrapped type lets setSelectedItem with a fresh ComboBoxItem find the
			// matching entry already in the list; the types are compared by reference.
			return (oth.getType() == type);
		}
	}

	/**
	 * Constructor. Create and initialize an instance.
	 * 
	 * @param context
	 *            application context.
	 * @param desc
	 *            requirement description.
	 */
	public PanelReqMessageSize(IContext context, MessageSizeReqDesc desc) {
		this.context = context;

		JLabel lblNewLabel = new JLabel("Compare:");
		lblNewLabel.setDisplayedMnemonic('c');

		wndSpinnerValue = new JSpinner();
		// Minimum 0, no maximum (null) and step 1, all given as Long, so the value the spinner
		// produces stays a Long, which getDesc casts to; from 0 the down arrow stays at 0 and the
		// up arrow gives 1.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Long(0), new Long(
				0), null, new Long(1)));

		wndComboBoxCompare = new JComboBox();

		JLabel lblNewLabel_1 = new JLabel("Size:");
		lblNewLabel_1.setDisplayedMnemonic('s');

		wndComboBoxUnit = new JComboBox();
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(lblNewLabel)
														.addComponent(
																lblNewLabel_1))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.LEADING,
																false)
														.addGroup(
																groupLayout
																		.createSequentialGroup()
																		.addComponent(
																				wndSpinnerValue,
																				GroupLayout.PREFERRED_SIZE,
																				80,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(12)
																		.addComponent(
																				wndComboBoxUnit,
																				0,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addComponent(
																wndComboBoxCompare,
																GroupLayout.PREFERRED_SIZE,
																145,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(1, Short.MAX_VALUE)));
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(lblNewLabel)
														.addComponent(
																wndComboBoxCompare,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																lblNewLabel_1)
														.addComponent(
																wndSpinnerValue,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																wndComboBoxUnit,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(1, Short.MAX_VALUE)));
		// Each component appears in both the horizontal and the vertical group, as GroupLayout
		// requires; the labels share one column, and the spinner and unit combo share a row.
		setLayout(groupLayout);

		// Units are listed from smallest to largest; adding the first item to the empty combo also
		// selects it, so B is the fallback selection.
		wndComboBoxUnit.addItem(SizeUnit.B);
		wndComboBoxUnit.addItem(SizeUnit.KB);
		wndComboBoxUnit.addItem(SizeUnit.MB);
		wndComboBoxUnit.addItem(SizeUnit.GB);

		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LE));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LT));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.EQ));
		wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.NE));

		// The new wrapper matches the listed item through ComboBoxItem.equals; if the
		// description's type or unit is not among the entries, the non-editable combo keeps its
		// first item (GE or B).
		wndComboBoxCompare.setSelectedItem(new ComboBoxItem(desc.getCmpType()));
		wndComboBoxUnit.setSelectedItem(desc.getSizeUnit());
		wndSpinnerValue.setValue(desc.getValue());
		// Called last, so the event fires with every control already filled in.
		updateControlsState();
	}

	@Override
	public IReqDesc getDesc() {
		// Read at call time, so each call builds a fresh description from the current state of the
		// controls.
		long value = (Long) wndSpinnerValue.getValue();
		ComboBoxItem item = (ComboBoxItem) wndComboBoxCompare.getSelectedItem();
		SizeUnit unit = (SizeUnit) wndComboBoxUnit.getSelectedItem();
		// Arguments go in the order value, unit, comparison; with 5, KB and GE selected this gives
		// MessageSizeReqDesc(5, KB, GE).
		return new MessageSizeReqDesc(value, unit, item.getType());
	}

	@Override
	public String getDescription() {
		return "Provide message size and comparison type.";
	}

	@Override
	public String getWindowTitle() {
		return "Message Size";
	}

	@Override
	public void updateControlsState() {
		// Skips the event while the combo box does not yet exist, which is the case if this runs
		// before the constructor creates it.
		if (wndComboBoxCompare == null)
			return;

		DescPanelEvent event = new DescPanelEvent(this);
		// OK is enabled on every call, whatever values are chosen.
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl() {
		// The environment is looked up by its interface class; without one there is no help link
		// and null is returned.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null)
			return null;

		return env.get("url:132");
	}
}
