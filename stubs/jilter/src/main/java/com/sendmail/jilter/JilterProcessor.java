// Stand-in for the Sendmail Jilter library, written for this project from the code that calls it.
package com.sendmail.jilter;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Speaks the milter wire protocol with an MTA over one connection and drives a JilterHandler.
 * A packet is a 4-byte big-endian length (command byte included), the command byte and its data;
 * strings are NUL-terminated. The handler's close() is left to the caller.
 */
public class JilterProcessor {
	/** Protocol version replied to the MTA's option negotiation. */
	private static final int VERSION = 2;
	/** Largest body chunk sent in one replace-body packet. */
	private static final int MAX_CHUNK = 65535;
	/** Largest packet accepted from the MTA. */
	private static final int MAX_PACKET = 8 * 1024 * 1024;

	private static final int SMFIP_NOCONNECT = 0x01;
	private static final int SMFIP_NOHELO = 0x02;
	private static final int SMFIP_NOMAIL = 0x04;
	private static final int SMFIP_NORCPT = 0x08;
	private static final int SMFIP_NOBODY = 0x10;
	private static final int SMFIP_NOHDRS = 0x20;
	private static final int SMFIP_NOEOH = 0x40;

	private final JilterHandler handler;
	/** Macros sent ('D') for a command, until that command arrives. */
	private final Map<Character, Properties> macros = new HashMap<>();
	/** SMFIF_* modifications agreed with the MTA. */
	private int actions = 0;
	private ByteChannel channel;

	public JilterProcessor(JilterHandler handler) {
		this.handler = handler;
	}

	/**
	 * Serves the connection until the MTA quits or closes it.
	 *
	 * @throws IOException on a read/write error or a malformed packet
	 */
	public void process(ByteChannel channel) throws IOException {
		this.channel = channel;
		ByteBuffer header = ByteBuffer.allocate(4);
		while (true) {
			header.clear();
			if (!readFully(header, true)) {
				return;
			}
			int length = header.getInt(0);
			if (length < 1 || length > MAX_PACKET) {
				throw new IOException("Bad milter packet length " + length);
			}
			ByteBuffer packet = ByteBuffer.allocate(length);
			readFully(packet, false);
			char command = (char) packet.get(0);
			byte[] data = Arrays.copyOfRange(packet.array(), 1, length);
			if (!command(command, data)) {
				return;
			}
		}
	}

	/**
	 * Handles one command.
	 *
	 * @return false when the MTA quits
	 */
	private boolean command(char command, byte[] data) throws IOException {
		int supported = handler.getSupportedProcesses();
		List<String> args;
		switch (command) {
		case 'O':
			optneg(data);
			break;
		case 'D':
			if (data.length > 0) {
				macros.put((char) data[0], toProperties(strings(data, 1)));
			}
			break;
		case 'C':
			args = strings(data, 0);
			reply((supported & JilterHandler.PROCESS_CONNECT) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.connect(args.isEmpty() ? null : args.get(0), address(data), macros('C')));
			break;
		case 'H':
			args = strings(data, 0);
			reply((supported & JilterHandler.PROCESS_HELO) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.helo(args.isEmpty() ? null : args.get(0), macros('H')));
			break;
		case 'M':
			reply((supported & JilterHandler.PROCESS_ENVFROM) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.envfrom(strings(data, 0).toArray(new String[0]), macros('M')));
			break;
		case 'R':
			reply((supported & JilterHandler.PROCESS_ENVRCPT) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.envrcpt(strings(data, 0).toArray(new String[0]), macros('R')));
			break;
		case 'L':
			args = strings(data, 0);
			macros('L');
			reply((supported & JilterHandler.PROCESS_HEADER) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.header(args.size() > 0 ? args.get(0) : "", args.size() > 1 ? args.get(1) : ""));
			break;
		case 'N':
			macros('N');
			reply((supported & JilterHandler.PROCESS_EOH) == 0 ? JilterStatus.SMFIS_CONTINUE : handler.eoh());
			break;
		case 'B':
			macros('B');
			reply((supported & JilterHandler.PROCESS_BODY) == 0 ? JilterStatus.SMFIS_CONTINUE
					: handler.body(ByteBuffer.wrap(data.clone())));
			break;
		case 'E':
			eom(data);
			break;
		case 'A':
			macros.clear();
			handler.abort();
			break;
		case 'Q':
			return false;
		case 'T':
		case 'U':
			// DATA and unknown SMTP commands (later protocol versions) only need an answer.
			macros(command);
			reply(JilterStatus.SMFIS_CONTINUE);
			break;
		default:
			throw new IOException("Unknown milter command '" + command + "'");
		}
		return true;
	}

