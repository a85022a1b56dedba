/*
 * Describes a compress-attachments action. It holds a size threshold, made of a number and a
 * SizeUnit, plus a file name and a file type to skip. Its display text states the threshold.
 */
package msh.app.lib.action.desc;

import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class AttachCompressActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long serialVersionUID = -6670965583937701383L;
	private String skipFileName;
	private long value;
	/**
	 * Null after the no-argument constructor. getDisplayValue needs it set.
	 */
	private SizeUnit unit;
	private String skipFileType;

	public AttachCompressActionDesc()
	{
	}

	public AttachCompressActionDesc(AttachCompressActionDesc oth)
	{
		// Copies through the four-argument constructor, keeping value, unit and both skip fields.
		this(oth.value, oth.unit, oth.skipFileName, oth.skipFileType);
	}

	public AttachCompressActionDesc(long value, SizeUnit unit, String skipFileName, String skipFileType)
	{
		this.value = value;
		this.unit = unit;
		this.skipFileName = skipFileName;
		this.skipFileType = skipFileType;
	}

	@Override
	public AttachCompressActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachCompressActionDesc(this);
	}

	public String getSkipFileType()
	{
		return skipFileType;
	}


	public void setSkipFileType(String skipFileType)
	{
		this.skipFileType = skipFileType;
	}


	public String getSkipFileName()
	{
		return skipFileName;
	}

	public void setSkipFileName(String skip)
	{
		this.skipFileName = skip;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	public SizeUnit getUnit()
	{
		return unit;
	}
	
	public void setUnit(SizeUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public String getActionName()
	{
		return "Compress Attachments";
	}

	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// Value 10 gives "greater or equal than 10 " followed by the unit's toString text. A null
		// unit throws NullPointerException.
		return String.format("greater or equal than %d %s", value, unit.toString());
	}

}
