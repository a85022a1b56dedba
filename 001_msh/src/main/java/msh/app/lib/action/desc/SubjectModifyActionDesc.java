/*
 * Holds the subject string for a subject modification. The display value is that string unchanged,
 * and the display name is the action name. clone goes through the copy constructor, which copies
 * the string. After the no-argument constructor the subject stays null until setSubject is called.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class SubjectModifyActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	private static final long serialVersionUID = -7560481422827874980L;
	
	/**
	 * Action subject
	 */
	private String subject;
	
	@Override
	public String getActionName() 
	{
		return "Modify Message Subject";
	}
	
	public SubjectModifyActionDesc ()
	{
		
	}
	
	public SubjectModifyActionDesc (String val)
	{
		subject = val;
	}
	
	public SubjectModifyActionDesc (SubjectModifyActionDesc oth)
	{
		subject = oth.subject;
	}

	/**
	 * Set subject value
	 */
	public void setSubject (String val)
	{
		subject = val;
	}
	
	/**
	 * Get subject value
	 */
	public String getSubject ()
	{
		return subject;
	}

	@Override
	public SubjectModifyActionDesc clone() throws CloneNotSupportedException 
	{
		return new SubjectModifyActionDesc(this);
	}

	@Override
	public String getDisplayName() 
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// Returns the stored subject itself, or null if it was never set.
		return getSubject();
	}
}
