/*
 * Pins down RegexHelper's matching rules for each SearchPatternType. EXACT compares whole values
 * and ignores case unless the extra flag is true. WILDCARDS and REGEX match anywhere in the text
 * unless matchWithStartEnd anchors them. In wildcards, ? stands for one character and other regex
 * characters are literal.
 */
package msh.lib.base.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import msh.lib.base.SearchPatternType;

class RegexHelperTest {

	@Test
	void exactIsWholeValueAndCaseFollowsFlag() {
		assertTrue(RegexHelper.match(SearchPatternType.EXACT, "Report.PDF", "report.pdf"));
		assertFalse(RegexHelper.match(SearchPatternType.EXACT, "my report.pdf", "report.pdf"));
		assertFalse(RegexHelper.match(SearchPatternType.EXACT, "DUMP me", "dump me", true));
	}

	@Test
	void wildcardsAndRegexFindInsideButStartEndAnchors() {
		assertTrue(RegexHelper.match(SearchPatternType.WILDCARDS, "Invoice 12 PAID", "invoice ?? paid"));
		assertTrue(RegexHelper.match(SearchPatternType.REGEX, "a.exe.txt", "\\.exe"));
		// The dot in a wildcard pattern is literal, so a+b does not match a.b.
		assertFalse(RegexHelper.match(SearchPatternType.WILDCARDS, "a+b", "a.b"));
		assertTrue(RegexHelper.matchWithStartEnd(SearchPatternType.WILDCARDS, "John@Example.com", "*@example.com"));
		assertFalse(RegexHelper.matchWithStartEnd(SearchPatternType.REGEX, "john@example.com.evil", ".*@example\\.com"));
	}

	@Test
	void asteriskOnlyAndGet() {
		assertTrue(RegexHelper.matchOnlyWithAsterisk("text/html; charset=utf-8", "text/html*"));
		// An empty pattern matches nothing, and ? is literal in matchOnlyWithAsterisk, so a? does
		// not match ab.
		assertFalse(RegexHelper.matchOnlyWithAsterisk("file.zip", ""));
		assertFalse(RegexHelper.matchOnlyWithAsterisk("ab", "a?"));
		// get returns the first match or null; the lookbehind returns only the digits, matched
		// without regard to case.
		assertEquals("2048", RegexHelper.get("SIZE=2048", "(?<=size=)\\d+"));
		assertNull(RegexHelper.get("BODY=8BITMIME", "(?<=size=)\\d+"));
		// search ignores case and returns the start index of the match, 3 here.
		assertEquals(3, RegexHelper.search("abc</BODY>", "</body>"));
		assertEquals("a\\.b\\*", RegexHelper.escapeRegexCharacters("a.b*"));
	}
}
