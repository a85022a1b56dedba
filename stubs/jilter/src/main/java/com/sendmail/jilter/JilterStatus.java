// Stand-in for the Sendmail Jilter library, written for this project from the code that calls it.
package com.sendmail.jilter;

import java.nio.charset.StandardCharsets;

/**
 * A callback's answer, sent to the MTA as one reply packet (reply code and data).
 */
public class JilterStatus {
	public static final JilterStatus SMFIS_CONTINUE = new JilterStatus('c', null);
	public static final JilterStatus SMFIS_ACCEPT = new JilterStatus('a', null);
	public static final JilterStatus SMFIS_REJECT = new JilterStatus('r', null);
	public static final JilterStatus SMFIS_DISCARD = new JilterStatus('d', null);
	public static final JilterStatus SMFIS_TEMPFAIL = new JilterStatus('t', null);

	private final char reply;
	private final byte[] data;

	private JilterStatus(char reply, byte[] data) {
		this.reply = reply;
		this.data = data;
	}

	/**
	 * A custom SMTP reply ('y' packet), rejecting (5xx) or temporarily failing (4xx) the message.
	 *
	 * @param rcode three-digit SMTP code starting with 4 or 5
	 * @param xcode extended code such as "5.7.1", or null
	 * @param lines reply text, one element per line (several lines give a multi-line reply)
	 * @throws IllegalArgumentException when rcode is not a 4xx or 5xx code
	 */
	public static JilterStatus makeCustomStatus(String rcode, String xcode, String[] lines) {
		if (rcode == null || !rcode.matches("[45][0-9][0-9]")) {
			throw new IllegalArgumentException("Reply code must be 4xx or 5xx: " + rcode);
		}
		String code = xcode != null && !xcode.isEmpty() ? " " + xcode + " " : " ";
		if (lines == null || lines.length == 0) {
			lines = new String[] { "" };
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			boolean last = i == lines.length - 1;
			text.append(rcode).append(last ? code : "-" + code.substring(1)).append(lines[i] == null ? "" : lines[i]);
			if (!last) {
				text.append("\r\n");
			}
		}
		text.append('\0');
		return new JilterStatus('y', text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Reply code of the packet. */
	char getReply() {
		return reply;
	}

	/** Data of the packet, or null for none. */
	byte[] getData() {
		return data;
	}
}
