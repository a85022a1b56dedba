/*
 * Read-only request descriptor for a time window: a date range, flags for whether a time range
 * applies or the whole day counts, hour bounds held as Dates, a repeat pattern and a weekday set.
 */
package msh.app.lib.req.desc.iface;

import java.util.Date;
import java.util.EnumSet;

import msh.app.lib.TimeRangeExPattern;
import msh.app.lib.WeekDays;
import msh.app.lib.req.iface.IReqDesc;

public interface ITimeRangeExReqDesc extends IReqDesc {
    Date getDateFrom();
    Date getDateTo();
    boolean isTimeRangeEnabled();
    boolean isAllDay();
    Date getHourFrom();
    Date getHourTo();
    TimeRangeExPattern getPattern();
    EnumSet<WeekDays> getWeekDays();
}
