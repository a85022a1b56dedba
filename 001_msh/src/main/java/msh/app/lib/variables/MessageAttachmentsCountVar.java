/*
 * Resolves to the number of attachments on the message, as a decimal string. A missing collection
 * gives "0".
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageAttachmentsCountVar extends AbstractVariable {
	@Override
	public String getName() {
		return "count";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		int result = 0;

		IAttachmentCollection attachmentCollection = m.getAttachmentCollection();
		// Uses the message's own collection, not one from a context.
		if (attachmentCollection != null)
			result = attachmentCollection.size();

		return String.format("%d", result);
	}
}
