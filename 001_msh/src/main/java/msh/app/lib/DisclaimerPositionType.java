package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * Where a disclaimer goes in the body.
 */
public enum DisclaimerPositionType {

	TOP,
	BOTTOM;

	/**
	 * The stored form that fromString reads back.
	 */
	@Override
	public String toString() {
		switch (this) {
		case TOP:
			return "top";
		default:
			return "bottom";
		}
	}

	/**
	 * Unknown or null input maps to BOTTOM.
	 */
	public static DisclaimerPositionType fromString(String val) {
		if (StringHelper.equal(val, "top")) {
			return TOP;
		}
		return BOTTOM;
	}
}
