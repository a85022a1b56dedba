/*
 * Holds a header name, without its colon, and a new value for a header modification. The display
 * text is "name: value", and the display name comes from getActionName. clone builds a new
 * descriptor through the copy constructor, which copies both strings from the source.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

public class HeaderModifyActionDesc extends ActionDescAdapter implements IDescDisplayable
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
	
	public HeaderModifyActionDesc ()
	{
		
	}
	
	public HeaderModifyActionDesc (String hname, String hvalue) 
	{
		name = hname;
		value = hvalue;
	}
	
	public HeaderModifyActionDesc (HeaderModifyActionDesc o)
	{
		name = o.getHeaderName();
		value = o.getHeaderValue();
	}

	@Override
	public String getActionName() 
	{
		return "Modify Message Header";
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
	public HeaderModifyActionDesc clone() throws CloneNotSupportedException 
	{
		return new HeaderModifyActionDesc(this);
	}
	
	@Override
	public String getDisplayName() 
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data) 
	{
		// With name "Subject" and value "Hello" the text is "Subject: Hello". Unset fields appear
		// as "null".
		return String.format("%s: %s", name, value);
	}
}