	/**
	 * Option negotiation: the MTA offers version, actions and protocol steps; the reply keeps the
	 * handler's modifications and asks the MTA to skip the steps the handler does not take.
	 */
	private void optneg(byte[] data) throws IOException {
		if (data.length < 12) {
			throw new IOException("Short option negotiation packet");
		}
		ByteBuffer in = ByteBuffer.wrap(data);
		int mtaVersion = in.getInt();
		int mtaActions = in.getInt();
		int mtaProtocol = in.getInt();
		if (mtaVersion < VERSION) {
			throw new IOException("Unsupported milter protocol version " + mtaVersion);
		}
		actions = handler.getRequiredModifications() & mtaActions;
		int supported = handler.getSupportedProcesses();
		int protocol = 0;
		protocol |= (supported & JilterHandler.PROCESS_CONNECT) == 0 ? SMFIP_NOCONNECT : 0;
		protocol |= (supported & JilterHandler.PROCESS_HELO) == 0 ? SMFIP_NOHELO : 0;
		protocol |= (supported & JilterHandler.PROCESS_ENVFROM) == 0 ? SMFIP_NOMAIL : 0;
		protocol |= (supported & JilterHandler.PROCESS_ENVRCPT) == 0 ? SMFIP_NORCPT : 0;
		protocol |= (supported & JilterHandler.PROCESS_BODY) == 0 ? SMFIP_NOBODY : 0;
		protocol |= (supported & JilterHandler.PROCESS_HEADER) == 0 ? SMFIP_NOHDRS : 0;
		protocol |= (supported & JilterHandler.PROCESS_EOH) == 0 ? SMFIP_NOEOH : 0;
		ByteBuffer out = ByteBuffer.allocate(12);
		out.putInt(VERSION).putInt(actions).putInt(protocol & mtaProtocol);
		send('O', out.array());
	}

	/**
	 * End of message: a final body chunk (if any), then eom with its modification packets, then
	 * the status reply.
	 */
	private void eom(byte[] data) throws IOException {
		if (data.length > 0 && (handler.getSupportedProcesses() & JilterHandler.PROCESS_BODY) != 0) {
			handler.body(ByteBuffer.wrap(data.clone()));
		}
		JilterStatus status = handler.eom(new EOMActions(), macros('E'));
		reply(status);
	}

	/** Modifications written straight to the MTA while eom runs. */
	private class EOMActions implements JilterEOMActions {
		@Override
		public void addheader(String headerf, String headerv) throws IOException {
			check(JilterHandler.SMFIF_ADDHDRS);
			send('h', join(headerf, headerv));
		}

		@Override
		public void chgheader(String headerf, int hdridx, String headerv) throws IOException {
			check(JilterHandler.SMFIF_CHGHDRS);
			byte[] text = join(headerf, headerv == null ? "" : headerv);
			ByteBuffer out = ByteBuffer.allocate(4 + text.length);
			out.putInt(hdridx).put(text);
			send('m', out.array());
		}

		@Override
		public void addrcpt(String rcpt) throws IOException {
			check(JilterHandler.SMFIF_ADDRCPT);
			send('+', join(rcpt));
		}

