/*
 * Decides whether a message meets a size requirement. The message's size is compared with the
 * requirement's value, converted to bytes, using the requirement's comparison type, and each step
 * is logged through info.
 */
package msh.app.lib.req;

import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IMessageSizeReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class MessageSizeReq extends ReqBase<IMessageSizeReqDesc>
{
    private IMessage message;
    
    public MessageSizeReq(IContext ctx, IMessage message)
    {
        super(ctx);
        
        this.message = message;
    }

    @Override
    public boolean proceed(IMessageSizeReqDesc req)
    {
        info("Message size requirement.");
        
        long messageSize = message.getSize();
        
        // A size of 0 is read as unknown, so the requirement fails rather than being compared,
        // even for comparison types that 0 would satisfy.
        if(messageSize == 0)
        {
            info("Message size is unknown. Cannot continue. Requirement will be not matched.");
            return false;
        }
      
        long reqSize = CommonHelper.recalculateBytes(req.getValue(), req.getSizeUnit());
         
        info(String.format("Message size '%d' cmp '%s' requirement size '%d' (bytes).", 
                           messageSize, req.getCmpType().toString(), reqSize));
         
        // Argument order matters: the message size goes first and the requirement size in bytes
        // second.
        boolean result = CommonHelper.checkCmp(messageSize, reqSize, req.getCmpType());
         
        if(!result)
        {
            info("Not match.");
            return false;
        }
     
        info("Match.");
        return true;
    }
}
