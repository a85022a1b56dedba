package msh.app.lib.protector.iface;

import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.lib.base.iface.IContext;

/**
 * Flood protection: whether an address has sent more messages than the descriptor allows.
 */
public interface IMessageCountProtector {
	boolean isExceeded(IContext context, String email, IMessageCountProtectionReqDesc req);
}
