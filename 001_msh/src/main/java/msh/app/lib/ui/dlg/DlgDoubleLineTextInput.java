/*
 * Builds a one-column form of a description label and two labelled text fields above the OK and
 * Cancel buttons that DlgBase's setContent places. Whether OK is enabled depends only on the first
 * field. updateControlsState runs once during construction and again through the text-change hook
 * registered on that field, so a blank first value keeps OK disabled while the second value may
 * stay empty. Callers set labels and starting values through the setters before showing the
 * dialog, then read the trimmed values back with the getters.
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
 * Asks for two lines of text (e.g. a name and a value). OK is enabled while the first input is not
 * blank; the caller reads both back with getInput1/getInput2 after showDialog returns OK.
 */
public class DlgDoubleLineTextInput extends DlgBase {

	private static final long serialVersionUID = 4402179164286733262L;

	private final JLabel wndLabelDescription = new JLabel();
	private final JLabel wndLabelInput1 = new JLabel("Name:");
	private final JLabel wndLabelInput2 = new JLabel("Value:");
	private final JTextField wndTextInput1 = new JTextField(30);
	private final JTextField wndTextInput2 = new JTextField(30);
	private final JButton wndButtonOK = new JButton("OK");

	public DlgDoubleLineTextInput(JFrame owner, IContext context) {
		super(owner);

		JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		// Every add reuses one constraints object with gridx 0 and the default relative gridy, so
		// each component goes directly below the previous one in a single column. weightx 1 with
		// HORIZONTAL fill stretches the fields to the dialog's width, and the bottom inset of 5
		// separates the rows.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = new Insets(0, 0, 5, 0);
		content.add(wndLabelDescription, c);
		content.add(wndLabelInput1, c);
		content.add(wndTextInput1, c);
		content.add(wndLabelInput2, c);
		content.add(wndTextInput2, c);
		// setLabelFor ties each label's mnemonic to its field, so the mnemonic given later through
		// setInputLabel1/2 moves focus to that field.
		wndLabelInput1.setLabelFor(wndTextInput1);
		wndLabelInput2.setLabelFor(wndTextInput2);

		setContent(content, wndButtonOK, new JButton("Cancel"));

		onTextChange(wndTextInput1, this::updateControlsState);
		// Called once here so that OK starts disabled while the first field is still empty, before
		// any edit reaches the hook.
		updateControlsState();
		pack();
	}

	private void updateControlsState() {
		// Whitespace-only text counts as blank, matching the trimming in getInput1. For example, "
		// " disables OK and would be read back as "".
		wndButtonOK.setEnabled(!wndTextInput1.getText().trim().isEmpty());
	}

	public void setDescription(String text) {
		wndLabelDescription.setText(text);
		// Repacks because a longer or shorter description changes the preferred width of the
		// column.
		pack();
	}

	public void setDescriptionVisible(boolean visible) {
		wndLabelDescription.setVisible(visible);
		pack();
	}

	public void setInputLabel1(String text, char mnemonic) {
		wndLabelInput1.setText(text);
		wndLabelInput1.setDisplayedMnemonic(mnemonic);
	}

	public void setInputLabel2(String text, char mnemonic) {
		wndLabelInput2.setText(text);
		wndLabelInput2.setDisplayedMnemonic(mnemonic);
	}

	public void setInput1(String value) {
		wndTextInput1.setText(value);
	}

	public void setInput2(String value) {
		wndTextInput2.setText(value);
	}

	/**
	 * The first input, trimmed.
	 */
	public String getInput1() {
		return wndTextInput1.getText().trim();
	}

	/**
	 * The second input, trimmed.
	 */
	public String getInput2() {
		return wndTextInput2.getText().trim();
	}
}
