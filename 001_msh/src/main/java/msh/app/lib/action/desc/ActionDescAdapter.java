/*
 * Base for action descriptions. It holds nested child actions, a condition set built with
 * AnyOrAllType.ALL, an exception set built with AnyOrAllType.ANY, a next-action setting, an active
 * flag, a name and a description, each with a plain getter and setter. The copy constructor
 * rebuilds these from another description. clone only throws here, so a subclass must override it
 * before an ActionDescCollection holding it can be copied.
 */
package msh.app.lib.action.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.AnyOrAllType;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.req.ReqDescCollection;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.IServicesContainer;

public abstract class ActionDescAdapter extends AbstractDescDisplayable implements IActionDesc
{
	
	private static final long serialVersionUID = 8175700411689203335L;
	/**
	 * Child actions start as an empty collection, so callers can iterate without a null check.
	 */
	protected IActionDescCollection		actions		= new ActionDescCollection();
	protected IReqDescCollection			conditions	= new ReqDescCollection(AnyOrAllType.ALL);
	protected IReqDescCollection			exceptions	= new ReqDescCollection(AnyOrAllType.ANY);
	protected NextActionDesc next = new NextActionDesc(true, true);
	protected boolean active = true;
	protected String name;
	protected String description;

	public ActionDescAdapter()
	{
	}

	/**
	 * Actions are copied through ActionDescCollection, which clones each entry, and the
	 * next-action setting is cloned too. Any failing clone aborts the copy with
	 * CloneNotSupportedException.
	 */
	public ActionDescAdapter(IActionDesc oth) throws CloneNotSupportedException
	{
		name = oth.getActionName();
		description  =oth.getActionDescription();
		setActions(new ActionDescCollection(oth.getActions()));
		setActive(oth.isActive());
		setConditions(new ReqDescCollection(oth.getConditions()));
		setExceptions(new ReqDescCollection(oth.getExceptions()));
		setNextAction(oth.getNextAction().clone());
	}

	@Override
	public ActionDescAdapter clone() throws CloneNotSupportedException
	{
		// Subclasses replace this with their own copy constructors. Without an override, cloning a
		// collection that holds the object fails.
		throw new CloneNotSupportedException();
	}

	@Override
	public IActionDescCollection getActions()
	{
		return actions;
	}

	@Override
	public void setActions(IActionDescCollection col)
	{
		actions = col;
	}

	@Override
	public IReqDescCollection getConditions()
	{
		return conditions;
	}

	@Override
	public void setConditions(IReqDescCollection col)
	{
		conditions = col;
	}

	@Override
	public IReqDescCollection getExceptions()
	{
		return exceptions;
	}

	@Override
	public void setExceptions(IReqDescCollection col)
	{
		exceptions = col;
	}

	@Override
	public int compareTo(IActionDesc other_)
	{
		// Treats every pair of descriptions as equal, so ordering never depends on their content.
		return 0;
	}

	@Override
	public NextActionDesc getNextAction()
	{
		return next;
	}
	
	public void setNextAction(NextActionDesc act)
	{
		next = act;
	}

	@Override
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean val)
	{
		active = val;
	}
	
	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// No display value by default. Subclasses supply their own.
		return null;
	}

	@Override
	public String getActionName()
	{
		return name;
	}
	
	public void setActionName(String name)
	{
		this.name = name;
	}

	@Override
	public String getActionDescription()
	{
		return description;
	}
	
	public void setActionDescription(String desc)
	{
		description = desc;
	}

}
