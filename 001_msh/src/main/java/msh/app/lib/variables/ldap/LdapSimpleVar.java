/*
 * Resolves one LDAP attribute for the sender of a message. The attribute's name is what the parent
 * matcher compares segments against, and proceed looks the sender's address up in the ILdapCache
 * held by the context. The sender comes from the From header, or from the envelope sender when
 * that header is blank. Failures are caught, logged and turned into the cache's error value.
 */
package msh.app.lib.variables.ldap;

import javax.mail.internet.InternetAddress;

import msh.app.lib.EmailAddress;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.ldap.cache.ILdapCache;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class LdapSimpleVar extends AbstractVariable {

	/**
	 * Shared context; the cache and the logger are fetched from it on every call rather than kept
	 * in fields.
	 */
	private final IContext ctx;
	private final ILdapAttribute ldapAttribute;
	
	public LdapSimpleVar(IContext ctx, ILdapAttribute attr) {
		this.ctx = ctx;
		this.ldapAttribute = attr;
	}
	
	@Override
	public String getName() {
		return this.ldapAttribute.getName();
	}

	@Override
	public String proceed(IMessage msg, ContentFormat cf, String value) {
		ILdapCache ldapCache = null;
		try
		{
			ldapCache = (ILdapCache)this.ctx.get(ILdapCache.class);
			if(ldapCache==null) {
				throw new UnsupportedOperationException("ILDAPCACHE CANNOT BE NULL");
			}
			
			info("Querying [%s] for ldap attribute [%s].",ldapAttribute.getName(), ldapAttribute.getFirstValue());

			// extract mail address
			String fromEmail = MessageHelper.getHeaderValue(msg, "From");

			// With a missing or blank From header, the envelope sender is used instead; when that
			// is also null or blank, the cache's error value is returned without a lookup.
			if (fromEmail == null || fromEmail.trim().isEmpty()) {
				info("Header from is empty, trying to get envelope sender email address...");
				
				IEmailAddress envelopeSenderEmail = MessageHelper.getEnvelopeSenderEmailAddress(msg);
				if(envelopeSenderEmail==null
						|| envelopeSenderEmail.getValue().trim().isEmpty()) {
					warning("Envelope sender is empty - cannot query ldap without sender email address.");
					warning("Returning question mark rather than ldap value.");
					return ldapCache.getValueOnError();
				}
				fromEmail = envelopeSenderEmail.getValue().trim();
			}
			else {
				try {
					InternetAddress ia = new InternetAddress(fromEmail);
					fromEmail = ia.getAddress();
				} catch (Exception ex) {
					ILogger l = (ILogger)this.ctx.get(ILogger.class);
					if(l!=null) {
						l.exception(ex);
					}
					fromEmail = EmailAddress.normalize(fromEmail);
				}					
			}
		
			String val = ldapCache.getValue(this.ctx,fromEmail,ldapAttribute.getName());
			return val;
		}
		catch(Exception e)
		{
			ILogger l = (ILogger)this.ctx.get(ILogger.class);
			if(l!=null) {
				l.exception(e);
			}
			
			// never, ever return null. It is an invalid implementation of interface
			warning("Error occurred - returning [%s] rather than ldap value.",ldapCache.getValueOnError());
			
			return ldapCache.getValueOnError();
		}
	}

	/**
	 * The logging helpers format with String.format and do nothing when no ILogger is registered
	 * in the context.
	 */
	private void info(String s, Object ...arguments)
	{
		ILogger l = (ILogger)this.ctx.get(ILogger.class);
		if(l==null) {
			return;
		}
		l.info(String.format(s, arguments));
	}
	
	private void warning(String s, Object ...arguments)
	{
		ILogger l = (ILogger)this.ctx.get(ILogger.class);
		if(l==null) {
			return;
		}
		l.warning(String.format(s, arguments));
	}
}
