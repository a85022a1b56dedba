// Stand-in for the Sendmail Jilter library, written for this project from the code that calls it.
package com.sendmail.jilter;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * Callbacks of a mail filter, one per milter command. Each Properties argument holds the MTA
 * macros sent for that command (name to value).
 */
public interface JilterHandler {
	/** Bits for getSupportedProcesses(): the callbacks the handler takes part in. */
	int PROCESS_CONNECT = 0x01;
	int PROCESS_HELO = 0x02;
	int PROCESS_ENVFROM = 0x04;
	int PROCESS_ENVRCPT = 0x08;
	int PROCESS_HEADER = 0x10;
	int PROCESS_BODY = 0x20;
	int PROCESS_EOH = 0x40;

	/** Bits for getRequiredModifications(), the same values as the protocol's SMFIF_* flags. */
	int SMFIF_ADDHDRS = 0x01;
	int SMFIF_CHGBODY = 0x02;
	int SMFIF_ADDRCPT = 0x04;
	int SMFIF_DELRCPT = 0x08;
	int SMFIF_CHGHDRS = 0x10;

	/**
	 * @param hostname host name of the SMTP client
	 * @param hostaddr its address, or null when the MTA gives none (local or unknown family)
	 */
	JilterStatus connect(String hostname, InetAddress hostaddr, Properties properties);

	JilterStatus helo(String helohost, Properties properties);

	/** argv[0] is the sender, the rest are ESMTP arguments such as "SIZE=1234". */
	JilterStatus envfrom(String[] argv, Properties properties);

	/** argv[0] is the recipient, the rest are ESMTP arguments. */
	JilterStatus envrcpt(String[] argv, Properties properties);

	JilterStatus header(String headerf, String headerv);

	JilterStatus eoh();

	/** One body chunk; the buffer wraps a copy of exactly that chunk. */
	JilterStatus body(ByteBuffer bodyp);

	/** End of message: modifications go through eomActions, then the returned status is replied. */
	JilterStatus eom(JilterEOMActions eomActions, Properties properties);

	/** The MTA dropped the current message; the connection stays open for the next one. */
	JilterStatus abort();

	/** The connection is over. */
	JilterStatus close();

	/** PROCESS_* bits of the callbacks the MTA should send. */
	int getSupportedProcesses();

	/** SMFIF_* bits of the modifications eom may make. */
	int getRequiredModifications();
}
