/*
 * Removes attachments whose decoded file name matches the configured name under the configured
 * search type. Only the per-part check is supplied here; AttachRemoveActionHelper performs the
 * scan, removal and write-back, and its result is returned unchanged.
 */
package msh.app.lib.action;

import javax.mail.BodyPart;
import javax.mail.internet.MimeUtility;

import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class AttachRemoveNameAction extends ActionBase<AttachRemoveNameActionDesc> {

	private IContext ctx;
	private IMessage message;

	public AttachRemoveNameAction(IContext ctx, IMessage message) {
		super(ctx);

		this.ctx = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(AttachRemoveNameActionDesc desc) {

		AttachRemoveActionHelper helper = new AttachRemoveActionHelper(ctx, message) {

			@Override
			protected boolean check(BodyPart bp, IActionDesc ia) throws Exception {

				boolean result = false;

				// A descriptor of another type never matches, so no part is removed.
				if (!(ia instanceof AttachRemoveNameActionDesc)) {
					return result;
				}

				AttachRemoveNameActionDesc desc = (AttachRemoveNameActionDesc) ia;

				try {

					// First. Get the raw name of attachment
					String rawFileName = bp.getFileName();

					// Attachment without filename
					if (rawFileName == null || rawFileName.isEmpty()) {
						// Parts without a file name are always kept.
						info("Attachment doesn't have a file name.");
						return result;
					}

					// MimeUtility decodes encoded words in the file name
					String normalizedFileName = MimeUtility.decodeText(rawFileName);

					// Second. Get the filename from desc
					String reqFilename = desc.getFileName();

					info(String.format(
							"Trying to match attachment file name '%s' with '%s' using '%s' pattern.",
							normalizedFileName, reqFilename, desc.getSearchType().toString()));

					// The decoded name is compared with the configured value according to the
					// search type.
					result = RegexHelper.match(desc.getSearchType(), normalizedFileName, reqFilename);

				} catch (Exception e) {
					// Rethrown so the helper's proceed catches it, logs it and returns false.
					throw e;
				}

				return result;
			}
		};

		return helper.proceed(desc);
	}
}
