/*
 * Decides, for each email key, whether a new message would exceed a sliding-window count limit.
 * The only state is a map from each key to a queue of accepted message times, oldest first.
 * isExceeded is synchronized, so concurrent calls use that map one at a time. Times come from the
 * IEnvContext in the context, and an ILogger there, if any, receives progress messages.
 */
package msh.app.lib.protector;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import msh.app.lib.protector.iface.IMessageCountProtector;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class MessageCountProtector implements IMessageCountProtector
{

	private HashMap<String, Queue<Date>> map;

	public MessageCountProtector() {
		map = new HashMap<String, Queue<Date>>();
	}
	
	@Override
	public synchronized boolean isExceeded(IContext context, String email, IMessageCountProtectionReqDesc req) {
	
		ILogger log = (ILogger)context.get(ILogger.class);

		if (!req.isActive()) {
			if (log != null) {
				log.info("Protection is inactive. Skipping checking.");
			}
			return false;
		}

		int intervalValue = req.getIntervalValue();
		// Intervals of 0 or below are treated as 1.
		if (intervalValue < 1) {
			intervalValue = 1;
			if (log != null) { 
				log.info("Interval value cannot be less than 1. Using default value.");
			}
		}
		
		if (log != null) { 
			log.info(
					String.format(
							"Max %d message(s) per %d %s.", 
							req.getMaxValue(),
							intervalValue,
							req.getPer().toString()));
		}
		
		IEnvContext env = (IEnvContext)context.get(IEnvContext.class);
		if (env == null) {
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		}
		Date currentDate = env.getCurrentDate(); 
		
		// The first message for a key is accepted and recorded, whatever max is.
		if (false == map.containsKey(email)) {
			Queue<Date> que = new LinkedList<Date>();
			que.add(currentDate);
			map.put(email, que);
			
			if (log != null) { 
				log.info("Frequency not exceeded (now: 1).");
			}
			return false;
		}
		
		Queue<Date> que = map.get(email);
		
		// Old times are pruned only once the queue has reached max. Below that, the new time is
		// simply appended.
		if (que.size() >= req.getMaxValue()) {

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
				
				switch (req.getPer()) {
					case MINUTE: perInMinutes = MINUTE; break;
					case HOUR: perInMinutes = HOUR; break;
					case DAY: perInMinutes = DAY; break;
					case WEEK: perInMinutes = WEEK; break;
					case MONTH: perInMinutes = MONTH; break;
					default: perInMinutes = DAY; break;
				}
				
				perInMinutes = perInMinutes * intervalValue;
				
				// Ages are in whole minutes, rounded down. With per HOUR and interval 2 the window
				// is 120 minutes, so a time 120 min 59 s old is kept and one 121 min old is
				// dropped.
				if (diffMinutes <= perInMinutes) {
					break;
				}
				
				que.remove();
			}
			
			// A rejected message is not added, so only accepted messages count toward the limit.
			if (que.size() >= req.getMaxValue()) {
				if (log != null) { 
					log.info("Frequency exceeded.");
				}
				return true;
			}
		}
		
		que.add(currentDate);
		map.put(email, que);
		
		if (log != null) { 
			log.info(String.format("Frequency not exceeded (now: %d).", que.size()));
		}
		
		return false;
	}

}
