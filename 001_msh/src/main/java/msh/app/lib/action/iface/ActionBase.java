package msh.app.lib.action.iface;

import msh.lib.base.dispatcher.iface.ICmdHandler;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Base for action handlers; the dispatched IActionDesc is cast unchecked to T, so a mismatched T
 * fails only when proceed uses it.
 */
public abstract class ActionBase<T> implements ICmdHandler<IActionDesc> {

	public ActionBase(IContext ctx)
	{
		// A null context leaves the logger null, and every log helper below then does nothing.
		if( ctx != null )
			logger = ctx.get(ILogger.class);
	}
	
	private ILogger logger = null;
	
	protected void info(String format, Object... arguments)
	{
		if( logger == null )
			return;
		if( format == null )
			return;
		
		// Callers often pass text they formatted already, so it is formatted only when arguments
		// are given (a '%' in a subject must not throw).
		logger.info(arguments.length == 0 ? format : String.format(format, arguments));
	}
	
	protected void warn(String format, Object... arguments)
	{
		if( logger == null )
			return;
		if( format == null )
			return;
		
		logger.warning(arguments.length == 0 ? format : String.format(format, arguments));
	}

	protected void exception(Exception ex)
	{
		if( logger == null )
			return;
		if( ex == null )
			return;
		
		logger.exception(ex);
	}
	
	@Override
	public boolean invoke(IActionDesc cmd) 
	{
		return this.proceed((T)cmd);	
	}

	public abstract boolean proceed(T action);

}
