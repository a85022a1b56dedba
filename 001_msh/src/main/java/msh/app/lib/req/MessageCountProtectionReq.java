/*
 * Passes when the message has exactly one From address and the context's IMessageCountProtector
 * does not report that address as exceeded for this descriptor.
 */
package msh.app.lib.req;

import msh.app.lib.ParticipantType;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.protector.iface.IMessageCountProtector;
import msh.app.lib.req.desc.iface.IMessageCountProtectionReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class MessageCountProtectionReq extends ReqBase<IMessageCountProtectionReqDesc> {

	private IMessage message;
	private IContext context;

	// ========================================================================

	public MessageCountProtectionReq(IContext ctx, IMessage message) {
		super(ctx);

		this.context = ctx;

		this.message = message;
	}

	// ========================================================================

	@Override
	public boolean proceed(IMessageCountProtectionReqDesc desc) {
		info("Message count protection requirement.");

		IMessageCountProtector protector = (IMessageCountProtector) context.get(IMessageCountProtector.class);

		// The protector is looked up first, so a missing one throws even for messages that would
		// fail the sender check.
		if (protector == null) {
			throw new UnsupportedOperationException("PROVIDE VALID IMessageCountProtector!");
		}

		IParticipantCollection fromCol = MessageHelper.getMimeParticipants(message, ParticipantType.From);

		// Zero or several From participants fail the requirement instead of picking one.
		if (fromCol.size() != 1) {
			info(String.format("Incorrect number of senders: %d. Should be one.", fromCol.size()));
			return false;
		}

		IParticipant from = fromCol.getFirst();

		boolean isExceeded = protector.isExceeded(context, from.getEmailAddress().getValue(), desc);

		// An exceeded count returns false without a log line, unlike the other outcomes.
		if (isExceeded == true) {
			return false;
		}

		info("Match.");
		return true;
	}
}
