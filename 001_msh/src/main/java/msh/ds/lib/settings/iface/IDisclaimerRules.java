/*
 * Marker type for the disclaimer rule collection, adding nothing to IActionDesc.
 */
package msh.ds.lib.settings.iface;

import msh.app.lib.action.iface.IActionDesc;

public interface IDisclaimerRules extends IActionDesc {
}
