package msh.lib.base.helpers;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class StreamHelper {

	/**
	 * Reads the stream to its end; the stream is not closed.
	 */
	public static byte[] toByteArray(InputStream stream) throws IOException {
		return IOUtils.toByteArray(stream);
	}
}
