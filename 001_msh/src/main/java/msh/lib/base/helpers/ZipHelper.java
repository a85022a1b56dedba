/*
 * Builds a zip archive entirely in memory, holding one entry with the given name and bytes, and
 * returns the archive's bytes.
 */
package msh.lib.base.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

	/**
	 * A zip archive holding data as its single entry entryName.
	 */
	public static byte[] zipBytes(String entryName, byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entryName));
			zip.write(data);
			zip.closeEntry();
		}
		// Read only after try-with-resources has closed the ZipOutputStream, which writes the
		// archive's central directory.
		return bytes.toByteArray();
	}
}
