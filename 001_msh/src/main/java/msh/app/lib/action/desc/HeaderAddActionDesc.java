/*
 * Holds a header name, without its colon, and a value for adding a message header. The display
 * text joins them as "name: value", and the display name is the action name. clone builds a new
 * descriptor through the copy constructor, which copies both strings.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class HeaderAddActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	private static final long serialVersionUID = 8212529930673377293L;
	
	/**
	 * Header value
	 */
	private String value;
	/**
	 * Name of header without colon
	 */
	private String name;
	
	public HeaderAddActionDesc ()
	{
		
	}
	
	public HeaderAddActionDesc (String hname, String hvalue) 
	{
		name = hname;
		value = hvalue;
	}
	
	public HeaderAddActionDesc (HeaderAddActionDesc o)
	{
		name = o.getHeaderName();
		value = o.getHeaderValue();
	}

	@Override
	public String getActionName() 
	{
		return "Add Message Header";
	}

	public String getHeaderName() 
	{
		return name;
	}

	public String getHeaderValue() 
	{
		return value;
	}

	public void setHeaderValue(String value) 
	{
		this.value = value;
	}

	public void setHeaderName(String name) 
	{
		this.name = name;
	}

	@Override
	public HeaderAddActionDesc clone() throws CloneNotSupportedException 
	{
		return new HeaderAddActionDesc(this);
	}
	
	@Override
	public String getDisplayName() 
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// With name "X-Spam" and value "yes" this gives "X-Spam: yes". A field that was never set
		// prints as "null".
		return String.format("%s: %s", name, value);
	}
}
