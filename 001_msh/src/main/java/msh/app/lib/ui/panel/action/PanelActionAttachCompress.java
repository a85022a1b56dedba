/*
 * Builds the Swing form for the attachment-compress action. It has a size-threshold spinner with a
 * unit combo box, and two text fields for attachment names and types to skip. The constructor lays
 * out the controls, fills them from the given AttachCompressActionDesc, then calls
 * updateControlsState, which tells listeners through fireUpdateControlsEvent that OK may be
 * enabled. getDesc reads the current control values back into a new descriptor. getHelpUrl looks
 * its key up in the IUIEnvContext held by the stored context.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;

import msh.app.lib.SizeUnit;
import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * GUI panel action.
 * 
 */
public class PanelActionAttachCompress extends AbstractDescPanel<IActionDesc> {

	/**
	 * Serial ID.
	 */
	private static final long serialVersionUID = -3706790467153434418L;

	private JSpinner wndSpinnerValue;
	private JComboBox wndComboBoxUnit;
	private JTextField wndTextFieldSkipName;
	private JTextField wndTextFieldSkipType;

	/**
	 * Used only by getHelpUrl; it is assigned first in the constructor, before any control exists.
	 */
	private IContext context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PanelActionAttachCompress(IContext context, AttachCompressActionDesc desc) {
		this.context = context;
		wndSpinnerValue = new JSpinner();
		// All bounds are Long, so the spinner's value stays a Long, which getDesc casts to
		// directly; the minimum is 0, there is no maximum and each step adds 1.
		wndSpinnerValue.setModel(new SpinnerNumberModel(new Long(0), new Long(0), null, new Long(1)));

		JLabel lblNewLabel_1 = new JLabel("Larger than:"); //$NON-NLS-1$
		lblNewLabel_1.setDisplayedMnemonic('l');

		wndComboBoxUnit = new JComboBox();

		JLabel lblNewLabel = new JLabel("Skip attachments by name:"); //$NON-NLS-1$
		lblNewLabel.setDisplayedMnemonic('n');

		wndTextFieldSkipName = new JTextField();
		wndTextFieldSkipName.setColumns(10);

		JLabel lblNewLabel_2 = new JLabel("Skip attachments by type:"); //$NON-NLS-1$
		lblNewLabel_2.setDisplayedMnemonic('t');

		wndTextFieldSkipType = new JTextField();
		wndTextFieldSkipType.setColumns(10);
		// The layout puts the label, an 80-pixel spinner and a 51-pixel unit box on one row, then
		// each skip label above its text field; the text fields stretch with the panel because
		// their maximum width is Short.MAX_VALUE.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(lblNewLabel_1)
										.addGap(46).addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
										.addGap(12).addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
										.addContainerGap(1, Short.MAX_VALUE))
								.addGroup(groupLayout.createSequentialGroup().addComponent(lblNewLabel).addContainerGap(1, Short.MAX_VALUE))
								.addGroup(groupLayout.createSequentialGroup().addComponent(lblNewLabel_2).addContainerGap(1, Short.MAX_VALUE))
								.addGroup(Alignment.TRAILING,
										groupLayout.createSequentialGroup()
												.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
														.addComponent(wndTextFieldSkipType, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
														.addComponent(wndTextFieldSkipName, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
												.addContainerGap()))));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(lblNewLabel_1)
								.addComponent(wndSpinnerValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(wndComboBoxUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblNewLabel).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndTextFieldSkipName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblNewLabel_2).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndTextFieldSkipType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);

		// The units must be in the list before desc.getUnit() is selected, because a non-editable
		// JComboBox ignores setSelectedItem for an object that matches none of its items.
		wndComboBoxUnit.addItem(SizeUnit.B);
		wndComboBoxUnit.addItem(SizeUnit.KB);
		wndComboBoxUnit.addItem(SizeUnit.MB);
		wndComboBoxUnit.addItem(SizeUnit.GB);
		wndComboBoxUnit.setSelectedItem(desc.getUnit());
		wndSpinnerValue.setValue(desc.getValue());

		// The skip fields show the descriptor's strings as they are; trimming happens only when
		// getDesc reads them back.
		wndTextFieldSkipName.setText(desc.getSkipFileName());
		wndTextFieldSkipType.setText(desc.getSkipFileType());

		// Runs after every field is assigned, so the first event carries the panel's initial OK
		// state to its listeners.
		updateControlsState();
	}

	@Override
	public IActionDesc getDesc() {
		// Values are read at call time and a fresh descriptor is built each call, so edits after a
		// call do not change an earlier result.
		long value = (Long) wndSpinnerValue.getValue();
		SizeUnit unit = (SizeUnit) wndComboBoxUnit.getSelectedItem();

		// Both skip strings are trimmed, so "  *.zip " becomes "*.zip" and input of spaces alone
		// becomes an empty string.
		String skipName = wndTextFieldSkipName.getText().trim();
		String skipType = wndTextFieldSkipType.getText().trim();

		return new AttachCompressActionDesc(value, unit, skipName, skipType);
	}

	@Override
	public String getDescription() {
		return "Provide parameters needed for compressing attachments."; //$NON-NLS-1$
	}

	@Override
	public String getWindowTitle() {
		return "Compress Attachments"; //$NON-NLS-1$
	}

	@Override
	public void updateControlsState() {
		// Returns without firing while the spinner has not yet been created, so a call made before
		// the constructor reaches it sends no event.
		if (wndSpinnerValue == null) {
			return;
		}
		DescPanelEvent event = new DescPanelEvent(this);
		// OK is enabled whatever the inputs hold, since every combination of threshold, unit and
		// skip text is accepted here.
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
		return env.get("url:105"); //$NON-NLS-1$
	}
}
