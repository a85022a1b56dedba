/*
 * Groups the byte, kilobyte, megabyte and gigabyte message-size variables under one name.
 */
package msh.app.lib.variables;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.helpers.StringHelper;

public class MessageSizeVar extends AbstractVariable {
	public MessageSizeVar() {
		super.add(new MessageSizeBVar());
		super.add(new MessageSizeKBVar());
		super.add(new MessageSizeMBVar());
		super.add(new MessageSizeGBVar());
	}

	@Override
	public String getName() {
		return "size";
	}

	@Override
	public String proceed(IMessage m, ContentFormat format, String var) {
		// A bare "size" with no unit resolves to kilobytes. Other names go to the inherited
		// proceed with the unit variables added above.
		if (StringHelper.equal(getName(), var)) {
			return new MessageSizeKBVar().proceed(m, format, var);
		} else
			return super.proceed(m, format, var);
	}
}
