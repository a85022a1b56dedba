/*
 * Resolves the name "guid" to a newly generated random UUID string, ignoring the message, the
 * content format and the remaining value.
 */
package msh.app.lib.variables;

import java.util.UUID;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;

public class MiscGuidVar extends AbstractVariable {

	@Override
	public String getName() {
		return "guid";
	}

	@Override
	public String proceed(IMessage msg,ContentFormat cf, String value) {
		return UUID.randomUUID().toString();
	}
}
