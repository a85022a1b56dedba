/*
 * Matches when any attachment's filename satisfies the descriptor's filename under its search
 * pattern type; the loop stops at the first attachment that matches, and a message with no
 * attachments never matches.
 */
package msh.app.lib.req;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IAttachNameReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class AttachNameReq extends ReqBase<IAttachNameReqDesc> {

	private IMessage message;

	// ========================================================================

	public AttachNameReq(IContext ctx, IMessage message) {
		super(ctx);

		this.message = message;
	}

	// ========================================================================

	@Override
	public boolean proceed(IAttachNameReqDesc desc) {
		info("Attachment(s) filename requirement.");

		IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

		// An absent or empty collection returns false before the descriptor is read, whatever the
		// pattern would have accepted.
		if (attachmentCollection == null || attachmentCollection.size() == 0) {
			info("Not match.");
			return false;
		}

		String reqFilename = desc.getFileName();

		for (IAttachment attach : attachmentCollection) {
			String attachFilename = attach.getFileName();

			info(String.format("Trying to match %s pattern '%s' with '%s'.", desc.getSearchPattern().toString(), reqFilename, attachFilename));

			// The attachment name is the text being tested and the descriptor's filename is the
			// pattern; one hit is enough, so later attachments are not checked.
			if (RegexHelper.match(desc.getSearchPattern(), attachFilename, reqFilename) == true) {
				info("Match.");
				return true;
			}
		}
		
		info("Not match.");
		return false;
	}
}
