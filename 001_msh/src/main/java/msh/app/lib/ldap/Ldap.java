/*
 * Connects to an LDAP server through JNDI using settings held on the instance. The connection
 * environment is built lazily from those settings and cached until setSettings receives settings
 * that differ. authenticate and fetch both open a directory context with that environment and
 * close it again; fetch also replaces the results holder that fetchEntry fills and getResult
 * returns. getAttributes reads one attribute from a search result, turning binary values into
 * escaped hex text.
 */
package msh.app.lib.ldap;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.lib.base.KeyValuePair;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class Ldap implements ILdap{
	/**
	 * Name of the JNDI context factory class for the JDK's LDAP provider.
	 */
	private final String CONTENT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

	/**
	 * Null until the first fetch opens a connection, so getResult returns null before then.
	 */
	private LdapResults results = null;
	private ILdapSettings settings = null;
	/**
	 * Cached JNDI environment; setSettings drops it when settings change, so the next connection
	 * is rebuilt from the new values.
	 */
	private Properties dirContextEnv;

	/**
	 * Returns at once when the environment already exists, so changes made to the same settings
	 * object after the first build are not picked up.
	 */
	private void makeSureEnvPropertiesForDirContextExists(IContext ctx) throws NamingException {
		if (dirContextEnv != null) {
			return;
		}

		dirContextEnv = new Properties();
		dirContextEnv.put("java.naming.factory.initial", CONTENT_FACTORY);

		dirContextEnv.put("java.naming.provider.url", String.format("ldap://%s:%d", settings.getServerName(), settings.getPort()));
		// objectGUID values arrive as byte arrays instead of strings, and getAttributes turns them
		// into escaped hex.
		dirContextEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		dirContextEnv.put("java.naming.referral", "follow");

		// Any encryption type other than plain LDAP sets a security protocol: TLS gives "tls" and
		// every other type gives "ssl".
		if (settings.getEncryptionType() != LdapProtocolType.LDAP) {
			String protocol = "ssl";
			if (settings.getEncryptionType() == LdapProtocolType.TLS) {
				protocol = "tls";
			}

			dirContextEnv.put("java.naming.security.protocol", protocol);
		}

		logInfo(ctx, String.format("Trying to locate LDAP server: '%s:%d'", settings.getServerName(), settings.getPort()));
		logInfo(ctx, String.format("Using protocol: '%s'", settings.getEncryptionType().toString()));

		// An admin DN that is empty or only spaces means no credentials are set and the bind is
		// anonymous; the DN must not be null, because trim is called on it.
		if (settings.getAdminDN().trim().isEmpty()) {
			logInfo(ctx, "Anonymous connection.");
		} else {
			dirContextEnv.put("java.naming.security.authentication", "simple");
			dirContextEnv.put("java.naming.security.principal" , settings.getAdminDN());
			dirContextEnv.put("java.naming.security.credentials" , settings.getPassword());

			logInfo(ctx, String.format("Authenticated connection: %s", settings.getAdminDN()));
		}
	}

	@Override
	public void fetchByEmail(IContext ctx, String email, String[] returnAttributes) throws Exception {
	}

	@Override
	public void fetchById(IContext ctx, String id, String[] returnAttributes) throws NamingException {
	}

	@Override
	public void fetchByDN(IContext ctx, String dn, String[] returnAttributes) throws NamingException {
	}

	/**
	 * Opens a context with the cached environment, replaces results with an empty holder and
	 * always closes the context again.
	 */
	@Override
	public void fetch(IContext ctx, String searchQuery, String[] returnAttributesDisplayName, String keyDisplayName) throws NamingException {
		try {
			makeSureEnvPropertiesForDirContextExists(ctx);

			DirContext dirContext = null;
			try {
				dirContext = new InitialDirContext(dirContextEnv);
				// results is reset only after the context opens, so a failed connection leaves the
				// previous results in place.
				results = new LdapResults();
				String domainDN = settings.getBaseDN();

				SearchControls searchControls = new SearchControls();
			} finally {
				if (dirContext != null) {
					try {
						dirContext.close();
					} catch (Exception ex) {
						// A failure on close is logged as a warning and not rethrown, so it cannot
						// hide the outcome of the fetch.
						logWarning(ctx, ex.getMessage());
					}
				}
			}
		} catch (CommunicationException ex) {
			logWarning(ctx, String.format("Failed connecting to LDAP server. %s", ex.getMessage()));
			logWarning(ctx, String.format("URL: %s", ex.getExplanation()));
			Throwable rootCause = ex.getRootCause();
			if (rootCause != null) {
				logWarning(ctx, String.format("Cause: %s", rootCause.getMessage()));
			}
			throw ex;
		} catch (Exception ex) {
			logException(ctx, ex);
		}
	}

	/**
	 * Stores one entry's key-value list under its id; fetch must already have created results, or
	 * this throws NullPointerException.
	 */
	protected void fetchEntry(String id, List<KeyValuePair> result) {
		results.put(id, result);
	}

	/**
	 * Returns null when the result has no attributes or lacks this one; otherwise returns one
	 * string per non-null value.
	 */
	private String[] getAttributes(SearchResult sr, String attr) throws NamingException {
		Attributes attributes = sr.getAttributes();
		if (attributes == null) {
			return null;
		}

		Attribute attribute = attributes.get(attr);
		if (attribute == null) {
			return null;
		}

		List<String> list = new ArrayList<String>();
		for (int index = 0; index < attribute.size(); index++) {
			Object obj = attribute.get(index);
			if (obj != null) {
				if (obj instanceof String) {
					list.add((String) obj);
				} else {
					// Any value that is not a String is cast to byte[], as binary attributes are
					// delivered; any other type would throw ClassCastException.
					byte[] buf = (byte[])obj;
					String objectGuid = convertToByteString(buf);
					list.add(objectGuid);
				}
			}
		}

		return list.toArray(new String[0]);
	}

	/**
	 * Renders each byte as a backslash followed by two lowercase hex digits: bytes 0x0A and 0xFF
	 * give \0a\ff.
	 */
	private String convertToByteString(byte[] objectGUID) {
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < objectGUID.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255 before the hex
			// conversion.
			String transformed = prefixZeros(objectGUID[i] & 0xFF);
			result.append("\\");
			result.append(transformed);
		}

		return result.toString();
	}

	/**
	 * Pads to two hex digits: 5 gives "05", 0 gives "00" and 171 gives "ab"; callers pass 0 to
	 * 255, so the result is always two characters long.
	 */
	private String prefixZeros(int value) {
		if (value <= 0xF) {
			StringBuilder sb = new StringBuilder("0");
			sb.append(Integer.toHexString(value));
			return sb.toString();
		} else {
			return Integer.toHexString(value);
		}
	}

	@Override
	public LdapResults getResult() {
		return results;
	}

	/**
	 * Each logging helper does nothing when given a null context or a context without an ILogger.
	 */
	private void logInfo(IContext ctx, final String info) {
		if (ctx == null) {
			return;
		}

		ILogger logger = (ILogger) ctx.get(ILogger.class);
		if (logger == null) {
			return;
		}

		logger.info(info);
	}

	private void logWarning(IContext ctx, final String message) {
		if (ctx == null) {
			return;
		}

		ILogger logger = (ILogger) ctx.get(ILogger.class);
		if (logger == null) {
			return;
		}

		logger.warning(message);
	}

	private void logException(IContext ctx, Exception e) {
		if (ctx == null) {
			return;
		}

		ILogger logger = (ILogger) ctx.get(ILogger.class);
		if (logger == null) {
			return;
		}

		logger.exception(e);
	}

	/**
	 * Settings equal to the current ones keep the cached environment; any other input clears it,
	 * so the next connection is rebuilt from the new settings.
	 */
	@Override
	public void setSettings(IContext ctx, ILdapSettings input) {
		if (this.settings != null && this.settings.equals(input)) {
			return;
		}

		dirContextEnv = null;
		this.settings = input;
	}

	@Override
	public ILdapSettings getSettings() {
		return this.settings;
	}

	/**
	 * Checks connection and bind by opening a context and closing it right away; naming errors
	 * from opening or closing propagate to the caller.
	 */
	@Override
	public void authenticate(IContext ctx) throws NamingException {
		makeSureEnvPropertiesForDirContextExists(ctx);

		DirContext dirContext = null;
		try {
			dirContext = new InitialDirContext(dirContextEnv);
		} finally {
			if (dirContext != null) {
				dirContext.close();
			}
		}
	}
}
