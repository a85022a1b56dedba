/*
 * Reads back a message log directory set at construction: it lists log file names by regex,
 * returns a file's text as lines or as one string, and loads a message body from the .eml file
 * named by the id inside a log file name. Those names follow the date+type+time+status+id,queueId
 * layout that MessageLogger.prepareFilePath writes. Missing files or directories give empty
 * results, and read errors go to the context's ILogger if one is registered.
 */
package msh.app.lib.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import msh.lib.base.fs.FilenameFilterRegex;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public abstract class AbstractLogsReader {
	private final IContext context;
	private String logDirPath;

	public AbstractLogsReader(final IContext instance, final String logDirPath) {
		this.context = instance;
		this.logDirPath = logDirPath;
	}

	/**
	 * A null or empty name or a missing file gives an empty list; if the file cannot be opened the
	 * list is also empty.
	 */
	public List<String> getCommonEvents(String filename) {
		ArrayList<String> collection = new ArrayList<>();
		if (filename == null || filename.isEmpty()) {
			return collection;
		}
		String logFile = FsUtils.combinePath(this.logDirPath, filename);
		File file = new File(logFile);
		if (!file.exists()) {
			return collection;
		}
		Scanner scanner = null;
		try {
			FileReader fileReader = new  FileReader(file);
			scanner = new Scanner(fileReader);

			while (scanner.hasNextLine()) {
				collection.add(scanner.nextLine());
			}
		} catch (FileNotFoundException e) {
			ILogger log = (ILogger) this.context.get(ILogger.class);
			if (log != null) {
				log.exception(e);
			}
			return collection;
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return collection;
	}

	public List<String> getMessageEvents(String pattern) {
		ArrayList<String> collection = new ArrayList<>();
		File dir = new File(this.logDirPath);
		if (!dir.exists()) {
			return collection;
		}
		FilenameFilterRegex regex = new FilenameFilterRegex();
		// One pattern per field of a log name: 17 digits for the yyyyMMddHHmmssSSS stamp, a
		// 4-letter type such as info, erro or warn, the time, the status, a 32-digit hex id, and
		// up to 20 queue id characters after the comma.
		String date = "\\d{17}";
		String type = "\\w{4}";
		String time = "\\d+";
		String status = "\\w+";
		String guid = "[0-9A-F]{32}";
		String queueID = "[0-9A-Z]{0,20}";
		String filter = String.format("%s\\+%s\\+%s\\+%s\\+%s,%s", date, type, time, status, guid, queueID);
		regex.setRegexFilter(filter);
		File[] files = dir.listFiles(regex);
		if (files.length == 0) {
			return collection;
		}
		for (File f : files) {
			String name = f.getName();
			// A null pattern keeps every matching name; otherwise the name must fit the pattern
			// through RegexHelper.matchOnlyWithAsterisk.
			if (pattern == null || RegexHelper.matchOnlyWithAsterisk(name, pattern)) {
				collection.add(name);
			}
		}
		return collection;
	}

	/**
	 * Each line gets a trailing newline; a missing or unopenable file yields the empty string.
	 */
	public String getMessageEvent(String filename) {
		String value = "";
		String logFile = FsUtils.combinePath(this.logDirPath, filename);
		File file = new File(logFile);
		if (!file.exists()) {
			return value;
		}
		Scanner scanner = null;
		try {
			StringBuilder builder = new StringBuilder();
			FileReader fileReader = new FileReader(file);
			scanner = new Scanner(fileReader);
			while (scanner.hasNextLine()) {
				builder.append((scanner.nextLine()) + "\n");
			}
			value = builder.toString();
		} catch (FileNotFoundException e) {
			ILogger log = (ILogger) this.context.get(ILogger.class);
			if (log != null) {
				log.exception(e);
			}
			return value;
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		return value;
	}

	public List<String> getGeneralEventsList() {
		List<String> result = new Vector<>();
		File dir = new File(this.logDirPath);
		if (!dir.exists()) {
			return result;
		}
		FilenameFilterRegex filter = new FilenameFilterRegex();
		filter.setRegexFilter(getMilterRegexFilter());
		File[] files = dir.listFiles(filter);
		for (File f : files) {
			result.add(f.getName());
		}
		// Only this list is sorted; getSettingsEventsList keeps the order listFiles returns.
		Collections.sort(result);
		return result;
	}

	public abstract String getMilterRegexFilter();

	public List<String> getSettingsEventsList() {
		List<String> result = new Vector<>();
		File dir = new File(this.logDirPath);
		if (!dir.exists()) {
			return result;
		}
		FilenameFilterRegex filter = new FilenameFilterRegex();
		filter.setRegexFilter(getSettingsRegexFilter());
		File[] files = dir.listFiles(filter);
		for (File f : files) {
			result.add(f.getName());
		}
		return result;
	}

	public abstract String getSettingsRegexFilter();

	public String getMessageBodyEvent(String filename) {
		info("Get message body event - %s", filename);
		if (filename == null) {
			return null;
		}

		// Example: <17 digits>+erro+150+<status>+<id>,<queueId> splits into five pieces; the fifth
		// splits on the comma into id and queue id, and the 32-character id selects <id>.eml. An
		// empty queue id leaves one piece, since split drops trailing empty strings, so such names
		// return null.
		String[] splitted = filename.split("\\+");
		if (splitted.length != 5) {
			info("Couldn't split string.");
			return null;
		}

		splitted = splitted[4].split(",");
		if (splitted.length != 2) {
			info("Couldn't split id's.");
			return null;
		}

		String id = splitted[0];
		if (id.length() != 32) {
			info("Message doesn't have 32 characters.");
			return null;
		}

		String value = "";
		File file = Paths.get(this.logDirPath, id + ".eml").toFile();
		if (!file.exists()) {
			info("File doesn't exist - %s", file.getAbsolutePath());
			return null;
		}
		try {
			value = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			info("Message body read, length: %d", value.length());
			return value;
		} catch (IOException e) {
			ILogger log = (ILogger) this.context.get(ILogger.class);
			if (log != null) {
				log.exception(e);
			}
			return null;
		}
	}

	/**
	 * Logs at info level only when the context has an ILogger; otherwise the message is dropped.
	 */
	private void info(final String format, final Object... arguments) {
		ILogger log = (ILogger) this.context.get(ILogger.class);
		if (log != null) {
			log.info(format, arguments);
		}
	}

}
