/*
 * Describes removing attachments by size. It holds a number, a SizeUnit and a ComparisonType, and
 * the display text combines all three. getSize and setSize read and write the numeric value.
 */
package msh.app.lib.action.desc;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class AttachRemoveSizeActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long	serialVersionUID	= -6670965583937701383L;
	private long	value;
	private SizeUnit		unit;
	/**
	 * Null after the no-argument constructor, like unit. Both must be set before getDisplayValue
	 * is called.
	 */
	private ComparisonType cmp;

	public AttachRemoveSizeActionDesc()
	{
	}
	
	public AttachRemoveSizeActionDesc(AttachRemoveSizeActionDesc oth)
	{
		// Copies value, unit and comparison through the three-argument constructor.
		this(oth.value, oth.unit, oth.cmp);
	}

	@Override
	public AttachRemoveSizeActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachRemoveSizeActionDesc(this);
	}
	
	

	public SizeUnit getUnit() {
		return unit;
	}

	public void setUnit(SizeUnit unit) {
		this.unit = unit;
	}

	public ComparisonType getCmp() {
		return cmp;
	}

	public void setCmp(ComparisonType cmp) {
		this.cmp = cmp;
	}

	public AttachRemoveSizeActionDesc(long value, SizeUnit unit, ComparisonType cmp)
	{
		this.value = value;
		this.unit = unit;
		this.cmp = cmp;
	}

	@Override
	public String getActionName()
	{
		return "Remove Attachments By Size";
	}

	public void setSize(long value)
	{
		this.value = value;
	}

	public long getSize()
	{
		return value;
	}

	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// Value 5 gives the comparison's full text, then " 5 ", then the unit's text.
		return String.format("%s %d %s", cmp.toStringFull(), value, unit.toString()); 
	}

}
