/*
 * Runs LDAP searches that are described by the settings and their schema. The JNDI environment is
 * built once on first use and cached until setSettings receives different settings, so setSettings
 * must come before fetch. Each fetch opens a directory context and searches the whole subtree
 * under the base DN for every LDAP name in the schema. Each returned attribute is mapped back to
 * its logical names through LdapFactory. Entries are either collected into the result or handed
 * one at a time to the processEntry hook.
 */
package msh.app.lib.ldap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapService;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class LdapService implements ILdapService {

	/** SUN LDAP Directory Context Provider */
	private final String CONTENT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

	/**
	 * Protected, so subclasses can read the active settings from their processEntry override.
	 */
	protected ILdapSettings settings = null;
	
	/** Directory Context Env settings for LDAP/AD, built once and reused */
	private Properties dirContextEnv;
	

	@Override
	public void setSettings(ILdapSettings settings) {
		// Equal settings keep the cached environment, while null or different settings always
		// clear it.
		if(settings != null && settings.equals(this.settings))
			return;
		
		this.settings = settings;
		// Clearing the environment makes the next search rebuild it from the new settings.
		dirContextEnv = null;//new settings were assigned.
	}

	private void makeSureEnvPropertiesForDirContextExists(IContext ctx) throws NamingException {
		if (dirContextEnv != null)
			return;
		//create the dir ctx env properties.
		dirContextEnv = new Properties();

		dirContextEnv.put(Context.INITIAL_CONTEXT_FACTORY, CONTENT_FACTORY);
		dirContextEnv.put(Context.PROVIDER_URL, String.format("ldap://%s:%d", settings.getServerName() , settings.getPort()));
		// Declaring objectGUID binary makes its values arrive as byte[], which the value loop
		// below converts.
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
	
	/**
	 * Fetches the LDAP entries of the given type.
	 * The search covers the entire subtree under the base DN.
	 * @param context 
	 * @param type the LDAP entry type.
	 * @param yield - true if entries should be handed to processEntry() one by one as soon as they are fetched, false if they should be returned as a list.
	 * @return if yield is false, returns a list of the relevant LDAP entries, otherwise an empty list. 
	 */
	@Override
	public List<ILdapEntry> fetch(IContext context, final LdapEntryType type, boolean yield) {
		String searchQuery = LdapFactory.getSearchQuery(settings.getSchema(), settings.getType(), type);

		return fetch(context, type, searchQuery, yield);
	}
	
	/**
	 * A NamingException from opening the context or from the search is logged, and the entries
	 * gathered so far are returned. When yield is true the returned list is always empty.
	 */
	private List<ILdapEntry> fetch(IContext context, LdapEntryType type, String searchQuery, boolean yield) {
		List<ILdapEntry> results = new ArrayList<ILdapEntry>();

		LdapSchema schema = this.settings.getSchema();
		
		try {
			makeSureEnvPropertiesForDirContextExists(context);

			DirContext dirContext = null;

			try {
				dirContext = new InitialDirContext(dirContextEnv);

				String dn = this.settings.getBaseDN();

				SearchControls searchControls = new SearchControls();
				Set<String> returnAttributesSet = new HashSet<>();
				
				ILdapAttributes ldapAttributes = schema.getEntryAttributes();

				// Collecting into a set collapses logical names that share an LDAP name; for
				// example, CommonName and Name together request cn once.
				Set<String> ids = ldapAttributes.getIds();
				ids.forEach((id)->{
					ILdapAttribute ldapAttribute = ldapAttributes.get(id);
					if(!returnAttributesSet.contains(ldapAttribute.getFirstValue())) {
						returnAttributesSet.add(ldapAttribute.getFirstValue());
					}	
				});

				String[] returnAttributes = returnAttributesSet.toArray(new String[0]);

				searchControls.setReturningAttributes(returnAttributes);
				searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);


				info(context, String.format("Base DN: %s", dn));
				info(context, String.format("Search query: %s", searchQuery));
				info(context, String.format("Return attributes: %s", StringHelper.toString(returnAttributes, ", ")));
				
				NamingEnumeration<SearchResult> searchResult = dirContext.search(dn, searchQuery, searchControls);
				while (searchResult.hasMore()) {
					// Any entry type other than USER builds a group entry.
					ILdapEntry entry = (type == LdapEntryType.USER) ? new LdapEntryUser() : new LdapEntryGroup();
					
					SearchResult sr = searchResult.next();
					Attributes entryAttributes = sr.getAttributes();

					NamingEnumeration<? extends Attribute> all = entryAttributes.getAll();
					while (all.hasMore()) {
						Attribute attribute = all.next();
						NamingEnumeration<?> attributeValues = attribute.getAll();
						while (attributeValues.hasMore()) {
							Object obj = attributeValues.next();

							// binary attributes (e.g. objectGUID) are rendered as escaped hex bytes
							String value = null;
							// Any value that is not a String is cast to byte[], the form that the
							// binary declaration produces.
							if (obj instanceof String) {
								value = (String)obj;
							} else {
								byte[] buf = (byte []) obj;
								value = convertToByteString(buf);
							}

							// One LDAP attribute can fill several logical names; for example, AD
							// "mail" adds both Mail and DeliveryAddress. A multi-valued attribute
							// adds one LdapAttribute per value for each name.
							Set<String> attributeIdSet = LdapFactory.getAttributeNameFromValue(this.settings.getSchema(), attribute.getID());
							
							// This copy is effectively final so that the lambda below can capture
							// it.
							String finalValue = value;
							attributeIdSet.forEach((id)->{
								ILdapAttribute ldapAttribute = new LdapAttribute(id, finalValue);
								entry.addAttribute(ldapAttribute);
							});
						}
					}

					
					if(yield){
						//in case this is a yielding execution, we should yield/handle the entry.
						processEntry(entry);
					}
					else{ 
						//in case this a non-yielding execution, we should accumulate the entry.
						results.add(entry);
					}
					
				}
			} finally {
				// A failure on close is only logged as a warning, so it never replaces the search
				// result or the exception.
				if (dirContext != null) {
					try {
						dirContext.close();
					} catch (Exception ex) {
						warning(context, ex.getMessage());
					}
				}				
			}

		} catch (NamingException ex) {
			exception(context, ex);
		}

		return results;
	}

	@Override
	public List<ILdapEntry> fetchGroupsByMember(IContext context, ILdapEntry member) {
		String searchQuery = LdapFactory.getGroupsSearchQuery(this.settings.getSchema(), this.settings.getType(), LdapEntryType.GROUP, member);
		
		return fetch(context, LdapEntryType.GROUP, searchQuery, false);
	}

	/**
	 * Called once per entry when yield is true; this default does nothing, so subclasses override
	 * it to stream entries.
	 */
	protected void processEntry(ILdapEntry entry) {
		
	}
	
	/**
	 * Each of these logging helpers does nothing when ctx or its logger is null.
	 */
	private void info(IContext ctx, String info){
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.info(info);
	}
	
	private void warning(IContext ctx, String message){
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.warning(message);
	}
	

	private void exception(IContext ctx, Exception e){
		if(ctx == null)
			return ;
		ILogger logger = (ILogger)ctx.get(ILogger.class);
		if(logger == null)
			return;
		logger.exception(e);
	}
	
	/**
	 * Opens a context with the cached environment, so the bind uses the configured credentials,
	 * and closes it at once; a failed bind propagates as NamingException.
	 */
	private void authenticate(IContext ctx) throws NamingException{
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

	/**
	 * Writes each byte as a backslash and two lowercase hex digits; for example, {0x0A, 0xFF}
	 * becomes "\0a\ff". Masking with 0xFF turns the signed byte -1 into 255.
	 */
	private String convertToByteString(byte[] objectGUID) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < objectGUID.length; i++) {
			String transformed = prefixZeros((int) objectGUID[i] & 0xFF);
			result.append("\\");
			result.append(transformed);
		}
		return result.toString();
	}

	/**
	 * Pads values 0 to 15 to two digits, so 10 gives "0a" while 171 gives "ab".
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
}
