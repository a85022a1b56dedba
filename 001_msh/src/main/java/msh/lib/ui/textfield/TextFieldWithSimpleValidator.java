package msh.lib.ui.textfield;

/**
 * Text field that is valid when it holds anything other than blanks.
 */
public class TextFieldWithSimpleValidator extends AbstractTextFieldWithValidator {

	private static final long serialVersionUID = 5507546374513932780L;

	@Override
	protected boolean isTextValid(String text) {
		return !text.isEmpty();
	}

}
