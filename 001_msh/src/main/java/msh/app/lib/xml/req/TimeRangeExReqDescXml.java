/*
 * Converts between a time-range DOM element and a time-range request description in both
 * directions. parse takes one of two paths. When the allday attribute is present, it reads
 * separate date, hour and weekday-pattern attributes. Otherwise it reads combined from/to values
 * and splits each into a date and an hour. createElement always writes the allday attribute, so
 * any element it produces is parsed back through the first path.
 */
package msh.app.lib.xml.req;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import msh.app.lib.TimeRangeExPattern;
import msh.app.lib.WeekDays;
import msh.app.lib.req.desc.TimeRangeExReqDesc;
import msh.app.lib.req.desc.iface.ITimeRangeExReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TimeRangeExReqDescXml implements
	IReqDescXml
{
    // ========================================================================================================
    // CONSTANTS
    // ========================================================================================================
    public static final String AUTO_TIMERANGE_NODE_NAME = "time-range";
    public static final String AUTO_TIMERANGE_ACTIVE_ATTR = "active";
    public static final String AUTO_TIMERANGE_FROM_ATTR = "from";
    public static final String AUTO_TIMERANGE_TO_ATTR = "to";
    public static final String AUTO_TIMERANGE_ALLDAY_ATTR = "allday";
    public static final String AUTO_TIMERANGE_HOUR_FROM_ATTR = "hfrom";
    public static final String AUTO_TIMERANGE_HOUR_TO_ATTR = "hto";
    public static final String AUTO_TIMERANGE_PATTERN_ATTR = "pattern";
    /**
     * Combined date-and-time format of the from/to attributes, read only when the element has no
     * allday attribute.
     */
    public static final String AUTO_TIME_RANGE_DATE_FORMAT = "MM/dd/yyyy HH:mm";

    /**
     * Only the exact text yes counts as true for active and allday; any other value, including an
     * absent attribute, reads as false.
     */
    public static final String BOOL_YES = "yes";
    public static final String BOOL_NO = "no";

    // ========================================================================================================
    // INTERFACE IReqDescXml
    // ========================================================================================================
    @Override
    public String getNodeName()
    {
	return AUTO_TIMERANGE_NODE_NAME;
    }

    @Override
    public IReqDesc parse(Element el)
    {
	// DOM getAttribute returns an empty string for an absent attribute, so emptiness rather than
	// null is what marks a missing value below.
	String activeXml = el.getAttribute(AUTO_TIMERANGE_ACTIVE_ATTR);
	String fromXml = el.getAttribute(AUTO_TIMERANGE_FROM_ATTR);
	String toXml = el.getAttribute(AUTO_TIMERANGE_TO_ATTR);
	String alldayXml = el.getAttribute(AUTO_TIMERANGE_ALLDAY_ATTR);
	String hFromXml = el.getAttribute(AUTO_TIMERANGE_HOUR_FROM_ATTR);
	String hToXml = el.getAttribute(AUTO_TIMERANGE_HOUR_TO_ATTR);
	String patternXml = el.getAttribute(AUTO_TIMERANGE_PATTERN_ATTR);
	boolean active = StringHelper.equal(activeXml, BOOL_YES);
	Date dateFrom = null;
	Date dateTo = null;
	Date hourFrom = null;
	Date hourTo = null;
	//-- check if timerangeex node attrs are present...
	if (alldayXml != null && !alldayXml.isEmpty())
	{
	    try
	    {
		// The four parses run in this order and a ParseException ends the sequence, so the failing
		// field and each one after it stay null while the earlier ones keep their values; the
		// description is still built.
		dateFrom = DateHelper.fromString(fromXml, "MM/dd/yyyy");
		dateTo = DateHelper.fromString(toXml, "MM/dd/yyyy");
		hourTo = DateHelper.fromString(hToXml, "HH:mm");
		hourFrom = DateHelper.fromString(hFromXml, "HH:mm");
	    } catch (ParseException ex)
	    {

	    }

	    boolean allDay = StringHelper.equal(alldayXml, BOOL_YES);
	    // Only the exact value no selects NO; anything else, including an absent pattern, selects
	    // DAILY, so an empty pattern gives DAILY with no weekdays.
	    boolean noPattern = StringHelper.equal(patternXml, BOOL_NO);
	    TimeRangeExPattern pattern = noPattern
		    ? TimeRangeExPattern.NO
		    : TimeRangeExPattern.DAILY;
	    EnumSet<WeekDays> weekDays = EnumSet.noneOf(WeekDays.class);

	    if (!noPattern)
	    {
		// Days are found by substring search, so order and separators don't matter: friday,monday
		// yields MONDAY and FRIDAY, and a repeated name adds nothing since the set holds each day
		// once.
		if (patternXml.indexOf("monday") != -1)
		{
		    weekDays.add(WeekDays.MONDAY);
		}

		if (patternXml.indexOf("tuesday") != -1)
		{
		    weekDays.add(WeekDays.TUESDAY);
		}

		if (patternXml.indexOf("wednesday") != -1)
		{
		    weekDays.add(WeekDays.WEDNESDAY);
		}

		if (patternXml.indexOf("thursday") != -1)
		{
		    weekDays.add(WeekDays.THURSDAY);
		}

		if (patternXml.indexOf("friday") != -1)
		{
		    weekDays.add(WeekDays.FRIDAY);
		}

		if (patternXml.indexOf("saturday") != -1)
		{
		    weekDays.add(WeekDays.SATURDAY);
		}

		if (patternXml.indexOf("sunday") != -1)
		{
		    weekDays.add(WeekDays.SUNDAY);
		}
	    }

	    TimeRangeExReqDesc desc = new TimeRangeExReqDesc();
	    desc.setTimeRangeEnabled(active);
	    desc.setDateFrom(dateFrom);
	    desc.setDateTo(dateTo);
	    desc.setHourFrom(hourFrom);
	    desc.setHourTo(hourTo);
	    desc.setAllDay(allDay);
	    desc.setPattern(pattern);

	    // Weekdays are passed to the description only for DAILY; with NO they are not set here.
	    if (pattern == TimeRangeExPattern.DAILY)
	    {
		desc.setWeekDays(weekDays);
	    }

	    return desc;

	} else
    	{
	    try
	    {
		//-- parse plain time range and convert to timerangeex

		DateFormat dt = new SimpleDateFormat(AUTO_TIME_RANGE_DATE_FORMAT);

		// A failure on either value jumps to the catch, and parse then returns null.
		dateFrom = dt.parse(fromXml);
		dateTo = dt.parse(toXml);

		//-- separate parts
		Calendar date = Calendar.getInstance();
		Calendar hour = Calendar.getInstance();

		//-- split date from
		date.setTime(dateFrom);
		// For a from value ending in 14:30, hourFrom becomes 14:30 on the current day, while the
		// date calendar has its hour and minute fields cleared before dateFrom is taken.
		hour.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
		hour.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
		date.clear(Calendar.HOUR_OF_DAY);
		date.clear(Calendar.MINUTE);
		dateFrom = date.getTime();
		hourFrom = hour.getTime();

		//-- split date to
		date.setTime(dateTo);
		hour.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
		hour.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
		date.clear(Calendar.HOUR_OF_DAY);
		date.clear(Calendar.MINUTE);
		dateTo = date.getTime();
		hourTo = hour.getTime();

		TimeRangeExReqDesc desc = new TimeRangeExReqDesc();
		desc.setTimeRangeEnabled(active);
		desc.setDateFrom(dateFrom);
		desc.setDateTo(dateTo);
		desc.setHourFrom(hourFrom);
		desc.setHourTo(hourTo);
		// A value in the combined format carries no allday or pattern information, so the result
		// is fixed to not all-day with no pattern.
		desc.setAllDay(false);
		desc.setPattern(TimeRangeExPattern.NO);

		return desc;
	    } catch (ParseException ex)
	    {

	    }
	}

	return null;
    }

    @Override
    public Element createElement(Document doc, IReqDesc reqDesc)
    {
	// Any description that isn't an ITimeRangeExReqDesc yields null instead of an element.
	if (!(reqDesc instanceof ITimeRangeExReqDesc))
	{
	    return null;
	}

	ITimeRangeExReqDesc desc = (ITimeRangeExReqDesc) reqDesc;
	Element elem = doc.createElement(AUTO_TIMERANGE_NODE_NAME);

	//-- active, yes or no value
	elem.setAttribute(AUTO_TIMERANGE_ACTIVE_ATTR, desc.isTimeRangeEnabled()
		? BOOL_YES
		: BOOL_NO);

	//-- date from
	if (desc.getDateFrom() != null)
	{
	    // Reached only for a non-null date, so a null date leaves the attribute out; the time of
	    // day is dropped, matching the MM/dd/yyyy format that the allday path of parse reads.
	    String strFrom = DateHelper.getDateFormat(desc.getDateFrom(), "MM/dd/yyyy");
	    elem.setAttribute(AUTO_TIMERANGE_FROM_ATTR, strFrom);
	}

	//-- date to
	if (desc.getDateTo() != null)
	{
	    String strTo = DateHelper.getDateFormat(desc.getDateTo(), "MM/dd/yyyy");
	    elem.setAttribute(AUTO_TIMERANGE_TO_ATTR, strTo);
	}

	//-- all day
	elem.setAttribute(AUTO_TIMERANGE_ALLDAY_ATTR, desc.isAllDay()
		? BOOL_YES
		: BOOL_NO);

	//-- hour from 
	String hourFrom = DateHelper.getDateFormat(desc.getHourFrom(), "HH:mm");
	elem.setAttribute(AUTO_TIMERANGE_HOUR_FROM_ATTR, hourFrom);

	//-- hour to
	String hourTo = DateHelper.getDateFormat(desc.getHourTo(), "HH:mm");
	elem.setAttribute(AUTO_TIMERANGE_HOUR_TO_ATTR, hourTo);

	// DAILY writes the chosen days as a comma list in Sunday-first order with the trailing comma
	// trimmed, so MONDAY and FRIDAY give monday,friday; every other pattern writes no.
	switch (desc.getPattern())
	{
	    case DAILY:
		StringBuilder days = new StringBuilder();
		EnumSet<WeekDays> weekDays = desc.getWeekDays();
		if (weekDays.contains(WeekDays.SUNDAY))
		{
		    days.append("sunday,");
		}

		if (weekDays.contains(WeekDays.MONDAY))
		{
		    days.append("monday,");
		}

		if (weekDays.contains(WeekDays.TUESDAY))
		{
		    days.append("tuesday,");
		}

		if (weekDays.contains(WeekDays.WEDNESDAY))
		{
		    days.append("wednesday,");
		}

		if (weekDays.contains(WeekDays.THURSDAY))
		{
		    days.append("thursday,");
		}

		if (weekDays.contains(WeekDays.FRIDAY))
		{
		    days.append("friday,");
		}

		if (weekDays.contains(WeekDays.SATURDAY))
		{
		    days.append("saturday,");
		}

		elem.setAttribute(AUTO_TIMERANGE_PATTERN_ATTR, StringHelper.
			trimRight(days.toString(), ","));
		break;
	    default:
		elem.setAttribute(AUTO_TIMERANGE_PATTERN_ATTR, BOOL_NO);
		break;
	}

	return elem;
    }
}
