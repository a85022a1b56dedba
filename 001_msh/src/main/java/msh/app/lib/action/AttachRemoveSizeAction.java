/*
 * Removes attachments whose size satisfies the configured comparison against a threshold given as
 * a size and unit. The check is plugged into AttachRemoveActionHelper, which does the walk,
 * removal and write-back.
 */
package msh.app.lib.action;

import javax.mail.BodyPart;
import javax.mail.internet.MimeUtility;

import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.helpers.CommonHelper;
import msh.app.lib.iface.IMessage;
import msh.lib.base.iface.IContext;

public class AttachRemoveSizeAction extends ActionBase<AttachRemoveSizeActionDesc> {

	private IContext ctx;
	private IMessage message;

	public AttachRemoveSizeAction(IContext ctx, IMessage message) {
		super(ctx);

		this.ctx = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(AttachRemoveSizeActionDesc desc) {

		AttachRemoveActionHelper helper = new AttachRemoveActionHelper(ctx, message) {

			@Override
			protected boolean check(BodyPart bp, IActionDesc ia) throws Exception {

				boolean result = false;

				if (!(ia instanceof AttachRemoveSizeActionDesc)) {
					return result;
				}

				AttachRemoveSizeActionDesc desc = (AttachRemoveSizeActionDesc) ia;

				try {

					// getSize gives -1 when JavaMail cannot determine the size and may include
					// transfer encoding, so base64 parts compare as larger than the file they
					// hold.
					long attachSize = bp.getSize();
					// The threshold is recomputed in bytes for every part from the configured size
					// and unit.
					long reqSize = CommonHelper.recalculateBytes(desc.getSize(), desc.getUnit());

					// The file name is only used for logging
					String normalizedFileName = bp.getFileName();

					if (normalizedFileName != null && !normalizedFileName.isEmpty()) {
						normalizedFileName = MimeUtility.decodeText(normalizedFileName);
					} else {
						normalizedFileName = "(unknown)";
					}

					result = CommonHelper.checkCmp(attachSize, reqSize, desc.getCmp());

					// Only matching parts are logged.
					if (result) {
						info(String.format(
								"'%s' size '%d' cmp '%s' requirement size '%d'.",
								normalizedFileName, attachSize, desc.getCmp().toString(), reqSize));
					}

				} catch (Exception e) {
					// Rethrown so the helper's proceed logs it and returns false.
					throw e;
				}

				return result;

			}
		};

		return helper.proceed(desc);
	}
}
