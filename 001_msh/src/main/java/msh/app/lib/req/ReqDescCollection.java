/*
 * Holds condition descriptors together with whether any or all of them must match. The copy
 * constructor takes the other collection's state and adds a clone of each descriptor, so it
 * declares CloneNotSupportedException for a clone that fails.
 */
package msh.app.lib.req;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.CollectionT;

/**
 * Collection of condition descriptors with its any/all state; the copy clones each element.
 */
public class ReqDescCollection extends CollectionT<IReqDesc> implements IReqDescCollection
{

	private static final long serialVersionUID = 3467201586294712034L;

	/**
	 * ALL unless the state or copy constructor sets another value.
	 */
	private AnyOrAllType conditionState = AnyOrAllType.ALL;

	public ReqDescCollection()
	{
	}

	public ReqDescCollection(AnyOrAllType conditionState)
	{
		this.conditionState = conditionState;
	}

	public ReqDescCollection(IReqDescCollection oth) throws CloneNotSupportedException
	{
		this.conditionState = oth.getConditionState();
		for(IReqDesc req : oth)
		{
			add(req.clone());
		}
	}

	@Override
	public AnyOrAllType getConditionState()
	{
		return conditionState;
	}

}
