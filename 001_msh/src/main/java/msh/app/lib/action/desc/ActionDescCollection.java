/*
 * Collection of action descriptions whose copy constructor and clone fill the new collection with
 * a clone of each entry. No entry object is shared with the source.
 */
package msh.app.lib.action.desc;

import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.lib.base.CollectionT;

public class ActionDescCollection extends CollectionT<IActionDesc> implements IActionDescCollection
{
	
	private static final long serialVersionUID = -6538236422364133507L;

	public ActionDescCollection()
	{
	}
	
	public ActionDescCollection(IActionDescCollection oth) throws CloneNotSupportedException
	{
		for(IActionDesc action : oth)
		{
			// An entry whose class keeps the throwing base clone makes the whole copy fail.
			add(action.clone());
		}
	}
	
	@Override
	public IActionDescCollection clone() throws CloneNotSupportedException
	{
		return new ActionDescCollection(this);
	}

}
