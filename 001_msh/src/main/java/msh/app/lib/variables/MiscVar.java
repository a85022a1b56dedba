package msh.app.lib.variables;

import msh.app.lib.variables.iface.AbstractVariable;

public class MiscVar extends AbstractVariable {

	/**
	 * Registers the guid, random and date variables.
	 */
	public MiscVar() {
		// Registration order decides which child wins when more than one name matches a segment.
		super.add(new MiscGuidVar());
		super.add(new MiscRandomVar());
		super.add(new MiscDateVar());
	}

	@Override
	public String getName() {
		return "misc";
	}
}
