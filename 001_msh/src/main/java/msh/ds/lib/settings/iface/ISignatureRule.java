package msh.ds.lib.settings.iface;

import msh.app.lib.iface.IRule;

/**
 * Marker type for a single signature rule.
 */
public interface ISignatureRule extends IRule {
}
