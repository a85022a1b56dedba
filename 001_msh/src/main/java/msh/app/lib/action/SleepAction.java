/*
 * Blocks the calling thread; true means the full pause completed.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.SleepActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.lib.base.iface.IContext;

/**
 * Pauses message processing for the description's time, in milliseconds.
 */
public class SleepAction extends ActionBase<SleepActionDesc> {

	public SleepAction(IContext ctx)
	{
		super(ctx);
	}

	@Override
	public boolean proceed(SleepActionDesc action)
	{
		info("Sleeping %d ms.", action.getTime());
		try
		{
			Thread.sleep(action.getTime());
		}
		catch (InterruptedException e)
		{
			// Catching the interruption clears the flag, so it is set again for code further up
			// the thread.
			Thread.currentThread().interrupt();
			exception(e);
			return false;
		}
		return true;
	}
}
