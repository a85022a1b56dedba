/*
 * Matches when any attachment's content type satisfies the descriptor's type under its search
 * pattern type, stopping at the first hit; with no attachments it never matches.
 */
package msh.app.lib.req;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IAttachTypeReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class AttachTypeReq extends ReqBase<IAttachTypeReqDesc> {

	private IMessage message;

	// ========================================================================

	public AttachTypeReq(IContext ctx, IMessage message) {
		super(ctx);

		this.message = message;
	}

	// ========================================================================

	@Override
	public boolean proceed(IAttachTypeReqDesc desc) {
		info("Attachment(s) content type requirement.");

		IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

		// No collection, or an empty one, means no content type can match, so the check fails
		// before reading the descriptor.
		if (attachmentCollection == null || attachmentCollection.size() == 0) {
			info("Not match.");
			return false;
		}

		String reqType = desc.getType();

		for (IAttachment attach : attachmentCollection) {
			String attachType = attach.getContentType();

			info(String.format("Trying to match %s pattern '%s' with '%s'.", desc.getSearchPattern().toString(), reqType, attachType));

			// The attachment's content type is the tested text and the descriptor's type is the
			// pattern.
			if (RegexHelper.match(desc.getSearchPattern(), attachType, reqType) == true) {
				info("Match.");
				return true;
			}
		}
		
		info("Not match.");
		return false;
	}
}
