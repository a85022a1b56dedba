package msh.lib.base.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import msh.lib.base.SearchPatternType;

/**
 * Pattern matching used by the rules. Unless a method takes a caseSensitive flag, case is
 * ignored. A null value or pattern never matches. An invalid regular expression throws the
 * unchecked PatternSyntaxException.
 */
public class RegexHelper {

	/**
	 * True when the whole input matches the regex.
	 */
	public static boolean match(String regex, String input) {
		if (regex == null || input == null) {
			return false;
		}
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input).matches();
	}

	public static boolean match(SearchPatternType type, String value, String pattern) {
		return match(type, value, pattern, false);
	}

	/**
	 * EXACT: value equals pattern. WILDCARDS ('*' any run, '?' one character) and REGEX: the
	 * pattern is found somewhere in value.
	 */
	public static boolean match(SearchPatternType type, String value, String pattern, boolean caseSensitive) {
		if (value == null || pattern == null) {
			return false;
		}
		int flags = caseSensitive ? 0 : Pattern.CASE_INSENSITIVE;
		switch (type) {
		case WILDCARDS:
			return Pattern.compile(wildcardsToRegex(pattern, true), flags).matcher(value).find();
		case REGEX:
			return Pattern.compile(pattern, flags).matcher(value).find();
		default:
			return caseSensitive ? value.equals(pattern) : value.equalsIgnoreCase(pattern);
		}
	}

	/**
	 * Like match, but WILDCARDS and REGEX must match the whole value (as if anchored with ^ and
	 * $), e.g. for email addresses.
	 */
	public static boolean matchWithStartEnd(SearchPatternType type, String value, String pattern) {
		if (value == null || pattern == null) {
			return false;
		}
		switch (type) {
		case WILDCARDS:
			return Pattern.compile(wildcardsToRegex(pattern, true), Pattern.CASE_INSENSITIVE).matcher(value).matches();
		case REGEX:
			return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(value).matches();
		default:
			return value.equalsIgnoreCase(pattern);
		}
	}

	/**
	 * True when the whole value matches the pattern, in which only '*' is special ("*.zip",
	 * "text/html*").
	 */
	public static boolean matchOnlyWithAsterisk(String value, String pattern) {
		if (value == null || pattern == null) {
			return false;
		}
		return Pattern.compile(wildcardsToRegex(pattern, false), Pattern.CASE_INSENSITIVE).matcher(value).matches();
	}

	/**
	 * Index of the first match of regex in text, or -1.
	 */
	public static int search(String text, String regex) {
		if (text == null || regex == null) {
			return -1;
		}
		Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
		return matcher.find() ? matcher.start() : -1;
	}

	/**
	 * The first match of regex in text, or null.
	 */
	public static String get(String text, String regex) {
		if (text == null || regex == null) {
			return null;
		}
		Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * Escapes the regex metacharacters so the text matches literally.
	 */
	public static String escapeRegexCharacters(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("[\\\\\\[\\]{}().*+?^$|]", "\\\\$0");
	}

	private static String wildcardsToRegex(String pattern, boolean questionMark) {
		StringBuilder builder = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (char at : pattern.toCharArray()) {
			if (at == '*' || (questionMark && at == '?')) {
				if (literal.length() > 0) {
					builder.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				builder.append(at == '*' ? ".*" : ".");
			} else {
				literal.append(at);
			}
		}
		if (literal.length() > 0) {
			builder.append(Pattern.quote(literal.toString()));
		}
		return builder.toString();
	}
}
