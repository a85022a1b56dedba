/*
 * Groups the byte, kilobyte, megabyte and gigabyte attachment-size variables under one name.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.helpers.StringHelper;

public class MessageAttachmentsSizeVar extends AbstractVariable {
	public MessageAttachmentsSizeVar() {
		super.add(new MessageAttachmentsSizeBVar());
		super.add(new MessageAttachmentsSizeKBVar());
		super.add(new MessageAttachmentsSizeMBVar());
		super.add(new MessageAttachmentsSizeGBVar());
	}

	@Override
	public String getName() {
		return "size";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		// A bare "size" with no unit falls back to the kilobyte total. Every other name goes to
		// the inherited proceed with the four unit variables added above.
		if (StringHelper.equal(getName(), var)) {
			return new MessageAttachmentsSizeKBVar().proceed(m, format, var);
		} else
			return super.proceed(m, format, var);
	}
}
