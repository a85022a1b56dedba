/*
 * Groups attachment count, sizes and file-name lists as child variables, passing the context on to
 * both file-name variables.
 */
package msh.app.lib.variables;

import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.iface.IContext;

public class MessageAttachmentsVar extends AbstractVariable {
	public MessageAttachmentsVar(IContext context) {
		super.add(new MessageAttachmentsCountVar());
		super.add(new MessageAttachmentsSizeVar());
		super.add(new MessageAttachmentsFilenamesVar(context));
		super.add(new MessageAttachmentsFilenamesPerLinesVar(context));
	}

	@Override
	public String getName() {
		return "attachments";
	}
}
