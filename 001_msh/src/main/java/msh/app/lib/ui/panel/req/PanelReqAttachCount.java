/*
 * Edits an attachment-count requirement with a comparison combo box and a non-negative integer
 * spinner, laid out with GroupLayout. The constructor fills the combo with six comparison types,
 * then selects the entry matching the given description and copies its count into the spinner.
 * getDesc builds a new AttachCountReqDesc from the current controls, updateControlsState always
 * enables the OK button, and getHelpUrl looks up a help URL through the UI environment held in the
 * context.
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
import msh.app.lib.req.desc.AttachCountReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelReqAttachCount extends AbstractDescPanel<IReqDesc> {

    private static final long serialVersionUID = -3706790467153434418L;

    private JComboBox wndComboBoxCompare;
    private JSpinner wndSpinnerValue;
    private IContext context;

    /**
     * Wraps a ComparisonType so the combo shows its full text, and so a freshly built wrapper
     * counts as equal to the listed one with the same type.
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
		// Anything other than a wrapper falls back to Object equality, which is identity.
		return super.equals(obj);
	    }

	    ComboBoxItem oth = (ComboBoxItem) obj;
	    // Types are compared by reference; this is what lets setSelectedItem with a new wrapper
	    // find the entry already in the list.
	    return (oth.getType() == this.type);
	}
    }

    // -- Constructors --

    public PanelReqAttachCount(IContext context, AttachCountReqDesc desc) {
	this.context = context;

	JLabel lblNewLabel = new JLabel("Compare:");
	lblNewLabel.setDisplayedMnemonic('c');

	wndSpinnerValue = new JSpinner();
	// The model starts at 0 with minimum 0, no maximum and step 1, and its values are Integer,
	// which the cast in getDesc depends on.
	wndSpinnerValue.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));

	wndComboBoxCompare = new JComboBox();

	JLabel lblNewLabel_1 = new JLabel("Count:");
	lblNewLabel_1.setDisplayedMnemonic('n');

	GroupLayout groupLayout = new GroupLayout(this);
	groupLayout.setHorizontalGroup(
		groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblNewLabel)
				.addComponent(lblNewLabel_1))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
				.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80,
					GroupLayout.PREFERRED_SIZE)
				.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, 138,
					GroupLayout.PREFERRED_SIZE))
			.addGap(224)));
	groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
		.addGroup(groupLayout.createSequentialGroup().addContainerGap()
			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel)
				.addComponent(wndComboBoxCompare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(ComponentPlacement.UNRELATED)
			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel_1)
				.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE))
			.addContainerGap(1, Short.MAX_VALUE)));
	this.setLayout(groupLayout);

	// Insertion order is display order; the first item added, GE, becomes the selection, and it
	// stays selected if setSelectedItem below finds no matching entry.
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GE));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.GT));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LE));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.LT));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.EQ));
	wndComboBoxCompare.addItem(new ComboBoxItem(ComparisonType.NE));

	// set data
	wndComboBoxCompare.setSelectedItem(new ComboBoxItem(desc.getCmpType()));
	wndSpinnerValue.setValue(desc.getCount());

	// Reports the initial state once all controls exist and hold the description's values.
	updateControlsState();
    }

    // ** public methods **

    @Override
    public IReqDesc getDesc() {
	// Unboxing cast that relies on the spinner still holding an Integer, as its model produces.
	int value = (Integer) wndSpinnerValue.getValue();
	ComboBoxItem item = (ComboBoxItem) wndComboBoxCompare.getSelectedItem();
	return new AttachCountReqDesc(value, item.getType());
    }

    @Override
    public String getDescription() {
	return "Provide message attachments count.";
    }

    @Override
    public String getWindowTitle() {
	return "Attachments Count";
    }

    @Override
    public void updateControlsState() {
	// Returns early when called before the constructor has created the combo box.
	if (wndComboBoxCompare == null) {
	    return;
	}

	DescPanelEvent event = new DescPanelEvent(this);
	// Any comparison with any count of 0 or more is accepted, so OK is never disabled here.
	event.enableButtonOK = true;
	fireUpdateControlsEvent(event);
    }

    @Override
    public String getHelpUrl() {
	// Returns null when the context holds no UI environment; otherwise the key below selects this
	// panel's help entry.
	IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
	if (env == null) {
	    return null;
	}

	return env.get("url:122"); //$NON-NLS-1$
    }

}
