package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

/**
 * Where the keyword search looks.
 */
public enum SearchKeywordsInType {

	BODY,
	SUBJECT,
	SUBJECT_BODY;

	/**
	 * The stored form that fromString reads back.
	 */
	@Override
	public String toString() {
		switch (this) {
		case SUBJECT:
			return "subject";
		case SUBJECT_BODY:
			return "subject-body";
		default:
			return "body";
		}
	}

	/**
	 * Unknown, empty or null input maps to BODY.
	 */
	public static SearchKeywordsInType fromString(String val) {
		if (StringHelper.equal(val, "subject")) {
			return SUBJECT;
		}
		if (StringHelper.equal(val, "subject-body")) {
			return SUBJECT_BODY;
		}
		return BODY;
	}
}
