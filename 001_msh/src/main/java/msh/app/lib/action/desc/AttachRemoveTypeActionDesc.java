/*
 * Describes removing attachments whose type matches a pattern. The search type defaults to
 * WILDCARDS. The display text is the search type, a colon, then the type pattern.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class AttachRemoveTypeActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long serialVersionUID = -6670965583937701383L;
	private String type;
	private SearchPatternType searchType = SearchPatternType.WILDCARDS;

	public AttachRemoveTypeActionDesc()
	{
	}
	
	/**
	 * Passing a null search type makes getDisplayValue throw.
	 */
	public AttachRemoveTypeActionDesc(String name, SearchPatternType search)
	{
		type = name;
		searchType = search;
	}

	public AttachRemoveTypeActionDesc(AttachRemoveTypeActionDesc oth)
	{
		// Copies only the type pattern and the search type.
		type = oth.getTypeName();
		searchType = oth.getSearchType();
	}

	@Override
	public AttachRemoveTypeActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachRemoveTypeActionDesc(this);
	}
	
	@Override
	public String getActionName()
	{
		return "Remove Attachments By Type";
	}

	public void setType(String name)
	{
		this.type = name;
	}

	public String getTypeName()
	{
		return type;
	}

	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		return String.format("%s: %s", getSearchType().toString(), getTypeName());
	}

	public SearchPatternType getSearchType()
	{
		return searchType;
	}

	public void setSearchType(SearchPatternType searchType)
	{
		this.searchType = searchType;
	}

}
