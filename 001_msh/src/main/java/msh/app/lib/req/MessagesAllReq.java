/*
 * Requirement that matches every message: proceed ignores its descriptor and, after logging,
 * always returns true.
 */
package msh.app.lib.req;

import msh.app.lib.req.desc.iface.IMessagesAllReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class MessagesAllReq extends ReqBase<IMessagesAllReqDesc>
{
    public MessagesAllReq(IContext ctx)
    {
        super(ctx);
    }
    
    @Override
    public boolean proceed(IMessagesAllReqDesc req)
    {
        info("Apply to all messages.");
        return true;
    }
}
