/*
 * Compares attachment sizes with a required size converted to bytes: in ANY mode each attachment
 * is tested on its own and the first that passes matches, in ALL mode the summed size of every
 * attachment is tested once after the loop.
 */
package msh.app.lib.req;

import msh.app.lib.AnyOrAllType;
import msh.app.lib.AttachmentCollection;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.iface.IAttachSizeReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.iface.IContext;

public class AttachSizeReq extends ReqBase<IAttachSizeReqDesc> {

	private IMessage message;

	// ========================================================================

	public AttachSizeReq(IContext ctx, IMessage message) {
		super(ctx);

		this.message = message;
	}

	// ========================================================================

	@Override
	public boolean proceed(IAttachSizeReqDesc desc) {
		info("Attachment(s) size requirement.");

		IAttachmentCollection attachmentCollection = message.getAttachmentCollection();

		// Replacing a missing collection with an empty one skips the loop, so ALL mode then
		// compares a total of 0 with the requirement.
		if (attachmentCollection == null) {
			attachmentCollection = new AttachmentCollection();
		}

		// The descriptor size is scaled by its unit so both sides of every comparison are in
		// bytes.
		long reqSize = CommonHelper.recalculateBytes(desc.getSize(), desc.getSizeUnit());

		long totalAttachSize = 0;

		for (IAttachment attach : attachmentCollection) {
			totalAttachSize += attach.getSize();

			if (desc.getType() == AnyOrAllType.ANY) {
				info(String.format("Attachment size '%d' cmp '%s' requirement size '%d'.", attach.getSize(), desc.getCmpType().toString(), reqSize));

				if (CommonHelper.checkCmp(attach.getSize(), reqSize, desc.getCmpType()) == true) {
					info("Match.");
					return true;
				}
			}
		}

		// The total is complete here because only ANY mode can return inside the loop; attachments
		// of 100 and 300 bytes give 400. A type that is neither ANY nor ALL reaches the final
		// not-match.
		if (desc.getType() == AnyOrAllType.ALL) {
			info(String.format("All attachments size '%d' cmp '%s' requirement size '%d'.", totalAttachSize, desc.getCmpType().toString(), reqSize));

			if (CommonHelper.checkCmp(totalAttachSize, reqSize, desc.getCmpType()) == true) {
				info("Match.");
				return true;
			}
		}

		info("Not match.");
		return false;
	}
}
