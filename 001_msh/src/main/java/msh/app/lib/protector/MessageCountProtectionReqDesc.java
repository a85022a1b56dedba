/*
 * Holds the settings for a message-count limit: whether it is active, the maximum count, and a
 * window of interval units of per. Defaults are active, max 1, per DAY and interval 1. Copies go
 * through the copy constructor, and ordering compares only the maximum.
 */
package msh.app.lib.protector;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class MessageCountProtectionReqDesc extends AbstractDescDisplayable implements IMessageCountProtectionReqDesc
{
	private static final long serialVersionUID = 504396667193091880L;
	
	private boolean active = true;
	private IntervalUnitType per = IntervalUnitType.DAY;
	private int max = 1;
	private int interval = 1;
	
	public MessageCountProtectionReqDesc()
	{
		
	}
	
	/**
	 * Copies all four settings through the setters, from any implementation of the interface.
	 */
	public MessageCountProtectionReqDesc(IMessageCountProtectionReqDesc oth) {
		setActive(oth.isActive());
		setPer(oth.getPer());
		setMaxValue(oth.getMaxValue());
		setIntervalValue(oth.getIntervalValue());
	}

	@Override
	public IMessageCountProtectionReqDesc clone() throws CloneNotSupportedException {
		// Returns a new instance built by the copy constructor instead of using Object.clone.
		return new MessageCountProtectionReqDesc(this);
	}
	
	/**
	 * Shortcut for an active limit with an interval of 1.
	 */
	public MessageCountProtectionReqDesc(int max, IntervalUnitType per) {
		this(true, max, 1, per);
	}
	
	public MessageCountProtectionReqDesc(boolean active, int max, int interval, IntervalUnitType per) {
		setMaxValue(max);
		setIntervalValue(interval);
		setPer(per);
		setActive(active);
	}
	
	@Override
	public void setMaxValue(int value) {
		max = value;
	}
	
	@Override
	public int getMaxValue() {
		return max;
	}
	
	@Override
	public void setPer(IntervalUnitType per) {
		this.per = per;
	}
	
	@Override
	public IntervalUnitType getPer() {
		return per;
	}

	@Override
	public int compareTo(IReqDesc o)
	{
		// Other requirement kinds compare as equal. For two count limits only max decides, so max
		// 5 per HOUR and max 5 per DAY compare as 0.
		if (!(o instanceof IMessageCountProtectionReqDesc)) {
			return 0;
		}
		
		IMessageCountProtectionReqDesc oth = (IMessageCountProtectionReqDesc)o;
		
		if (this.getMaxValue() < oth.getMaxValue())
		{
			return -1;
		} else if (this.getMaxValue() > oth.getMaxValue())
		{
			return 1;
		}
		
		return 0;
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public void setActive(boolean active)
	{
		this.active = active;
	}

	@Override
	public void setIntervalValue(int val)
	{
		interval  = val;
	}

	@Override
	public int getIntervalValue()
	{
		return interval;
	}

	@Override
	public String getDisplayName()
	{
		return "Messages Count";
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// With max 5, interval 2 and per DAY this gives "max 5 per 2 " followed by per's toString.
		return String.format(
				"max %d per %d %s",
				this.max,
				this.interval,
				this.per.toString()
				);
	}
}
