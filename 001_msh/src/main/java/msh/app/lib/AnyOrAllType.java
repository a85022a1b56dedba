package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * Whether any or all of a set must match (conditions, exceptions, recipients, attachments).
 */
public enum AnyOrAllType {

	ANY,
	ALL;

	private static final String STR_ANY = "any";
	private static final String STR_ALL = "all";

	/**
	 * The stored form that fromString reads back.
	 */
	@Override
	public String toString() {
		switch (this) {
		case ALL:
			return STR_ALL;
		default:
			return STR_ANY;
		}
	}

	/**
	 * Exact match only; unknown or null input returns def.
	 */
	public static AnyOrAllType fromString(String val, AnyOrAllType def) {
		if (StringHelper.equal(val, STR_ANY)) return ANY;
		if (StringHelper.equal(val, STR_ALL)) return ALL;
		return def;
	}
}
