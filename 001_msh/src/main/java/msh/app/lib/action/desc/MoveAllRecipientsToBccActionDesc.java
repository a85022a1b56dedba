/*
 * Describes moving all recipients to BCC. It has no settings of its own, so clone returns a new
 * instance and there is nothing to display beyond the action name.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class MoveAllRecipientsToBccActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	private static final long serialVersionUID = 8212529930673377293L;
	
	public MoveAllRecipientsToBccActionDesc ()
	{
		
	}
	
	@Override
	public String getActionName() 
	{
		return "Move All Recipients To BCC";
	}

	@Override
	public MoveAllRecipientsToBccActionDesc clone() throws CloneNotSupportedException 
	{
		return new MoveAllRecipientsToBccActionDesc();
	}
	
	@Override
	public String getDisplayName() 
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// The value is always empty because there is no parameter to show.
		return "";
	}
}
