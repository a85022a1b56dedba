// Stand-in for the Sendmail Jilter library, written for this project from the code that calls it.
package com.sendmail.jilter;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Message modifications a handler may send to the MTA during eom. Each call sends its packet at
 * once; a modification not negotiated through getRequiredModifications() throws.
 */
public interface JilterEOMActions {
	void addheader(String headerf, String headerv) throws IOException;

	/**
	 * @param hdridx 1-based occurrence of the header among those with that name
	 * @param headerv new value; null deletes that occurrence
	 */
	void chgheader(String headerf, int hdridx, String headerv) throws IOException;

	void addrcpt(String rcpt) throws IOException;

	void delrcpt(String rcpt) throws IOException;

	/** Replaces the whole body with the buffer's remaining bytes. */
	void replacebody(ByteBuffer bodyp) throws IOException;
}
