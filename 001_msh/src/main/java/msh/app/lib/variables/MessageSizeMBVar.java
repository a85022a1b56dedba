/*
 * Divides the message size by 1024 twice, truncating. For example, 3,000,000 gives "2".
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageSizeMBVar extends AbstractVariable {
	@Override
	public String getName() {
		return "mb";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		long size = m.getSize();
		return String.format("%d", size / 1024 / 1024);
	}
}
