/*
 * Marker request descriptor that adds no members to those inherited from IReqDesc.
 */
package msh.app.lib.req.desc.iface;

import msh.app.lib.req.iface.IReqDesc;

public interface IMessagesAllReqDesc extends IReqDesc {
}
