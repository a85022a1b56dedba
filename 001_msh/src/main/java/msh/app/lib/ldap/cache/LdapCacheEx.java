/*
 * Serves directory entries from files in the application's LDAP cache directory, where each file
 * holds a serialized Map of attribute to value. An index file named "!index" in the same directory
 * maps lower-case e-mail addresses to entry file names, and it is reread only when its
 * modification time changes. Entry files are loaded on demand into a Guava LoadingCache keyed by
 * File, whose size and write expiry come from command-line arguments. Lookups by e-mail go through
 * the index, while lookups by id go straight to a file. Failures are logged through the context's
 * ILogger and end in null.
 */
package msh.app.lib.ldap.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import msh.lib.base.cmdline.CommandLineArgs;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * It overrides four ILdapCache methods; getResults, getResult and getValueOnError keep the
 * adapter's null.
 */
public class LdapCacheEx extends LdapCacheAdapter {

	public static final String ARG_LDAP_CACHE_MAX_SIZE = "ldap-cache-max-size";
	public static final String ARG_LDAP_CACHE_TIMEOUT = "ldap-cache-timeout";
	public static final String INDEX_FILE_NAME = "!index";

	/**
	 * Maps e-mail to file name, as of the last successful read of the index file. It is empty
	 * until then, so e-mail lookups return null while no index has been read.
	 */
	private Map<String, String> indexCache = new HashMap<>();
	private IContext context;
	/**
	 * Holds the index file's modification time at its last read. It starts at 0, so an existing
	 * index file is normally read on the first lookup.
	 */
	private long lastModifiedTime;
	private LoadingCache<File, Map<String, String>> entriesCache = null;

	public LdapCacheEx(IContext context) {
		// The context must be set first, because exception and info below read the logger from it.
		this.context = context;

		CommandLineArgs cmdLineArgs = this.context.get(CommandLineArgs.class);

		// Defaults of 100 entries and 10 minutes hold when an argument is absent or not an
		// integer. A bad value is logged and then ignored.
		int ldapCacheMaxSize = 100;
		if (cmdLineArgs.containsKey(ARG_LDAP_CACHE_MAX_SIZE)) {
			try {
				ldapCacheMaxSize = Integer.parseInt(cmdLineArgs.get(ARG_LDAP_CACHE_MAX_SIZE));
			} catch (NumberFormatException ex) {
				exception(ex);
			}
		}

		int ldapCacheTimeout = 10;
		if (cmdLineArgs.containsKey(ARG_LDAP_CACHE_TIMEOUT)) {
			try {
				ldapCacheTimeout = Integer.parseInt(cmdLineArgs.get(ARG_LDAP_CACHE_TIMEOUT));
			} catch (NumberFormatException ex) {
				exception(ex);
			}
		}
		// Entries expire a fixed time after they were loaded, not after their last access. An
		// entry file rewritten on disk is therefore seen only after its entry expires or is
		// evicted.
		entriesCache = CacheBuilder.newBuilder().maximumSize(ldapCacheMaxSize)
				.expireAfterWrite(ldapCacheTimeout, TimeUnit.MINUTES)
				.removalListener(new RemovalListener<File, Map<String, String>>() {
					@Override
					public void onRemoval(RemovalNotification<File, Map<String, String>> removalNotification) {
						File file = removalNotification.getKey();
						// Runs on expiry, size eviction or replacement, and only logs the file
						// name.
						info("Removing from cache file [%s]", file.getName());
					}
				}).build(new CacheLoader<File, Map<String, String>>() {
					
					@Override
					public Map<String, String> load(File cacheFile) throws Exception {
						// If a file cannot be read or deserialized, the loader throws and the
						// cache wraps the error in an ExecutionException, which the callers catch.
						return readHashFile(cacheFile);
					}
				});
	}

	private void readIndexFileIfNeeded() {
		File indexFile = getIndexFile();
		if (!indexFile.exists()) {
			info("Index file doesn't exists [%s]", indexFile.getAbsolutePath());
			return;
		}

		long lmt = indexFile.lastModified();
		if (lmt == this.lastModifiedTime) {
			return;
		}
		// The time is stored before reading. If the read fails, the old index stays in use and the
		// file is not tried again until its time changes.
		this.lastModifiedTime = lmt;

		readIndexFile(indexFile);
	}

