package msh.ds.lib.settings.iface;

import msh.app.lib.action.iface.IActionDesc;

/**
 * Marker type for the collection of signature rules.
 */
public interface ISignatureRules extends IActionDesc {
}
