/*
 * Immutable milter reply: every field is final and there are no setters. The plain constructor
 * gives a status with empty codes and message. The three-string constructor always gives Custom.
 */
package msh.app.lib;

import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.MilterHandlerStatusType;

/**
 * The reply for a message: a status type, and for Custom the reply code, extended code and text.
 */
public class MilterHandlerStatus implements IMilterHandlerStatus {

	private static final long serialVersionUID = 4412375009231761380L;

	/**
	 * These shared instances can be reused for every message, because no instance can be changed
	 * after construction.
	 */
	public static final MilterHandlerStatus CONTINUE = new MilterHandlerStatus(MilterHandlerStatusType.Continue);
	public static final MilterHandlerStatus ACCEPT = new MilterHandlerStatus(MilterHandlerStatusType.Accept);
	public static final MilterHandlerStatus DISCARD = new MilterHandlerStatus(MilterHandlerStatusType.Discard);

	private final MilterHandlerStatusType type;
	private final String rcode;
	private final String xcode;
	private final String message;

	public MilterHandlerStatus(MilterHandlerStatusType type) {
		this.type = type;
		// Empty strings, not null, so callers can read the codes of a non-Custom status without a
		// null check.
		this.rcode = "";
		this.xcode = "";
		this.message = "";
	}

	/**
	 * A Custom status.
	 */
	public MilterHandlerStatus(String rcode, String xcode, String message) {
		this.type = MilterHandlerStatusType.Custom;
		// The codes and the text are stored as given, with no check or defaulting.
		this.rcode = rcode;
		this.xcode = xcode;
		this.message = message;
	}

	@Override
	public String getRCode() {
		return this.rcode;
	}

	@Override
	public String getXCode() {
		return this.xcode;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public MilterHandlerStatusType getType() {
		return this.type;
	}
}
