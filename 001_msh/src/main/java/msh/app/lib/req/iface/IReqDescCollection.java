package msh.app.lib.req.iface;

import msh.app.lib.AnyOrAllType;
import msh.lib.base.iface.ICollectionT;

/**
 * Conditions of one node and whether any or all of them must match.
 */
public interface IReqDescCollection extends ICollectionT<IReqDesc> {
    AnyOrAllType getConditionState();
}
