/*
 * Describes an add-disclaimer action through a template id, an encoding choice and a disclaimer
 * position. These default to ENCODING_FROM_MESSAGE and BOTTOM. For display, the template id is
 * turned into the template's name by looking it up in a TemplatesDescCollection taken from the
 * services container.
 */
package msh.app.lib.action.desc;

import msh.app.lib.DisclaimerPositionType;
import msh.app.lib.EncodingConvertType;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.lib.base.iface.IServicesContainer;

public class AddDisclaimerActionDesc extends ActionDescAdapter
{
	
	private static final long	serialVersionUID	= -7387153097419063823L;
	private String					templateId;
	private EncodingConvertType	encodingType		= EncodingConvertType.ENCODING_FROM_MESSAGE;
	private DisclaimerPositionType positionType = DisclaimerPositionType.BOTTOM;

	public AddDisclaimerActionDesc()
	{
	}
	
	public AddDisclaimerActionDesc(AddDisclaimerActionDesc oth)
	{
		// Copies only the template id, encoding and position.
		this(oth.templateId, oth.encodingType, oth.getPositionType());
	}
	
	public AddDisclaimerActionDesc(String id, EncodingConvertType encoding)
	{
		// Callers that give no position get BOTTOM.
		this(id, encoding, DisclaimerPositionType.BOTTOM);
	}
	
	public AddDisclaimerActionDesc(String id, EncodingConvertType encoding, DisclaimerPositionType positionType)
	{
		templateId = id;
		encodingType = encoding;
		this.positionType = positionType;
	}
	
	@Override
	public AddDisclaimerActionDesc clone() throws CloneNotSupportedException
	{
		return new AddDisclaimerActionDesc(this);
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
		// Fixed label. The inherited name field set by setActionName is not returned here.
		return "Add Disclaimer";
	}
	
	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	/**
	 * Returns the empty string in any of three cases: the container is null, it has no
	 * TemplatesDescCollection entry, or that collection has no template for templateId. Otherwise
	 * the template's name is returned.
	 */
	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		String result = "";
		if(data == null)
		{
			return result;
		}
		// The collection is looked up under its class object and cast back to
		// TemplatesDescCollection.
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

	public DisclaimerPositionType getPositionType()
	{
		return positionType;
	}

	public void setPositionType(DisclaimerPositionType positionType)
	{
		this.positionType = positionType;
	}


}
