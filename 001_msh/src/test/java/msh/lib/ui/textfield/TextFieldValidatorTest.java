/*
 * Checks the two text field validators. The regex field must match its whole trimmed text, show
 * the configured tooltip when invalid, clear it when valid, and notify text change listeners on
 * each setText. The simple field rejects empty and blank text.
 */
package msh.lib.ui.textfield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TextFieldValidatorTest {

	@Test
	void regexFieldMatchesWholeTextAndNotifies() {
		TextFieldWithRegexValidator field = new TextFieldWithRegexValidator("[45]\\.\\d{1}\\.\\d{1}");
		field.setTooltipWhenNotValid("Code in format: 4.x.y or 5.x.y");
		AtomicInteger updates = new AtomicInteger();
		field.addTextChangeListener(updates::incrementAndGet);

		// 5.7.10 fails because \d{1} allows one digit and the whole text must match.
		field.setText("5.7.10");
		assertFalse(field.isValid());
		assertEquals("Code in format: 4.x.y or 5.x.y", field.getToolTipText());
		int afterFirst = updates.get();
		assertTrue(afterFirst > 0);

		// The surrounding spaces do not count against the pattern, and the count of updates must
		// grow again.
		field.setText(" 5.7.1 ");
		assertTrue(field.isValid());
		assertNull(field.getToolTipText());
		assertTrue(updates.get() > afterFirst);
	}

	@Test
	void simpleFieldRejectsBlank() {
		TextFieldWithSimpleValidator field = new TextFieldWithSimpleValidator();
		assertFalse(field.isValid());
		field.setText("   ");
		assertFalse(field.isValid());
		field.setText("*@example.com");
		assertTrue(field.isValid());
	}

}
