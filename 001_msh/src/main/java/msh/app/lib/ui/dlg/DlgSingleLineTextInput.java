/*
 * Shows an optional description, one labelled text field and the OK/Cancel buttons in a one-column
 * grid. updateControlsState ties OK to the trimmed text of the field: it runs once before pack and
 * again from the field's text-change hook, so OK starts disabled on the empty field. Callers
 * configure the dialog through the setDlg* methods before showing it and read the result with
 * getDlgInput.
 */
package msh.app.lib.ui.dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import msh.lib.base.iface.IContext;
import msh.lib.ui.dlg.DlgBase;

/**
 * Asks for one line of text. OK is enabled while the input is not blank; the caller reads the
 * text back with getDlgInput after showDialog returns OK.
 */
public class DlgSingleLineTextInput extends DlgBase {

	private static final long serialVersionUID = -6034567802437419525L;

	private final JLabel wndLabelDescription = new JLabel();
	private final JLabel wndLabelInput = new JLabel("Value:");
	private final JTextField wndTextInput = new JTextField(30);
	private final JButton wndButtonOK = new JButton("OK");

	public DlgSingleLineTextInput(JFrame owner, IContext context) {
		super(owner);

		JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		// With gridx 0 and the default relative gridy, each add stacks below the previous
		// component. HORIZONTAL fill with weightx 1 widens the field to the dialog's width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = new Insets(0, 0, 5, 0);
		content.add(wndLabelDescription, c);
		content.add(wndLabelInput, c);
		content.add(wndTextInput, c);
		// Lets the mnemonic set in setDlgInputLabel move focus to the field.
		wndLabelInput.setLabelFor(wndTextInput);

		setContent(content, wndButtonOK, new JButton("Cancel"));

		onTextChange(wndTextInput, this::updateControlsState);
		updateControlsState();
		pack();
	}

	private void updateControlsState() {
		// Whitespace-only input counts as empty, matching getDlgInput. For example, " a " enables
		// OK and is read back as "a".
		wndButtonOK.setEnabled(!wndTextInput.getText().trim().isEmpty());
	}

	public void setDlgDescriptionVisible(boolean visible) {
		wndLabelDescription.setVisible(visible);
		// Repacks because hiding or showing the label adds or removes a row's height.
		pack();
	}

	public void setDlgInputLabel(String text, char mnemonic) {
		wndLabelInput.setText(text);
		wndLabelInput.setDisplayedMnemonic(mnemonic);
	}

	public void setDlgInput(String value) {
		wndTextInput.setText(value);
	}

	/**
	 * The input, trimmed.
	 */
	public String getDlgInput() {
		return wndTextInput.getText().trim();
	}
}
