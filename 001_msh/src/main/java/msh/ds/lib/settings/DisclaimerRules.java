package msh.ds.lib.settings;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.ds.lib.settings.iface.IDisclaimerRules;

/**
 * <p>Disclaimer Rules Settings defined for
 * purposes of this project only.
 * </p>
 * <p>
 *   This settings implements <code>IDisclaimerRules</code>
 *   interface in order to provide access for all action 
 *   collection characteristics like actions, rules and modes.
 * </p>
 *
 */
public class DisclaimerRules extends ActionDescAdapter implements IDisclaimerRules {

	/**
	 * Keeps serialized instances compatible while the class shape stays the same.
	 */
	private static final long serialVersionUID = -516699728377034484L;

	public DisclaimerRules() {
		super();
	}
	
	/**
	 * Copy constructor used by clone; the copying itself is done by the base adapter.
	 */
	public DisclaimerRules(IDisclaimerRules oth) throws CloneNotSupportedException {
		super(oth);
	}
	
	@Override
	public String getActionName() {
		return "Disclaimer Rules";
	}

	/**
	 * Cloning goes through the copy constructor instead of Object.clone, and the return type is
	 * narrowed to DisclaimerRules.
	 */
	@Override
	public DisclaimerRules clone() throws CloneNotSupportedException {
		return new DisclaimerRules(this);
	}
	
}
