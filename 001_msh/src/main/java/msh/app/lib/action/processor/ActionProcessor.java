/*
 * Walks a tree of action descriptors against one message and returns the leaf actions that apply.
 * For each node it logs, skips the node if it is inactive, and stores a rule's id in the
 * environment context. It then lets subclass exception checks, exception requirements and
 * condition requirements veto the node, using the requirement processor the subclass supplies. A
 * node without children is itself the result. A node with children recurses into each child in
 * order, gathers their results, and uses each child's next-action flags to decide whether to go on
 * to the next sibling.
 */
package msh.app.lib.action.processor;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IRule;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.req.iface.IReqProcessor;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public abstract class ActionProcessor {
	
	protected final IMessage message;
	protected final IContext context;
	protected ILogger logger;
	
	
	/**
	 * The context must not be null, because the logger is fetched from it here. The logger itself
	 * may be absent, and info then logs nothing.
	 */
	public ActionProcessor(IContext context, IMessage message) {
		this.context = context;
		this.message = message;
		this.logger = context.get(ILogger.class);
	}

	public IActionDescCollection proceed(IActionDesc action)
	{
		return proceed(null, action);
	}
	
	/**
	 * parentName is the quoted path of ancestor names and is used only in log lines. The returned
	 * collection is always new, and it is empty when the node is skipped or vetoed.
	 */
	public IActionDescCollection proceed(String parentName, IActionDesc action) {
		if(action.getActionName() != null)
		{
			if( parentName == null || parentName.isEmpty() )
			{
				info(String.format("Analyzing: '%s'", action.getActionName()));
			}
			else {
				info(String.format("Analyzing: %s:'%s'", parentName, action.getActionName()));
			}
		}
		
		ActionDescCollection result = new ActionDescCollection();
		
		if (!action.isActive()) {
			info("Not active. Skipping processing.");
			
			return result;
		}
		
		if(action instanceof IRule)
		{
			IRule rule = (IRule)action;
			// A rule needs an environment context, and its id is stored under RULEID before any
			// requirement is evaluated for it.
			IEnvContext env = context.get(IEnvContext.class);
			if( env == null )
				throw new UnsupportedOperationException("PROVIDE VALID IEnvContext!");
			env.put("RULEID", rule.getId());
		}
		
		// One processor instance serves both the exception check and the condition check for this
		// node.
		IReqProcessor proc = getReqProcessorInstance();
		
		boolean customExceptionsMatched = checkCustomExceptions(action);
		if (customExceptionsMatched) {
			info("Custom exceptions match.");
			
			return result;
		}

		IReqDescCollection exceptions = action.getExceptions();
		// Exceptions veto the node. With ALL, every exception must match; any other state falls
		// back to ANY, where one match is enough. A null or empty collection skips the check.
		if ( (exceptions != null) && (exceptions.size() > 0) ) {
			info(String.format("Checking exceptions (%d).", exceptions.size()));
			
			proc.proceed(exceptions);
			boolean match = false;
			
			switch (exceptions.getConditionState()) {
				case ALL:
					match = proc.isAllMatched();
					if (match) {
						info("Exceptions match (type:all).");
						return result;
					}
					break;
				case ANY:
				default:
					match = proc.isAnyMatched();
					if (match) {
						info("Exceptions match (type:any).");
						return result;
					}
					break;
			}
			
			if (!match) {
				info(String.format("Exceptions do not match (type:%s).", exceptions.getConditionState().toString()));
			}
		}

		IReqDescCollection conditions = action.getConditions();
		// Conditions work the other way round: the node goes on only if they match. ANY needs one
		// match, while ALL or any other state needs all of them. A null or empty collection lets
		// the node pass.
		if( (conditions != null) && ( conditions.size() > 0 ) )
		{
			info(String.format("Checking conditions (%d).", conditions.size()));
			
			proc.proceed(conditions);
			boolean match = false;
			switch (conditions.getConditionState()) {
				case ANY:
					match = proc.isAnyMatched();
					if (!match) {
						info("Conditions do not match (type:any).");
						return result;
					}
					break;
				case ALL:
				default:
					match = proc.isAllMatched();
					if (!match) {
						info("Conditions do not match (type:all).");
						return result;
					}
					break;
			}
			
			if (match) {
				info(String.format("Conditions match (type:%s).", conditions.getConditionState().toString()));
			}
		}

		IActionDescCollection innerActions = action.getActions();
		if( ( innerActions != null ) && (innerActions.size() != 0) )
		{
			for( IActionDesc innerAction : innerActions )
			{
				// Builds the log path for the child. With parent null and name B it becomes 'B';
				// with parent 'A' it becomes 'A':'B'. An unnamed node gives its children a null
				// path even when an ancestor had one.
				String pName = null;
				if(action.getActionName() != null)
				{
					pName = String.format("%s:'%s'", parentName, action.getActionName());
					if( parentName == null || parentName.isEmpty() )
					{
						pName = String.format("'%s'", action.getActionName());
					}
				}
				IActionDescCollection matchedActions = proceed(pName, innerAction);
				result.addAll(matchedActions);
				// A child counts as applied when its recursion returned at least one action. The
				// child's own next-action flags then decide whether its later siblings are
				// visited.
				boolean shouldContinue = goNext(innerAction.getNextAction(), innerAction.getActionName(), matchedActions.size() != 0);
				
				if(!shouldContinue)
					break;
			}
		}
		else
		{
			// A leaf that passed all checks is the only entry in its own result.
			result.add(action);
		}		
		
		return result;
	}
	
	

	/**
	 * Returns true to go on to the next sibling. For an applied child this is the ifApplied flag;
	 * otherwise it is the ifNotApplied flag. next must not be null.
	 */
	private boolean goNext(NextActionDesc next, String actionName, boolean matchedActions)
	{
		if( matchedActions )
		{
			if(!next.isIfApplied())
			{
				if(actionName != null)
					info(String.format("'%s' applied. Stopping processing.", actionName));
				return false;
			}
			else
			{
				if(actionName != null)
					info(String.format("'%s' applied. Continue processing.", actionName));
				return true;
			}
		}
		else
		{
			if(!next.isIfNotApplied())
			{
				if(actionName != null)
					info(String.format("'%s' not applied. Stopping processing.", actionName));
				return false;
			}
			else
			{
				if(actionName != null)
					info(String.format("'%s' not applied. Continue processing.", actionName));
				return true;
			}			
		}
	}

	
	/**
	 * Callers in this class format their text themselves and pass no arguments.
	 */
	protected void info(String format, Object... arguments)
	{
		if( logger == null )
			return;
		
		logger.info(format, arguments);
	}
	protected abstract IReqProcessor getReqProcessorInstance();
	
	/**
	 * Subclasses may override this to veto a node before its exception and condition requirements
	 * are evaluated. The default vetoes nothing.
	 */
	protected boolean checkCustomExceptions(IActionDesc action)
	{
		return false;
	}
}
