/*
 * Describes an add-signature action by template id, encoding choice and template position. These
 * default to ENCODING_FROM_MESSAGE and a REGEX-type TemplatePosition. For display, the template id
 * is resolved to a template name through the TemplatesDescCollection in the services container.
 */
package msh.app.lib.action.desc;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.TemplatePosition;
import msh.app.lib.TemplatePositionType;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.iface.IServicesContainer;

public class AddSignatureActionDesc extends ActionDescAdapter
{
	
	private static final long	serialVersionUID	= -7387153097419063823L;
	private String						templateId;
	private EncodingConvertType	encodingType				= EncodingConvertType.ENCODING_FROM_MESSAGE;
	private TemplatePosition position = new TemplatePosition(TemplatePositionType.REGEX);

	public AddSignatureActionDesc()
	{
	}
	
	public AddSignatureActionDesc(AddSignatureActionDesc oth)
	{
		// Reuses the two-argument constructor and then takes the other object's position. The copy
		// and the original hold the same TemplatePosition instance.
		this(oth.templateId, oth.encodingType); 
		position = oth.getPosition();
	}

	/**
	 * Leaves position at its REGEX-type default.
	 */
	public AddSignatureActionDesc(String id, EncodingConvertType encoding)
	{
		templateId = id;
		encodingType = encoding;
	}

	public AddSignatureActionDesc(String id, EncodingConvertType encoding, TemplatePosition position)
	{
		templateId = id;
		encodingType = encoding;
		this.position = position;
	}

	@Override
	public AddSignatureActionDesc clone() throws CloneNotSupportedException
	{
		return new AddSignatureActionDesc(this);
	}

	public String getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(String templatePath)
	{
		templateId = templatePath;
	}

	public EncodingConvertType getEncodingType()
	{
		return encodingType;
	}

	public void setEncodingType(EncodingConvertType encoding)
	{
		encodingType = encoding;
	}

	@Override
	public String getActionName()
	{
		// Fixed label. A name stored through setActionName is not returned here.
		return "Add Signature";
	}
	
	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	/**
	 * Returns the empty string when the container is null, holds no TemplatesDescCollection, or
	 * has no template for templateId. Otherwise it returns the template's name.
	 */
	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		String result = "";
		if(data == null)
		{
			return result;
		}
		TemplatesDescCollection collection = (TemplatesDescCollection) data.get(TemplatesDescCollection.class);
		if(collection == null)
		{
			return result;
		}
		TemplateDesc template = collection.getTemplate(templateId);
		if(template == null)
		{
			return result;
		}
		result = template.getName();
		return result;
	}

	public TemplatePosition getPosition()
	{
		return position;
	}

	public void setPosition(TemplatePosition position)
	{
		this.position = position;
	}

}
