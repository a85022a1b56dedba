/*
 * Base for rules: it adds an id to the action description and uses the action name as the display
 * name.
 */
package msh.app.lib;

import msh.app.lib.action.desc.ActionDescAdapter;
import msh.app.lib.iface.IRule;
import msh.lib.base.helpers.MiscHelper;

public abstract class RuleAdapter extends ActionDescAdapter implements IRule {
	
	private static final long serialVersionUID = -6548476669434858253L;
	
	/**
	 * Each new instance gets its own generated id; the copy constructor replaces it with the
	 * source's id.
	 */
	protected String id = MiscHelper.getGUID( 12 );
	
	public RuleAdapter() {
		
	}
	
	public RuleAdapter( final IRule oth ) throws CloneNotSupportedException {
		
		super( oth );
		
		this.id = oth.getId();
	}
	
	@Override
	public String getDisplayName() {

		return getActionName();
	}

	@Override
	public String getId() {

		return this.id;
	}

	public void setId( final String id ) {

		this.id = id;
	}	
}
