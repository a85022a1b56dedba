/*
 * Describes stripping attachments. It holds a target directory, a template id and a skip-inline
 * setting, which defaults to StringHelper.empty(). Only the directory shows in the display text.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IServicesContainer;

public class AttachStripActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long	serialVersionUID	= 7514129500841808206L;
	private String										dirPath				= null;
	private String templateId;
	private String skipInline = StringHelper.empty();

	public AttachStripActionDesc()
	{
	}
	
	public AttachStripActionDesc(AttachStripActionDesc oth)
	{
		// Copies the directory, template id and skip-inline value through the three-argument
		// constructor.
		this(oth.dirPath, oth.templateId, oth.skipInline);	
	}
	
	public AttachStripActionDesc(String dirPath, String id, String skipInline)
	{
		this.dirPath = dirPath;
		templateId = id;
		this.skipInline = skipInline;
	}

	@Override
	public AttachStripActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachStripActionDesc(this);
	}

	public String getTemplateId()
	{
		return templateId;
	}

	public void setTemplateId(String templatePath)
	{
		templateId = templatePath;
	}

	@Override
	public String getActionName()
	{
		return "Strip Attachments";
	}
	
	public String getDirPath()
	{
		return dirPath;
	}

	public void setDirPath(String filePath)
	{
		this.dirPath = filePath;
	}
	
	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// Shows the directory only. The template id and skipInline do not appear.
		return String.format("save to dir %s", dirPath);
	}

	public String getSkipInline()
	{
		return skipInline;
	}

	public void setSkipInline(String skipInline)
	{
		this.skipInline = skipInline;
	}
	
}
