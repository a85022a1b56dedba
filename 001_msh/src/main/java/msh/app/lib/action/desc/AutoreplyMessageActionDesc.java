/*
 * Holds the settings for an autoreply message. These are a subject, extra MIME headers, a template
 * id, a content format defaulting to TEXT, a delivery type, a flag for always sending from the
 * default address, that default sender address, and a single delivery address. The copy
 * constructor carries over every field, building a new header collection instead of sharing the
 * field.
 */
package msh.app.lib.action.desc;

import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.app.lib.templates.ContentFormat;

public class AutoreplyMessageActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long serialVersionUID = 1378837811234610115L;
	
	private String subject;
	
	/**
	 * Starts as an empty collection, so getHeaders is non-null unless setHeaders stores null.
	 */
	private IMimeHeaderCollection headers = new MimeHeaderCollection();
	
	private String templateId;

	private ContentFormat format = ContentFormat.TEXT;

	/**
	 * Null until setDeliveryType is called, since no constructor sets it.
	 */
	private AutoreplyDeliveryType deliveryType;

	/**
	 * False unless set.
	 */
	private boolean alwaysSendFromDefaultEmail;

	private String defaultSenderEmail;

	private String singleDeliveryEmail;

	public AutoreplyMessageActionDesc()
	{
	}
	
	public AutoreplyMessageActionDesc(AutoreplyMessageActionDesc oth) throws CloneNotSupportedException
	{
		subject 		= oth.getSubject();
		// Builds a new MimeHeaderCollection from the other object's headers. Adding or removing
		// headers on the copy leaves the original's collection unchanged. The constructor may
		// throw CloneNotSupportedException, which is passed to the caller.
		headers 		= new MimeHeaderCollection(oth.getHeaders());
		templateId 		= oth.getTemplateId();
		// Format and delivery type are enum-typed and copied by reference.
		format			= oth.getFormat();
		deliveryType		= oth.getDeliveryType();
		alwaysSendFromDefaultEmail	= oth.isAlwaysSendFromDefaultEmail();
		defaultSenderEmail	= oth.getDefaultSenderEmail();
		singleDeliveryEmail	= oth.getSingleDeliveryEmail();
	}
	
	@Override
	public AutoreplyMessageActionDesc clone() throws CloneNotSupportedException
	{
		return new AutoreplyMessageActionDesc(this);
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public IMimeHeaderCollection getHeaders()
	{
		return headers;
	}

	public void setHeaders(IMimeHeaderCollection headers)
	{
		this.headers = headers;
	}

	public String getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(String templateId)
	{
		this.templateId = templateId;
	}

	public ContentFormat getFormat()
	{
		return format;
	}

	public void setFormat(ContentFormat format)
	{
		this.format = format;
	}

	public void setDefaultSenderEmail(String defaultSenderEmail)
	{
		this.defaultSenderEmail = defaultSenderEmail;		
	}

	public void setAlwaysSendFromDefaultEmail(boolean alwaysSendFromDefaultEmail)
	{
		this.alwaysSendFromDefaultEmail = alwaysSendFromDefaultEmail;
	}

	public void setDeliveryType(AutoreplyDeliveryType deliveryType)
	{
		this.deliveryType = deliveryType;
	}

	public void setSingleDeliveryEmail(String singleDeliveryEmail)
	{
		this.singleDeliveryEmail = singleDeliveryEmail;		
	}

	public String getDefaultSenderEmail()
	{
		return defaultSenderEmail;
	}

	public boolean isAlwaysSendFromDefaultEmail()
	{
		return alwaysSendFromDefaultEmail;
	}

	public AutoreplyDeliveryType getDeliveryType()
	{
		return deliveryType;
	}

	public String getSingleDeliveryEmail() {
		return singleDeliveryEmail;
	}

}
