package msh.lib.ui.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Modal dialog base. showDialog blocks until close(..) is called (or the window is closed, or
 * Escape is pressed, both of which give Cancel) and returns the result. The dialog is only hidden,
 * so its fields can be read back afterwards; the caller disposes it.
 */
public class DlgBase extends JDialog {

	private static final long serialVersionUID = 3046311629862740473L;

	private DialogResult result = DialogResult.Cancel;

	public DlgBase(JFrame owner) {
		super(owner, true);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		getRootPane().registerKeyboardAction(new AbstractAction() {
			private static final long serialVersionUID = -2815470458394632105L;

			@Override
			public void actionPerformed(ActionEvent e) {
				close(DialogResult.Cancel);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public DialogResult showDialog() {
		this.result = DialogResult.Cancel;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return this.result;
	}

	public void close(DialogResult result) {
		this.result = result;
		setVisible(false);
	}

}
