/*
 * Decides whether a descriptor's date range contains the current date, taken from the IEnvContext
 * in the context rather than the system clock, and logs the range formatted to the minute either
 * way. Without an IEnvContext the check throws.
 */
package msh.app.lib.req;

import java.util.Date;

import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.ITimeRangeReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;

/**
 * Plain date span requirement: matches when the environment's current date lies between both
 * dates, ends included.
 */
@SuppressWarnings("deprecation")
public class TimeRangeReq extends ReqBase<ITimeRangeReqDesc> {

	public TimeRangeReq(IContext context, IMessage message) {
		super(context);
	}

	@Override
	public boolean proceed(ITimeRangeReqDesc range) {
		IEnvContext env = context.get(IEnvContext.class);
		if (env == null)
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT");

		Date dateNow = env.getCurrentDate();

		String fromTo = String.format("from '%s' to '%s'",
				DateHelper.getDateFormat(range.getDateFrom(), "yyyy/MM/dd HH:mm"),
				DateHelper.getDateFormat(range.getDateTo(), "yyyy/MM/dd HH:mm"));

		// before and after are strict, so a current date equal to either end counts as inside the
		// range.
		if (dateNow.before(range.getDateFrom()) || dateNow.after(range.getDateTo())) {
			info("Not in time range (%s).", fromTo);
			return false;
		}

		info("In time range (%s).", fromTo);
		return true;
	}
}
