package msh.app.lib.action.desc;

import java.util.ArrayList;
import java.util.List;

import msh.app.lib.req.iface.IDescDisplayable;

public class RedirectMessageActionDesc extends ActionDescAdapter implements IDescDisplayable
{
    private static final long serialVersionUID = -2440761948901125305L;

    /**
     * List of e-mail addresses to redirect e-mail to
     */
    private List<String> redirectEmailAddresses = new ArrayList<String>();
    
    /**
     * Create redirect action with no addresses
     */
    public RedirectMessageActionDesc ()
    {
	
    }
    
    /**
     * Create redirect action with given state and addresses
     */
    public RedirectMessageActionDesc (boolean enable, List<String> oth)
    {
	// Copies the entries into this object's own list, so later changes to the caller's list are
	// not seen; a null list throws.
	redirectEmailAddresses.clear();
	redirectEmailAddresses.addAll(oth);
	setActive(enable);
    }
    
    /**
     * Copy constructor for clone
     * @param oth Copied object
     */
    public RedirectMessageActionDesc (RedirectMessageActionDesc oth)
    {
	// Goes through the list-copying constructor, so the clone gets its own list with the same
	// addresses and active state.
	this (oth.isActive(), oth.getRedirectEmailAddresses());
    }

    @Override
    public RedirectMessageActionDesc clone() throws CloneNotSupportedException 
    {
	return new RedirectMessageActionDesc(this);
    }
    
    @Override
    public String getActionName() 
    {
	return "Redirect Action";
    }

    public List<String> getRedirectEmailAddresses() 
    {
        // Returns the internal list itself; changes by the caller alter this descriptor.
        return redirectEmailAddresses;
    }

    public void setRedirectEmailAddresses(List<String> oth) 
    {
        // Clears before adding so the result holds exactly the given addresses; passing this
        // descriptor's own list would empty it.
        redirectEmailAddresses.clear();
        redirectEmailAddresses.addAll(oth);
    }
}
