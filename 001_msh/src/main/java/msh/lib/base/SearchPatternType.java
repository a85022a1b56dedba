/*
 * Names three ways of matching a search pattern. fromString and toString convert between each
 * value and a lower-case string, and toStringDisplayable gives a label for display.
 */
package msh.lib.base;

import msh.lib.base.helpers.StringHelper;

public enum SearchPatternType {
    EXACT,
    WILDCARDS,
    REGEX;
	
	public static SearchPatternType fromString(String attribute) {
		if (StringHelper.equal(attribute, "regex")) {
			return REGEX;
		} else if (StringHelper.equal(attribute, "wildcards")) {
			return WILDCARDS;
		} else {
			// Any other string falls back to EXACT.
			return EXACT;
		}
	}

	@Override
	public String toString() {
		switch(this) {
		case REGEX:
			return "regex";
		case WILDCARDS:
			return "wildcards";
		default:
			return "exact";
		}
	}
	
	public String toStringDisplayable() {
		switch(this) {
		case REGEX:
			return "Regular Expression";
		case WILDCARDS:
			return "Wildcards";
		default:
			return "Exact Match";
		}
	}
}
