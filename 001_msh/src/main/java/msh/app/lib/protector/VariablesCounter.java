/*
 * Counts how often each variable name was seen within the last single unit of time and compares
 * that count with a required value. The map from name to a queue of seen times persists across
 * calls. Each call prunes times older than the window, compares, and then appends the current
 * time.
 */
package msh.app.lib.protector;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.protector.iface.IVariablesCounter;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class VariablesCounter implements IVariablesCounter
{
	private HashMap<String, Queue<Date>> map = new HashMap<String, Queue<Date>>();
	
	@Override
	public boolean match(IContext context, String variable, int reqValue, ComparisonType cmp, IntervalUnitType interunit)
	{
		ILogger log = (ILogger)context.get(ILogger.class);

		IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
		if (env == null) {
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		}
		Date currentDate = env.getCurrentDate();
		
		Queue<Date> que = new LinkedList<Date>();
		if (false == map.containsKey(variable)) {
			que.add(currentDate);
			map.put(variable, que);
		}
		
		que = map.get(variable);
		
		// drop timestamps that have fallen out of the time window
		while (!que.isEmpty()) {
		
			long diff = currentDate.getTime() - que.peek().getTime();			
			final long diffMinutes = diff / (60 * 1000);  
			
			final int MINUTE	= 1;
			final int HOUR		= MINUTE * 60;
			final int DAY		= HOUR * 24;
			final int WEEK		= DAY * 7;
			final int MONTH		= DAY * 30;
			
			int perInMinutes = HOUR;
			
			// The window is always one unit. HOUR is the starting value and the default case keeps
			// it, whereas the protector defaults to DAY.
			switch (interunit) {
				case MINUTE: perInMinutes = MINUTE; break;
				case HOUR: perInMinutes = HOUR; break;
				case DAY: perInMinutes = DAY; break;
				case WEEK: perInMinutes = WEEK; break;
				case MONTH: perInMinutes = MONTH; break;
			default:
				break;
			}
			
			perInMinutes = perInMinutes * 1;
			
			// Same rounded-down minute rule: with per MINUTE, times up to 1 min 59 s old are kept.
			if (diffMinutes <= perInMinutes) {
				break;
			}
			
			que.remove();
		}
		
		if (log != null) {
			log.info(String.format("Matching %d %s %d", que.size(), cmp.toStringFull(), reqValue));
		}
		
		// The pruned count is compared with reqValue by CommonHelper.checkCmp using cmp, before
		// the current time is added.
		boolean result = CommonHelper.checkCmp(que.size(), reqValue, cmp);
		
		que.add(currentDate);
		map.put(variable, que);
		
		return result;
	}

}
