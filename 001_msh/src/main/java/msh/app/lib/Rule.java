/*
 * A concrete rule whose name is its action name. A clone copies the rule and then gets a new id
 * from MiscHelper.getGUID(12).
 */
package msh.app.lib;

import msh.app.lib.iface.IRule;
import msh.lib.base.helpers.MiscHelper;

public class Rule extends RuleAdapter {

	private static final long serialVersionUID = -9030293745350513933L;

	public Rule() {

		
	}
	
	public Rule( final String name ) {

		setActionName( name );
	}
	
	public Rule( final IRule oth ) throws CloneNotSupportedException {
		
		super( oth );
	}
	
	@Override
	public Rule clone() throws CloneNotSupportedException {
		
		// The copy constructor keeps the source's id, so setting a new one here keeps a clone's id
		// apart from the original's.
		Rule rule = new Rule( this );		
		
		rule.setId( MiscHelper.getGUID( 12 ) );
		
		return rule;
	}
}
