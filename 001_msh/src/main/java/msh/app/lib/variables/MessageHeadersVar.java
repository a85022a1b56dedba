/*
 * Groups the header-count variable under one name.
 */
package msh.app.lib.variables;

import msh.app.lib.variables.iface.AbstractVariable;

public class MessageHeadersVar extends AbstractVariable {
	public MessageHeadersVar() {
		super.add(new MessageHeadersCountVar());
	}

	@Override
	public String getName() {
		return "headers";
	}
}
