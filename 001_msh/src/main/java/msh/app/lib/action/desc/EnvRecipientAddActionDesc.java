/*
 * Stores one email address for an add-envelope-recipient action. The same address is returned both
 * by the getter and as the display value. The copy constructor, which clone uses, copies only that
 * address. After the no-argument constructor the address stays null until setRecipientEmail is
 * called.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

/**
 * Descriptor of the add envelope recipient action
 */
public class EnvRecipientAddActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	private static final long serialVersionUID = -7560481422827874980L;
	
	/**
	 * Recipient email address
	 */
	private String email;
	
	@Override
	public String getActionName() 
	{
		return "Add Envelope Recipient";
	}
	
	public EnvRecipientAddActionDesc ()
	{
		
	}
	
	public EnvRecipientAddActionDesc (String val)
	{
		email = val;
	}
	
	public EnvRecipientAddActionDesc (EnvRecipientAddActionDesc oth)
	{
		email = oth.email;
	}

	/**
	 * Set recipient email address
	 */
	public void setRecipientEmail (String name)
	{
		email = name;
	}
	
	/**
	 * Get recipient email address
	 */
	public String getRecipientEmail ()
	{
		return email;
	}

	@Override
	public EnvRecipientAddActionDesc clone() throws CloneNotSupportedException 
	{
		return new EnvRecipientAddActionDesc(this);
	}

	@Override
	public String getDisplayName() 
	{
		return "Add Envelope Recipient";
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// Returns the raw address with no label, or null if none was set.
		return getRecipientEmail();
	}
}
