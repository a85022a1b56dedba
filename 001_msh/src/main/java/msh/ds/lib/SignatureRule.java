/*
 * A rule type with no state beyond the base Rule; clone delegates to the copy constructor, which
 * copies through the base Rule copy constructor.
 */
package msh.ds.lib;

import msh.app.lib.Rule;
import msh.ds.lib.settings.iface.ISignatureRule;

public class SignatureRule extends Rule implements ISignatureRule {
	private static final long serialVersionUID = -7482078743110734731L;

	public SignatureRule() {
	}
	
	public SignatureRule(String name) {
		super(name);
	}
	
	public SignatureRule(ISignatureRule oth) throws CloneNotSupportedException {
		super(oth);
	}
	
	@Override
	public SignatureRule clone() throws CloneNotSupportedException {
		return new SignatureRule(this);
	}

}
