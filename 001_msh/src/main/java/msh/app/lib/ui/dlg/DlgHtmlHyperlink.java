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
 * Asks for a hyperlink: the text to display and the URL. OK is enabled while the URL is not blank.
 */
public class DlgHtmlHyperlink extends DlgBase {

	private static final long serialVersionUID = -1350474787400683536L;

	private final JTextField wndTextToDisplay = new JTextField(30);
	private final JTextField wndTextUrl = new JTextField("http://", 30);
	private final JButton wndButtonOK = new JButton("OK");

	public DlgHtmlHyperlink(JFrame owner, IContext context) {
		super(owner);
		setTitle("Hyperlink");

		JLabel wndLabelText = new JLabel("Text to display:");
		// Through setLabelFor, the mnemonics 't' and 'u' move focus to the display-text field and
		// the URL field.
		wndLabelText.setDisplayedMnemonic('t');
		wndLabelText.setLabelFor(wndTextToDisplay);
		JLabel wndLabelUrl = new JLabel("URL:");
		wndLabelUrl.setDisplayedMnemonic('u');
		wndLabelUrl.setLabelFor(wndTextUrl);

		JPanel content = new JPanel(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = new Insets(0, 0, 5, 0);
		content.add(wndLabelText, c);
		content.add(wndTextToDisplay, c);
		content.add(wndLabelUrl, c);
		content.add(wndTextUrl, c);

		setContent(content, wndButtonOK, new JButton("Cancel"));

		onTextChange(wndTextUrl, this::updateControlsState);
		updateControlsState();
		pack();
	}

	private void updateControlsState() {
		// Uses the same trimmed value the caller reads back. For example, "   " disables OK, while
		// "x" enables it.
		wndButtonOK.setEnabled(!getUrl().isEmpty());
	}

	/**
	 * The text to display, or the URL itself when no text was given.
	 */
	public String getTextToDisplay() {
		String text = wndTextToDisplay.getText().trim();
		return text.isEmpty() ? getUrl() : text;
	}

	public String getUrl() {
		return wndTextUrl.getText().trim();
	}
}
