/*
 * Describes saving attachments into a directory given by path. The display text names that
 * directory.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class AttachSaveActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long	serialVersionUID	= 7514129500841808206L;
	private String										dirPath				= null;

	public AttachSaveActionDesc()
	{
	}
	
	public AttachSaveActionDesc(AttachSaveActionDesc oth)
	{
		// Copies only the directory path.
		this(oth.dirPath);	
	}
	
	public AttachSaveActionDesc(String dirPath)
	{
		this.dirPath = dirPath;
	}

	@Override
	public AttachSaveActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachSaveActionDesc(this);
	}

	@Override
	public String getActionName()
	{
		return "Save Attachments";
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
		// An unset path still formats, giving "save to dir null".
		return String.format("save to dir %s", dirPath);
	}

}
