package msh.app.lib.iface;

import msh.app.lib.action.iface.IActionDesc;

/**
 * A rule: an action descriptor (conditions, exceptions, child actions) with an identifier.
 */
public interface IRule extends IActionDesc {
	String getId();
}