	private void readIndexFile(File file) {
		try {
			indexCache = readHashFile(file);
		} catch (IOException | ClassNotFoundException e) {
			exception(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> readHashFile(File file) throws IOException, ClassNotFoundException {
		info("Reading cached file [%s]...", file.getAbsolutePath());
		try (FileInputStream fis = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(fis);) {
			// The file must hold a serialized Map of String to String. The cast is unchecked, so
			// other key or value types fail only later, when they are used.
			return (Map<String, String>) ois.readObject();
		}
	}

	@Override
	public Map<String, String> getObjectByEmail(String email) {
		try {
			// E-mails are matched in lower case, so the index keys must be lower case too. A null
			// email throws NullPointerException here.
			email = email.toLowerCase();
			readIndexFileIfNeeded();
			if (!indexCache.containsKey(email)) {
				info("Index cache doesn't contains [%s]", email);
				return null;
			}

			String id = indexCache.get(email);

			String ldapDirPath = getLdapCachePath();

			// The index value is used as the file name as it stands, without the escaping that
			// getObjectById applies.
			File cacheFile = Paths.get(ldapDirPath, id).toFile();

			if (!cacheFile.exists()) {
				info("Cache file doesn't exist [%s]", cacheFile.getAbsolutePath());
				return null;
			}

			Map<String, String> result = this.entriesCache.get(cacheFile);
			return result;
		} catch (ExecutionException e) {
			exception(e);
		}
		return null;
	}

	private void exception(Exception e) {
		ILogger logger = this.context.get(ILogger.class);
		// Without a logger in the context, messages are dropped silently.
		if (logger == null) {
			return;
		}
		logger.exception(e);
	}

	private void info(String format, Object... arguments) {
		ILogger logger = this.context.get(ILogger.class);
		if (logger == null) {
			return;
		}
		logger.info(format, arguments);
	}

	@Override
	public Set<String> getGroupsByEmail(String email) {
		Map<String, String> objectByEmail = getObjectByEmail(email);
		if (objectByEmail == null || objectByEmail.isEmpty()) {
			return null;
		}

		// Groups are stored under "GROUPS" as one comma-separated string; for example, "a,b,a"
		// gives the set {a, b}. Parts are not trimmed, so "a, b" yields "a" and " b".
		String groupsIds = objectByEmail.get("GROUPS");
		if (groupsIds == null) {
			return null;
		}

		String[] split = groupsIds.split(",");
		return new HashSet<>(Arrays.asList(split));
	}

	private String getLdapCachePath() {
		IEnvContext envContext = this.context.get(IEnvContext.class);
		String ldapDirPath = envContext.getAppLdapCacheDirPath();
		return ldapDirPath;
	}

	@Override
	public Map<String, String> getObjectById(String id) {
		try {
			// The id becomes a file name through FsUtils.escapeInvalidCharacters, with "_" as the
			// replacement.
			String cacheId = FsUtils.escapeInvalidCharacters(id, "_", true);
			File cacheFile = Paths.get(getLdapCachePath(), cacheId).toFile();

			// A missing file returns null without logging, unlike in getObjectByEmail.
			if (!cacheFile.exists()) {
				return null;
			}

			return this.entriesCache.get(cacheFile);
		} catch (ExecutionException e) {
			exception(e);
		}
		return null;
	}

	@Override
	public String getValue(IContext ctx, String email, String attribute) {
		Map<String, String> objectByEmail = getObjectByEmail(email);
		// Unlike the other lookups, this one returns an empty string, not null, when the entry or
		// the attribute is absent. An attribute stored with a null value still returns null.
		if (objectByEmail == null) {
			return "";
		}
		if (!objectByEmail.containsKey(attribute)) {
			return "";
		}
		return objectByEmail.get(attribute);
	}

	private File getIndexFile() {
		IEnvContext envContext = this.context.get(IEnvContext.class);
		String ldapDirPath = envContext.getAppLdapCacheDirPath();
		return Paths.get(ldapDirPath, INDEX_FILE_NAME).toFile();
	}

}
