/*
 * Holds a sleep time as a long. Every instance gets its time from the single-value constructor,
 * and the copy constructor, which clone uses, passes the source's time to it. The display value is
 * the bare number with no unit.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class SleepActionDesc extends ActionDescAdapter implements IDescDisplayable
{
    private static final long serialVersionUID = 4660039678101725348L;
    
    private long time = 0;
    
    public SleepActionDesc (long time)
    {
	this.time = time;
    }
    
    public SleepActionDesc (SleepActionDesc oth)
    {
	// Delegates to the value constructor, so copying sets only the time.
	this (oth.getTime());
    }

    @Override
    public SleepActionDesc clone() throws CloneNotSupportedException
    {
	return new SleepActionDesc(this);
    }

    /**
     * Returns how much we should sleep
     * @return Sleep time
     */
    public long getTime() 
    {
	return time;
    }

    /**
     * Set time to sleep
     * @param time Sleep time
     */
    public void setTime(long time) 
    {
	this.time = time;
    }

    @Override
    public String getActionName()
    {
	return "Sleep";
    }

    @Override
    public String getDisplayName() 
    {
	return getActionName();
    }

    @Override
    public String getDisplayValue(IServicesContainer data)
    {
	// A time of 1500 is shown as "1500". Negative and zero values are displayed as they are, since
	// nothing here checks the range.
	return Long.toString(time);
    }
}
