/*
 * Resolves a macro value through MessageHelper, passing the var argument unchanged, with no
 * lower-casing.
 */
package msh.app.lib.variables;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MessageMacroVar extends AbstractVariable {
	@Override
	public String getName() {
		return "macro";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		String value = MessageHelper.getMacroValue(m, var);
		return value;
	}
}
