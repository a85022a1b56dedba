/*
 * Resolves to the message subject as MessageHelper returns it.
 */
package msh.app.lib.variables;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageSubjectVar extends AbstractVariable {
	@Override
	public String getName() {
		return "subject";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		return MessageHelper.getSubject(m);
	}
}
