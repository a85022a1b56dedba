/*
 * Forms the root variable that groups id, subject, size, headers, attachments and envelope
 * variables. The context is passed only to the attachments group.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.iface.IContext;

public class MessageVar extends AbstractVariable {
	public MessageVar(IContext context) {
		super.add(new MessageIdVar());
		super.add(new MessageSubjectVar());
		super.add(new MessageSizeVar());
		super.add(new MessageHeaderVar());
		super.add(new MessageHeadersVar());
		super.add(new MessageAttachmentsVar(context));
		super.add(new MessageEnvelopeVar());
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		return super.proceed(m, format, var);
	}

	@Override
	public String getName() {
		return "message";
	}
}
