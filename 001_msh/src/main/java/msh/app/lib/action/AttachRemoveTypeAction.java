/*
 * Removes attachments whose media type matches the configured type name under the configured
 * search type. The per-part check is supplied to AttachRemoveActionHelper, which does the scan,
 * removal and write-back.
 */
package msh.app.lib.action;

import javax.mail.BodyPart;

import msh.app.lib.action.desc.AttachRemoveTypeActionDesc;
import msh.app.lib.action.iface.ActionBase;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class AttachRemoveTypeAction extends ActionBase<AttachRemoveTypeActionDesc> {

	private IContext ctx;
	private IMessage message;

	public AttachRemoveTypeAction(IContext ctx, IMessage message) {
		super(ctx);

		this.ctx = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(AttachRemoveTypeActionDesc desc) {

		AttachRemoveActionHelper helper = new AttachRemoveActionHelper(ctx, message) {

			@Override
			protected boolean check(BodyPart bp, IActionDesc ia) throws Exception {

				boolean result = false;

				if (!(ia instanceof AttachRemoveTypeActionDesc)) {
					return result;
				}

				AttachRemoveTypeActionDesc desc = (AttachRemoveTypeActionDesc) ia;

				try {

					String attachmentContentTypeRaw = bp.getContentType();

					// Parameters are dropped, e.g. "image/png; name=a.png" becomes "image/png";
					// split yields an empty array only for a value made solely of semicolons such
					// as ";", the case the null test catches.
					String[] splitCT = attachmentContentTypeRaw.split(";");
					String attachContentType = splitCT.length > 0 ? splitCT[0] : null;

					if (attachContentType == null) {
						info(String.format("Cannot check attachment content type '%s'. Skipping.", 
							attachmentContentTypeRaw.replaceAll("[\r\n\t]", "")));
						return result;
					}

					String reqContentType = desc.getTypeName();
				
					info(String.format(
						"Trying to match attachment file content type '%s' with '%s' using '%s' pattern.", 
						attachContentType, reqContentType, desc.getSearchType().toString())
					);

					// The bare media type is compared with the configured type name according to
					// the search type.
					result = RegexHelper.match(desc.getSearchType(), attachContentType, reqContentType);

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
