/*
 * Describes a time-window condition made of an optional date range, an all-day flag or an hour
 * span, a repeat pattern and a set of weekdays. The copy constructor backs clone() and takes over
 * the source's object references. getDisplayValue builds three HTML parts in turn: the date range,
 * the day span and the pattern. The weekday set is not shown there. Ordering among time-range
 * descriptors uses the start date alone.
 */
package msh.app.lib.req.desc;

import java.util.Date;
import java.util.EnumSet;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.TimeRangeExPattern;
import msh.app.lib.WeekDays;
import msh.app.lib.req.desc.iface.ITimeRangeExReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IServicesContainer;

public class TimeRangeExReqDesc extends AbstractDescDisplayable implements ITimeRangeExReqDesc {

	private static final long serialVersionUID = -8617443285185286685L;

	/**
	 * Off by default, so the date range is kept but the display reads "No time range".
	 */
	private boolean timeRangeEnabled = false;
	private Date dateFrom = new Date();
	/**
	 * Works because dateFrom is declared above, so its initializer has already run; the default
	 * range is therefore from now to one day later.
	 */
	private Date dateTo = DateHelper.addDays(this.dateFrom, 1);
	private boolean allDay = true;
	/**
	 * Hour fields keep a full Date, but the display uses only their HH:mm part.
	 */
	private Date hourFrom = new Date();
	private Date hourTo = new Date();
	private TimeRangeExPattern pattern = TimeRangeExPattern.NO;
	private EnumSet<WeekDays> weekDays = EnumSet.noneOf(WeekDays.class);

	public TimeRangeExReqDesc() {

	}

	/**
	 * Takes over the source's Date and EnumSet objects; on clone() both instances share them, so
	 * changing them in place shows in both, while a setter call replaces the field only in one.
	 */
	public TimeRangeExReqDesc(ITimeRangeExReqDesc oth) {
		this.dateFrom = oth.getDateFrom();
		this.dateTo = oth.getDateTo();
		this.timeRangeEnabled = oth.isTimeRangeEnabled();
		this.allDay = oth.isAllDay();
		this.hourFrom = oth.getHourFrom();
		this.hourTo = oth.getHourTo();
		this.pattern = oth.getPattern();
		this.weekDays = oth.getWeekDays();
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#clone()
	 */
	@Override
	public IReqDesc clone() throws CloneNotSupportedException {
		// Declared to return IReqDesc, so callers must cast to reach the time-range getters.
		final ITimeRangeExReqDesc clone = new TimeRangeExReqDesc(this);
		return clone;
	}

	@Override
	public int compareTo(IReqDesc oth) {
		// A descriptor of another kind compares as 0.
		if(!(oth instanceof ITimeRangeExReqDesc)) return 0;
		
		final ITimeRangeExReqDesc desc = (ITimeRangeExReqDesc)oth;
		// Orders by start date only; two ranges with the same start compare as equal even if their
		// ends differ.
		return this.dateFrom.compareTo(desc.getDateFrom());
	}

	@Override
	public String getDisplayName() {
		return "Time Range";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {

		// Each part starts with the text for its disabled or default case and is then overwritten
		// when its setting applies.
		String timeRange = "No time range";
		String day = "";
		String pat = "";

		// The dates are shown only when the range is enabled, and only as year/month/day, dropping
		// the time of day.
		if(this.timeRangeEnabled) {

			final String from = DateHelper.getDateFormat(this.dateFrom, "yyyy/MM/dd");  
			final String to = DateHelper.getDateFormat(this.dateTo, "yyyy/MM/dd");  

			timeRange = String.format("From <b>%s</b> to <b>%s</b>", from, to);
		}

		day = "<b>all day</b>";

		// When allDay is false this gives, for example, "<b>09:00</b> - <b>17:00</b>".
		if(!this.allDay) {
			final String hFrom = DateHelper.getDateFormat(this.hourFrom, "HH:mm");  
			final String hTo = DateHelper.getDateFormat(this.hourTo, "HH:mm");  
			day = String.format("<b>%s</b> - <b>%s</b>", hFrom, hTo);
		}

		pat = "Without pattern";

		// Only DAILY has its own wording; NO and any other pattern show "Without pattern".
		if(this.pattern == TimeRangeExPattern.DAILY) { 
			pat = "With daily pattern";
		}

		// The defaults render as "No time range, <b>all day</b><br>Without pattern".
		return String.format("%s, %s<br>%s", timeRange, day, pat);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getDateFrom()
	 */
	@Override
	public Date getDateFrom() {
		return this.dateFrom;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getDateTo()
	 */
	@Override
	public Date getDateTo() {
		return this.dateTo;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#isTimeRangeEnabled()
	 */
	@Override
	public boolean isTimeRangeEnabled() {
		return this.timeRangeEnabled;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#isAllDay()
	 */
	@Override
	public boolean isAllDay() {
		return this.allDay;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getHourFrom()
	 */
	@Override
	public Date getHourFrom() {
		return this.hourFrom;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getHourTo()
	 */
	@Override
	public Date getHourTo() {
		return this.hourTo;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getPattern()
	 */
	@Override
	public TimeRangeExPattern getPattern() {
		return this.pattern;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeExReqDesc#getWeekDays()
	 */
	@Override
	public EnumSet<WeekDays> getWeekDays() {
		return this.weekDays;
	}

	public void setAllDay(boolean input) {
		this.allDay = input;
	}

	public void setDateFrom(Date date) {
		this.dateFrom = date;
	}

	public void setDateTo(Date date) {
		this.dateTo = date;
	}

	public void setHourFrom(Date value) {
		this.hourFrom = value;
	}

	public void setHourTo(Date value) {
		this.hourTo = value;
	}

	public void setPattern(TimeRangeExPattern input) {
		this.pattern = input;
	}

	public void setTimeRangeEnabled(boolean input) {
		this.timeRangeEnabled = input;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show in this descriptor.
	 */
	public void setWeekDays(EnumSet<WeekDays> input) {
		this.weekDays = input;
	}
}
