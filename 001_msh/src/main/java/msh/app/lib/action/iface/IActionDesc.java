/*
 * Describes one node of an action tree: its active flag, name and description, its nested child
 * actions, its condition and exception requirement collections, and its next-action setting.
 * Descriptors are serializable, cloneable and ordered among themselves.
 */
package msh.app.lib.action.iface;

import java.io.Serializable;

import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.lib.base.iface.ICloneable;

public interface IActionDesc extends Serializable, ICloneable<IActionDesc>, Comparable<IActionDesc> {
	boolean isActive();
	String getActionName();
	String getActionDescription();
	
	IActionDescCollection getActions();
	void setActions(IActionDescCollection collection);

	IReqDescCollection getConditions();
	void setConditions(IReqDescCollection value);
	IReqDescCollection getExceptions();
	void setExceptions(IReqDescCollection value);
	
	NextActionDesc getNextAction();
}
