/*
 * Describes an add-attachment action by a single file path. The path also serves as the display
 * value.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class AttachAddActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long	serialVersionUID	= 7514129500841808206L;
	/**
	 * Null until set through the constructor or setFilePath.
	 */
	private String										filePath				= null;

	public AttachAddActionDesc()
	{
	}
	
	public AttachAddActionDesc(String path)
	{
		filePath = path;
	}
	
	public AttachAddActionDesc(AttachAddActionDesc oth)
	{
		// Copies only the path.
		filePath = oth.getFilePath();
	}

	@Override
	public AttachAddActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachAddActionDesc(this);
	}

	@Override
	public String getActionName()
	{
		return "Add Attachment";
	}
	
	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// Returns null while no path has been set.
		return getFilePath();
	}

}
