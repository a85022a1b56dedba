package msh.lib.ui.textfield;

import java.util.regex.Pattern;

/**
 * Text field that is valid when its whole trimmed text matches the regular expression.
 */
public class TextFieldWithRegexValidator extends AbstractTextFieldWithValidator {

	private static final long serialVersionUID = -1349752470135513880L;

	private final Pattern pattern;

	public TextFieldWithRegexValidator(String regex) {
		// Assigned before anything calls isTextValid; the super constructor only adds a listener.
		this.pattern = Pattern.compile(regex);
	}

	@Override
	protected boolean isTextValid(String text) {
		return this.pattern.matcher(text).matches();
	}

}
