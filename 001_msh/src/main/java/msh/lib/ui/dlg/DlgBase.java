package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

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

	/**
	 * Lays the dialog out: the content above, OK and Cancel on the right below it. OK is the default
	 * button; each closes the dialog with its result.
	 */
	protected void setContent(JComponent content, JButton ok, JButton cancel) {
		ok.addActionListener(ev -> close(DialogResult.OK));
		cancel.addActionListener(ev -> close(DialogResult.Cancel));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/**
	 * Runs the action whenever the field's text changes.
	 */
	protected static void onTextChange(JTextComponent field, Runnable action) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				action.run();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				action.run();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				action.run();
			}
		});
	}
}
