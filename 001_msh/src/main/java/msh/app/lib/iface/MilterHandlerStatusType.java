/*
 * The kinds of status a milter handler can return, each with a lowercase text form used for
 * parsing and printing.
 */
package msh.app.lib.iface;

import msh.lib.base.helpers.StringHelper;

public enum MilterHandlerStatusType {
	Accept,
	Continue,
	Discard,
	Reject,
	Tempfail,
	Custom;

	@Override
	public String toString() {
		switch (this) {
		case Accept:
			return "accept";
		case Continue:
			return "continue";
		case Discard:
			return "discard";
		case Reject:
			return "reject";
		case Tempfail:
			return "tempfail";
		case Custom:
			return "custom";
		// Every constant has its own case, so this branch exists only because the compiler needs a
		// return on every path.
		default:
			return "";
		}
	}

	/**
	 * Inverse of toString for five of the six kinds; "continue" and any text that matches none of
	 * the five names fall through to Continue, so unknown input never throws.
	 */
	public static MilterHandlerStatusType fromString(final String val) {
		if (StringHelper.equal(val, "accept")) {
			return MilterHandlerStatusType.Accept;
		} else if (StringHelper.equal(val, "discard")) {
			return MilterHandlerStatusType.Discard;
		} else if (StringHelper.equal(val, "reject")) {
			return MilterHandlerStatusType.Reject;
		} else if (StringHelper.equal(val, "tempfail")) {
			return MilterHandlerStatusType.Tempfail;
		} else if (StringHelper.equal(val, "custom")) {
			return MilterHandlerStatusType.Custom;
		}

		return MilterHandlerStatusType.Continue;
	}
}
