package msh.lib.ui.textfield;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field that checks its (trimmed) text on every change: while the text is not valid the
 * background turns pink and the tooltip shows the text given by setTooltipWhenNotValid. After
 * each change the registered ITextFieldChangeEvent listeners are called. isValid() answers whether
 * the current text is valid.
 */
public abstract class AbstractTextFieldWithValidator extends JTextField {

	private static final long serialVersionUID = -4417069264838829454L;

	private static final Color COLOR_NOT_VALID = new Color(255, 215, 215);

	public interface ITextFieldChangeEvent {
		void update();
	}

	private final List<ITextFieldChangeEvent> listeners = new ArrayList<ITextFieldChangeEvent>();
	private String tooltipWhenNotValid = null;
	/**
	 * False while JTextField's constructor runs: it already calls isValid, before the document and
	 * the subclass's validator exist.
	 */
	private boolean constructed;

	public AbstractTextFieldWithValidator() {
		this.constructed = true;
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				onTextChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				onTextChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				onTextChanged();
			}
		});
	}

	/**
	 * Whether the trimmed text is acceptable.
	 */
	protected abstract boolean isTextValid(String text);

	public void addTextChangeListener(ITextFieldChangeEvent listener) {
		this.listeners.add(listener);
		updateAppearance();
	}

	public void setTooltipWhenNotValid(String tooltip) {
		this.tooltipWhenNotValid = tooltip;
		updateAppearance();
	}

	/**
	 * Overrides Component.isValid: true when the current text passes the validator.
	 */
	@Override
	public boolean isValid() {
		if (!this.constructed) {
			return super.isValid();
		}
		String text = getText();
		return isTextValid(text == null ? "" : text.trim());
	}

	private void onTextChanged() {
		updateAppearance();
		for (ITextFieldChangeEvent listener : new ArrayList<ITextFieldChangeEvent>(this.listeners)) {
			listener.update();
		}
	}

	private void updateAppearance() {
		boolean valid = isValid();
		setBackground(valid ? UIManager.getColor("TextField.background") : COLOR_NOT_VALID);
		setToolTipText(valid ? null : this.tooltipWhenNotValid);
	}

}