		@Override
		public void delrcpt(String rcpt) throws IOException {
			check(JilterHandler.SMFIF_DELRCPT);
			send('-', join(rcpt));
		}

		@Override
		public void replacebody(ByteBuffer bodyp) throws IOException {
			check(JilterHandler.SMFIF_CHGBODY);
			ByteBuffer body = bodyp.duplicate();
			do {
				byte[] chunk = new byte[Math.min(MAX_CHUNK, body.remaining())];
				body.get(chunk);
				send('b', chunk);
			} while (body.hasRemaining());
		}

		private void check(int action) throws IOException {
			if ((actions & action) == 0) {
				throw new IOException("Modification not negotiated with the MTA: " + action);
			}
		}
	}

	/** The macros sent for the command, removed so the next message gets its own. */
	private Properties macros(char command) {
		Properties properties = macros.remove(command);
		return properties != null ? properties : new Properties();
	}

	/**
	 * Connect data: host name, family ('4', '6', 'L', 'U'), port (2 bytes) and address. The
	 * address is parsed only as a literal, never resolved.
	 */
	private static InetAddress address(byte[] data) {
		int at = indexOf(data, 0) + 1;
		if (at <= 0 || at >= data.length) {
			return null;
		}
		char family = (char) data[at];
		if ((family != '4' && family != '6') || at + 3 >= data.length) {
			return null;
		}
		List<String> rest = strings(data, at + 3);
		if (rest.isEmpty()) {
			return null;
		}
		String literal = rest.get(0);
		if (literal.regionMatches(true, 0, "IPv6:", 0, 5)) {
			literal = literal.substring(5);
		}
		if (!literal.matches("[0-9a-fA-F:.]+")) {
			return null;
		}
		try {
			return InetAddress.getByName(literal);
		} catch (IOException e) {
			return null;
		}
	}

	/** NUL-terminated strings from offset on; a trailing string without NUL is kept too. */
	private static List<String> strings(byte[] data, int offset) {
		List<String> result = new ArrayList<>();
		int start = offset;
		while (start < data.length) {
			int end = indexOf(data, start);
			if (end < 0) {
				end = data.length;
			}
			result.add(new String(data, start, end - start, StandardCharsets.UTF_8));
			start = end + 1;
		}
		return result;
	}

	private static int indexOf(byte[] data, int from) {
		for (int i = from; i < data.length; i++) {
			if (data[i] == 0) {
				return i;
			}
		}
		return -1;
	}

	private static Properties toProperties(List<String> pairs) {
		Properties properties = new Properties();
		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			properties.setProperty(pairs.get(i), pairs.get(i + 1));
		}
		return properties;
	}

	/** The strings, each NUL-terminated. */
	private static byte[] join(String... values) {
		StringBuilder text = new StringBuilder();
		for (String value : values) {
			text.append(value).append('\0');
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void reply(JilterStatus status) throws IOException {
		if (status == null) {
			status = JilterStatus.SMFIS_CONTINUE;
		}
		send(status.getReply(), status.getData());
	}

	private void send(char command, byte[] data) throws IOException {
		int length = data == null ? 0 : data.length;
		ByteBuffer out = ByteBuffer.allocate(5 + length);
		out.putInt(length + 1).put((byte) command);
		if (data != null) {
			out.put(data);
		}
		out.flip();
		while (out.hasRemaining()) {
			channel.write(out);
		}
	}

	/**
	 * Fills the buffer from the channel.
	 *
	 * @param eofAllowed true where the MTA may close the connection (between packets)
	 * @return false on end of stream before any byte was read (only when eofAllowed)
	 */
	private boolean readFully(ByteBuffer buffer, boolean eofAllowed) throws IOException {
		while (buffer.hasRemaining()) {
			if (channel.read(buffer) < 0) {
				if (eofAllowed && buffer.position() == 0) {
					return false;
				}
				throw new EOFException("Milter connection closed in the middle of a packet");
			}
		}
		return true;
	}
}
