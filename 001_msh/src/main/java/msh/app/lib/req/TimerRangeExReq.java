/*
 * Decides whether the current moment falls inside a configured schedule by applying up to three
 * checks in order: an optional date range, an optional weekly day pattern and an optional
 * time-of-day window. The current date comes from the IEnvContext held in the shared context. Each
 * check either logs its outcome and goes on, or returns false at once. The requirement matches
 * only when every enabled check passes, and disabled checks are logged and skipped.
 */
package msh.app.lib.req;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import msh.app.lib.WeekDays;
import msh.app.lib.req.desc.iface.ITimeRangeExReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

public class TimerRangeExReq extends ReqBase<ITimeRangeExReqDesc>
{
    public TimerRangeExReq(IContext context)
    {
        super(context);
    }
    
    @Override
    public boolean proceed(ITimeRangeExReqDesc range)
    {
        // An IEnvContext must be registered in the context before proceed is called; without one
        // the method throws instead of returning false.
        IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
        if(env == null)
            throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT");
      
        Date dateNow = env.getCurrentDate();
        
        
        
        info("Checking time range.");
        
        if (range.isTimeRangeEnabled() == false)
        {
            info("Time range not enabled.");
        }
        else
        {
            String fromTo = String.format("from '%s' to '%s'", 
                                          DateHelper.getDateFormat(range.getDateFrom(), "MM/dd/yyyy"),
                                          DateHelper.getDateFormat(range.getDateTo(), "MM/dd/yyyy"));
            
            // Both ends are inclusive, because only strictly earlier or later instants fail, so a
            // dateNow equal to dateFrom or dateTo passes. The comparison uses full instants,
            // including the time of day.
            if(dateNow.before(range.getDateFrom()) || dateNow.after(range.getDateTo()))
            {
                info(String.format("Not in time range (%s). Skipping.", fromTo));
                return false;
            }
            
            info(String.format("In time range (%s).", fromTo));
        }
        
        
        // Only DAILY triggers the weekday test; any other pattern value is logged and lets this
        // step pass.
        switch(range.getPattern())
        {
            case DAILY:
                
                info("Daily pattern checking...");
                
                // The weekday is read from a new Calendar holding the system's current time and
                // default time zone, not from dateNow.
                Calendar cal = Calendar.getInstance();
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                info(String.format("Todays day of week: %d", dayOfWeek));
                
                EnumSet<WeekDays> weekDays = range.getWeekDays();
                info(String.format("Pattern: %s", weekDays.toString()));
                
                // Each Calendar weekday constant maps to the WeekDays value of the same name. A
                // day missing from the set fails the requirement, so an empty set fails on every
                // day.
                switch(dayOfWeek)
                {
                    case Calendar.SUNDAY:
                        if(weekDays.contains(WeekDays.SUNDAY) == false)
                        {
                            info("Not have Sunday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.MONDAY:
                        if(weekDays.contains(WeekDays.MONDAY) == false)
                        {
                            info("Not have Monday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.TUESDAY:
                        if(weekDays.contains(WeekDays.TUESDAY) == false)
                        {
                            info("Not have Tuesday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if(weekDays.contains(WeekDays.WEDNESDAY) == false)
                        {
                            info("Not have Wednesday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.THURSDAY:
                        if(weekDays.contains(WeekDays.THURSDAY) == false)
                        {
                            info("Not have Thursday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.FRIDAY:
                        if(weekDays.contains(WeekDays.FRIDAY) == false)
                        {
                            info("Not have Friday in pattern.");
                            return false;
                        }
                        break;
                    case Calendar.SATURDAY:
                        if(weekDays.contains(WeekDays.SATURDAY) == false)
                        {
                            info("Not have Saturday in pattern.");
                            return false;
                        }
                        break;
                    default:
                        break;
                }
                
                info("Match.");
                
                break;
                
                
            default:
                info("No pattern.");
                break;
        }
        
        
        if(range.isAllDay())
        {
            info("All day.");
        }
        else
        {
            info("Checking hours...");
            
            // Year, month and day are reset so that only the time of day remains. Clearing YEAR
            // and MONTH leaves them at their defaults, 1970 and January, and the day is set to 1,
            // so 14:30 on any date becomes 14:30 on 1 January 1970.
            Calendar now = Calendar.getInstance();
            now.setTime(dateNow);
            now.clear(Calendar.YEAR);
            now.clear(Calendar.MONTH);
            now.set(Calendar.DAY_OF_MONTH, 1);
            Date timeNow = now.getTime();
            
            info(String.format("Current time: %s", DateHelper.getDateFormat(timeNow, "HH:mm")));
            
            Calendar req = Calendar.getInstance();
            
            // The stored start and end times are compared with that normalised value as whole
            // Dates, so they give a pure time-of-day test only when they also lie on 1 January
            // 1970.
            req.setTime(range.getHourFrom());
            
            info(String.format("Time from: %s", DateHelper.getDateFormat(req.getTime(), "HH:mm")));
            
            // Both hour bounds are inclusive: with 09:00 to 17:00, both 09:00 and 17:00 pass while
            // 08:59 and 17:01 fail. A window whose end is before its start, such as 22:00 to
            // 06:00, rejects every time.
            if(timeNow.before(req.getTime()))
            {
                info("Before time.");
                return false;
            }
                
            req.setTime(range.getHourTo());
            
            info(String.format("Time to: %s", DateHelper.getDateFormat(req.getTime(), "HH:mm")));
            
            if(req.getTime().before(timeNow))
            {
                info("After time.");
                return false;
            }
            
            info("Match.");
        }
        
        
        return true;
    }
}
