package msh.app.lib.variables;

import msh.app.lib.variables.iface.AbstractVariable;

public class MiscRandomVar extends AbstractVariable {

	/**
	 * Registers the random integer and random value variables.
	 */
	public MiscRandomVar() {
		// Integer ranges are tried before value lists; the parent returns the first child whose
		// name matches.
		super.add(new MiscRandomIntegersVar());
		super.add(new MiscRandomValuesVar());
	}
	
	@Override
	public String getName() {
		return "random";
	}
}
