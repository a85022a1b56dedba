/*
 * Resolves to the total size of all message attachments, summed as a long and printed as a decimal
 * string. A message without an attachment collection gives "0".
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageAttachmentsSizeBVar extends AbstractVariable {
	@Override
	public String getName() {
		return "b";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		long result = 0;

		IAttachmentCollection attachmentCollection = m.getAttachmentCollection();
		if (attachmentCollection != null) {
			for (IAttachment attach : attachmentCollection) {
				result += attach.getSize();
			}
		}

		return String.format("%d", result);
	}
}
