/*
 * Checks whether a message's attachment count satisfies the descriptor's count under the
 * descriptor's comparison type, logging the values compared and the outcome through the base
 * class.
 */
package msh.app.lib.req;

import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IAttachCountReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class AttachCountReq extends ReqBase<IAttachCountReqDesc> {

	private IMessage message;

	// ========================================================================

	public AttachCountReq(IContext ctx, IMessage message) {
		super(ctx);

		this.message = message;
	}

	// ========================================================================

	@Override
	public boolean proceed(IAttachCountReqDesc desc) {
		info("Attachment(s) count requirement.");

		int attachCount = 0;

		int reqCount = desc.getCount();

		IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

		// A message without an attachment collection counts as having zero attachments, so the
		// comparison still runs with 0 instead of failing outright.
		if (attachmentCollection != null) {
			attachCount = attachmentCollection.size();
		}

		info(String.format("Attachments '%d' cmp '%s' requirement count '%d'.", attachCount, desc.getCmpType().toString(), reqCount));

		// The actual count is passed first and the required count second; a true comparison is the
		// only path to a match.
		boolean result = CommonHelper.checkCmp(attachCount, reqCount, desc.getCmpType());

		if (result == false) {
			info("Not match.");
			return false;
		}

		info("Match.");
		
		return true;
	}
}
