/*
 * Edits an attachment-size requirement with three rows of controls: an ALL/ANY type combo, a
 * comparison combo, and a size spinner beside a unit combo. The constructor builds a GroupLayout,
 * fills the combos, selects the entries matching the given description and copies its size into
 * the spinner. getDesc reads all four controls into a new AttachSizeReqDesc, updateControlsState
 * always enables OK, and getHelpUrl reads a URL through the context's UI environment.
 */
package msh.app.lib.ui.panel.req;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.desc.AttachSizeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqAttachSize extends AbstractDescPanel<IReqDesc> {

    private static final long serialVersionUID = -3706790467153434418L;

    private JComboBox wndComboBoxCompare;
    private JSpinner  wndSpinnerValue;
    /**
     * Holds SizeUnit values directly, so setSelectedItem and the cast in getDesc work without a
     * wrapper.
     */
    private JComboBox wndComboBoxUnit;
    private JLabel    lblType;
    /**
     * Holds AnyOrAllType values directly; getDesc casts the selection back to that type.
     */
    private JComboBox wndComboBoxType;
    private IContext  context;

    /**
     * Same wrapper as in the count panel: shows the full text of a ComparisonType and compares by
     * type, so a new wrapper can select the listed entry.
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
	    if (!(obj instanceof ComboBoxItem)) {
		return super.equals(obj);
	    }

	    ComboBoxItem oth = (ComboBoxItem) obj;
	    // Reference comparison of the wrapped types is what lets setSelectedItem below match an
	    // existing item.
	    return (oth.getType() == this.type);
	}
    }

    // -- Constructors --

    public PanelReqAttachSize(IContext context, AttachSizeReqDesc desc) {
	this.context = context;

	JLabel lblNewLabel = new JLabel("Compare:");
	lblNewLabel.setDisplayedMnemonic('c');

	wndSpinnerValue = new JSpinner();
	// Values are Long, with minimum 0, no maximum and step 1; getDesc casts the value back to
	// Long, so the model type and that cast must change together.
	wndSpinnerValue.setModel(
		new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), null, Long.valueOf(1)));

	wndComboBoxCompare = new JComboBox();

	JLabel lblNewLabel_1 = new JLabel("Size:");
	lblNewLabel_1.setDisplayedMnemonic('s');

	wndComboBoxUnit = new JComboBox();

	lblType = new JLabel("Type:");
	lblType.setDisplayedMnemonic('t');

	wndComboBoxType = new JComboBox();

	GroupLayout groupLayout = new GroupLayout(this);
	// Labels share one column; in the controls column the non-resizable group ties the comparison
	// combo's width to the spinner-plus-unit row, which is 80 for the spinner, a gap of 12, then
	// the unit combo.
	groupLayout.setHorizontalGroup(
		groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblNewLabel)
				.addComponent(lblNewLabel_1).addComponent(lblType))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(wndComboBoxType, GroupLayout.PREFERRED_SIZE, 80,
					GroupLayout.PREFERRED_SIZE)
				.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
					.addGroup(groupLayout.createSequentialGroup()
						.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80,
							GroupLayout.PREFERRED_SIZE)
						.addGap(12)
						.addComponent(wndComboBoxUnit, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addComponent(wndComboBoxCompare, 0, 1, Short.MAX_VALUE)))
			.addContainerGap(1, Short.MAX_VALUE)));
	// Rows run top to bottom as Type, Compare, then Size with its unit, each baseline-aligned with
	// its label.
	groupLayout.setVerticalGroup(
		groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblType)
				.addComponent(wndComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.UNRELATED)
			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel)
				.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.UNRELATED)
			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel_1)
				.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE)
				.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE))
			.addContainerGap(1, Short.MAX_VALUE)));
	this.setLayout(groupLayout);

	// Units go from smallest to largest; B is added first and so is selected until the
	// description's unit is applied.
	wndComboBoxUnit.addItem(SizeUnit.B);
	wndComboBoxUnit.addItem(SizeUnit.KB);
	wndComboBoxUnit.addItem(SizeUnit.MB);
	wndComboBoxUnit.addItem(SizeUnit.GB);

	// Same six comparison types in the same order as the count panel; GE is selected by default.
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GE));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GT));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LE));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LT));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.EQ));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.NE));

	// ALL is added first, so it is selected when the description's type is not in the list.
	wndComboBoxType.addItem(AnyOrAllType.ALL);
	wndComboBoxType.addItem(AnyOrAllType.ANY);

	// set data
	wndComboBoxCompare.setSelectedItem(new ComboBoxItem(desc.getCmpType()));
	wndComboBoxUnit.setSelectedItem(desc.getSizeUnit());
	wndSpinnerValue.setValue(desc.getSize());
	wndComboBoxType.setSelectedItem(desc.getType());

	updateControlsState();
    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// Unboxing cast that depends on the Long model set up in the constructor.
	long value = (Long) wndSpinnerValue.getValue();
	ComboBoxItem item = (ComboBoxItem) wndComboBoxCompare.getSelectedItem();
	SizeUnit unit = (SizeUnit) wndComboBoxUnit.getSelectedItem();
	AnyOrAllType type = (AnyOrAllType) wndComboBoxType.getSelectedItem();

	// The size is passed as entered together with its unit, for example 5 with MB, not converted
	// to bytes here.
	return new AttachSizeReqDesc(type, value, unit, item.getType());
    }

    @Override
    public String getDescription() {
	return "Provide message attachment size.";
    }

    @Override
    public String getWindowTitle() {
	return "Attachment Size";
    }

    @Override
    public void updateControlsState() {
	// Returns early when called before the constructor has created the combo box.
	if (wndComboBoxCompare == null) {
	    return;
	}

	DescPanelEvent event = new DescPanelEvent(this);
	// Every combination of controls is accepted, so OK stays enabled.
	event.enableButtonOK = true;
	fireUpdateControlsEvent(event);
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:120"); //$NON-NLS-1$
    }

}
