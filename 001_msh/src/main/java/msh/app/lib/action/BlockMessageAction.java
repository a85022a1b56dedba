/*
 * Blocks or rejects the message by storing on it the milter handler status taken from the
 * descriptor. For a Custom status the rcode, xcode and message length are also logged. The single
 * return path gives false.
 */
package msh.app.lib.action;

import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.MilterHandlerStatusType;
import msh.lib.base.iface.IContext;

public class BlockMessageAction extends ActionBase<BlockMessageActionDesc> {

	private IMessage message;
	
	public BlockMessageAction(IContext ctx, IMessage modified) {
		super(ctx);
		this.message = modified;
	}
	
	@Override
	public boolean proceed(BlockMessageActionDesc desc) {
		
		IMilterHandlerStatus handlerStatus = desc.getMilterHandlerStatus();
		message.setMilterHandlerStatus(handlerStatus);
		
		info(String.format("Handler status: %s", handlerStatus.getType().toString()));
		
		if (handlerStatus.getType()==MilterHandlerStatusType.Custom){
			info(String.format("rcode=%s, xcode=%s, message length=%d", 
					handlerStatus.getRCode(), handlerStatus.getXCode(), handlerStatus.getMessage().length()));
		}
		
		return false;
	}
}
