/*
 * Describes a plain from–to date condition whose two dates can be null. The copy constructor
 * accepts null and then leaves both dates unset. compareTo orders by start date, and
 * getDisplayValue shows both ends to the minute.
 */
package msh.app.lib.req.desc;

import java.util.Date;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.req.desc.iface.ITimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IServicesContainer;

/**
 * Describes Time Range condition requirement
 */
@Deprecated
public class TimeRangeReqDesc extends AbstractDescDisplayable implements ITimeRangeReqDesc {

	private static final long serialVersionUID = -4412161826710005498L;

	/**
	 * Both dates are null after the no-argument constructor, until the setters run.
	 */
	private Date dateTo;
	private Date dateFrom;

	public TimeRangeReqDesc() {
	}

	public TimeRangeReqDesc(Date from, Date to) {
		this.dateFrom = from;
		this.dateTo = to;
	}

	public TimeRangeReqDesc(ITimeRangeReqDesc oth) {
		// A null source returns early, so the result matches the no-argument constructor.
		if (oth == null) {
			return;
		}
		// Copies the source's Date references rather than new Date objects.
		this.setDateTo(oth.getDateTo());
		this.setDateFrom(oth.getDateFrom());
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeReqDesc#clone()
	 */
	@Override
	public ITimeRangeReqDesc clone() throws CloneNotSupportedException {
		return new TimeRangeReqDesc(this);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeReqDesc#getDateFrom()
	 */
	@Override
	public Date getDateFrom() {
		return this.dateFrom;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeReqDesc#getDateTo()
	 */
	@Override
	public Date getDateTo() {
		return this.dateTo;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeReqDesc#setDateFrom(java.util.Date)
	 */
	@Override
	public void setDateFrom(Date val) {
		this.dateFrom = val;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.ITimeRangeReqDesc#setDateTo(java.util.Date)
	 */
	@Override
	public void setDateTo(Date val) {
		this.dateTo = val;
	}

	@Override
	public int compareTo(IReqDesc o) {
		if(!(o instanceof ITimeRangeReqDesc)) return 0;
		final ITimeRangeReqDesc oth = (ITimeRangeReqDesc)o;
		// dateFrom must be non-null, or Date.compareTo throws; the end date plays no part.
		return this.dateFrom.compareTo(oth.getDateFrom());
	}

	@Override
	public String getDisplayName() {
		return "Time Range";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// Both ends use the pattern yyyy/MM/dd HH:mm, so seconds are not shown.
		return String.format("from %s to %s", DateHelper.getDateFormat(this.dateFrom, "yyyy/MM/dd HH:mm"), DateHelper.getDateFormat(this.dateTo, "yyyy/MM/dd HH:mm"));
	}
}
