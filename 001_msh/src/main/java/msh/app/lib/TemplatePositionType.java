package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * How a signature position is given: a fixed place or a regular expression.
 */
public enum TemplatePositionType {

	FIXED,
	REGEX;

	private static final String STR_FIXED = "fixed";
	private static final String STR_REGEX = "regex";

	/**
	 * The stored form that fromString reads back.
	 */
	@Override
	public String toString() {
		switch (this) {
		case FIXED:
			return STR_FIXED;
		default:
			return STR_REGEX;
		}
	}

	/**
	 * Exact match only; unknown or null input returns def.
	 */
	public static TemplatePositionType fromString(String val, TemplatePositionType def) {
		if (StringHelper.equal(val, STR_FIXED)) return FIXED;
		if (StringHelper.equal(val, STR_REGEX)) return REGEX;
		return def;
	}
}
