package msh.app.lib.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Reads a template file as UTF-8 text (the encoding TemplatesNode writes them in).
 */
public class BufferedReadFileToString {

	public BufferedReadFileToString() {
	}

	public String proceed(File file) throws IOException {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}
}
