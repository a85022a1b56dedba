/*
 * A rule that adds a disclaimer no-duplicates setting to the base Rule. Copies go through the copy
 * constructor, which also clones that setting so a copy does not share it with its source.
 */
package msh.ds.lib;

import msh.app.lib.Rule;
import msh.app.lib.req.desc.DisclaimerNoDuplicatesDesc;
import msh.ds.lib.settings.iface.IDisclaimerRule;

public class DisclaimerRule extends Rule implements IDisclaimerRule {
	private static final long serialVersionUID = -3584099092567123447L;
	/**
	 * Starts as a fresh default descriptor rather than null.
	 */
	private DisclaimerNoDuplicatesDesc noDuplicates = new DisclaimerNoDuplicatesDesc();
	
	public DisclaimerRule() {
	
	}
	
	public DisclaimerRule(String name) {
		super(name);
	}
	
	public DisclaimerRule(IDisclaimerRule oth) throws CloneNotSupportedException {
		super(oth);
		this.noDuplicates = oth.getDisclaimerNoDuplicates().clone();
	}
		
	@Override
	public DisclaimerRule clone() throws CloneNotSupportedException {
		return new DisclaimerRule(this);
	}

	/**
	 * Stores the given object itself, so later changes made by the caller show in this rule.
	 */
	public void setDisclaimerNoDuplicates(DisclaimerNoDuplicatesDesc settings) {
		this.noDuplicates = settings;
	}
	
	@Override
	public DisclaimerNoDuplicatesDesc getDisclaimerNoDuplicates() {
		return noDuplicates;
	}

}
