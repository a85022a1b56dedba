package msh.app.lib.action.iface;

import msh.lib.base.iface.ICollectionT;

/**
 * Ordered collection of action descriptions.
 */
public interface IActionDescCollection extends ICollectionT<IActionDesc> {
}
