package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * Numeric comparison used by the count and size conditions (see CommonHelper.checkCmp).
 */
public enum ComparisonType {

	EQ,
	NE,
	GT,
	GE,
	LT,
	LE;

	/**
	 * The stored form that fromString reads back.
	 */
	@Override
	public String toString() {
		switch (this) {
		case EQ:
			return "eq";
		case NE:
			return "ne";
		case GT:
			return "gt";
		case LT:
			return "lt";
		case LE:
			return "le";
		default:
			return "ge";
		}
	}

	/**
	 * Display form.
	 */
	public String toStringFull() {
		switch (this) {
		case EQ:
			return "Equal to";
		case NE:
			return "Not equal to";
		case GT:
			return "Greater than";
		case LT:
			return "Less than";
		case LE:
			return "Less than or equal to";
		default:
			return "Greater than or equal to";
		}
	}

	/**
	 * Unknown or null input maps to GE, the default of the descriptors.
	 */
	public static ComparisonType fromString(String val) {
		for (ComparisonType type : values()) {
			if (StringHelper.equal(val, type.toString())) {
				return type;
			}
		}
		return GE;
	}
}
