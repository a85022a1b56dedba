package msh.app.lib.ldap;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import msh.app.lib.ldap.iface.ILdap;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * ILdap implementation whose only working operation is authenticate; every fetch variant throws or
 * returns nothing.
 */
public class LdapEx implements ILdap {

	/** SUN LDAP Directory Context Provider */
	private final String CONTENT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

	private ILdapSettings settings = null;
	
	/** Directory Context Env settings for LDAP/AD, built once and reused */
	private Properties dirContextEnv;
	

	@Override
	public void setSettings(IContext ctx, ILdapSettings settings) {
		// Equal settings keep the cached environment; null or different settings drop it so the
		// next connection rebuilds it from the new values.
		if(settings != null && settings.equals(this.settings))
			return;
		
		dirContextEnv = null;//new settings were assigned.
		this.settings = settings;
	}
	
	@Override
	public ILdapSettings getSettings() {
		return settings;
	}

	/**
	 * Not supported by this implementation.
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public LdapResults getResult(){
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void authenticate(IContext ctx) throws NamingException{
		// Builds the environment on first use only, so settings changed in place after that are
		// not picked up until setSettings is called with an unequal object.
		makeSureEnvPropertiesForDirContextExists(ctx);

		DirContext dirContext = null;

		try {
			// Creating the context performs the bind, so a bad address or bad credentials surface
			// here as a NamingException to the caller.
			dirContext = new InitialDirContext(dirContextEnv);
		} finally {
			// The context is opened only to prove the bind works; it is closed at once, and a
			// failed creation leaves nothing to close.
			if (dirContext != null) { 
				dirContext.close();
			}
		}
	}

	/**
	 * Not supported by this implementation.
	 * @param ctx  
	 * @param searchQuery
	 * @param returnAttributes - the attributes requested to return in query result
	 * @param key - the key attribute name to be returned.
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void fetch(IContext ctx, String searchQuery, String[] returnAttributes, String key) throws NamingException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void fetchById(IContext ctx, final String id, String[] returnAttributes) throws NamingException{
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported by this implementation.
	 * @param ctx
	 * @param email - the e-mail address.
	 * @param returnAttributes - the return attributes of interest
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void fetchByEmail(IContext ctx, final String email, String[] returnAttributes) throws Exception {
		throw new UnsupportedOperationException();
	}

	
	/**
	 * Not supported by this implementation.
	 * @param ctx - the context
	 * @param dn - the DN
	 * @param returnAttributes - the return attributes of interest
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void fetchByDN(IContext ctx, final String dn,  String[] returnAttributes) throws NamingException{
		throw new UnsupportedOperationException();
	}

	
	/**
	 * Returns an empty list; fetching by type is not implemented here.
	 * @param context - the context
	 * @param type - the objects type
	 * @param yield - unused
	 * @return an empty list
	 */
	public List<ILdapEntry> fetch(IContext context, final LdapEntryType type, boolean yield) {
		// Always a new, empty, modifiable list, so callers never get null.
		List<ILdapEntry> results = new ArrayList<ILdapEntry>();
		
		return results;
	}

	private void makeSureEnvPropertiesForDirContextExists(IContext ctx) throws NamingException {
		// Cached after the first build; setSettings resets it to null.
		if (dirContextEnv != null)
			return;
		//create the dir ctx env properties.
		dirContextEnv = new Properties();

		dirContextEnv.put(Context.INITIAL_CONTEXT_FACTORY, CONTENT_FACTORY);
		dirContextEnv.put(Context.PROVIDER_URL, String.format("ldap://%s:%d", settings.getServerName() , settings.getPort()));
		// Asks JNDI to return objectGUID as byte[] rather than String, which is why binary values
		// reach convertToByteString.
		dirContextEnv.put("java.naming.ldap.attributes.binary", "objectGUID");
		dirContextEnv.put(Context.REFERRAL, "follow");

		if (settings.getEncryptionType() != LdapProtocolType.LDAP) {
			String protocol = "ssl";
			if(settings.getEncryptionType() == LdapProtocolType.TLS)
				protocol = "tls";
			dirContextEnv.put(Context.SECURITY_PROTOCOL, protocol);
		}

		info(ctx, String.format("Trying to locate LDAP server: '%s:%d'", settings.getServerName(), settings.getPort()));
		info(ctx, String.format("Using protocol: '%s'" , settings.getEncryptionType().toString()));
		// Throws NullPointerException if getAdminDN returns null; an empty or blank DN means an
		// anonymous bind with no credentials set.
		if(settings.getAdminDN().trim().isEmpty()){
			info(ctx, "Anonymous connection.");
		}
		else{ //authenticated connection
			dirContextEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
			dirContextEnv.put(Context.SECURITY_PRINCIPAL, settings.getAdminDN());
			dirContextEnv.put(Context.SECURITY_CREDENTIALS, settings.getPassword());
			
			info(ctx, String.format("Authenticated connection: %s", settings.getAdminDN()));
		}
	}
	
	private void info(IContext ctx, String info){
		// Logging is best effort: a null context or a missing logger silently skips the message.
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.info(info);
	}
	
	private void logWarning(IContext ctx, String message){
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.warning(message);
	}
	

	private void logException(IContext ctx, Exception e){
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.exception(e);
	}

	/**
	 * Renders each byte as backslash plus two lowercase hex digits, e.g. {0x0A, 0xFF} becomes
	 * \0a\ff; an empty array yields an empty string.
	 */
	private String convertToByteString(byte[] objectGUID) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < objectGUID.length; i++) {
			// Masking with 0xFF turns negative Java bytes into 0 to 255, so 0xFF becomes "ff" and
			// not "ffffffff".
			String transformed = prefixZeros((int) objectGUID[i] & 0xFF);
			result.append("\\");
			result.append(transformed);
		}
		return result.toString();
	}

	private String prefixZeros(int value) {
		// Pads single hex digits so every byte takes two characters, e.g. 5 becomes "05".
		if (value <= 0xF) {
			StringBuilder sb = new StringBuilder("0");
			sb.append(Integer.toHexString(value));
			return sb.toString();
		} else {
			return Integer.toHexString(value);
		}

	}

}
