/*
 * Describes removing attachments whose file name matches a pattern. The search type defaults to
 * WILDCARDS. The display text is the search type, a colon, then the pattern.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class AttachRemoveNameActionDesc extends ActionDescAdapter implements IDescDisplayable
{
	
	private static final long serialVersionUID = -6670965583937701383L;
	private String filename;
	private SearchPatternType searchType = SearchPatternType.WILDCARDS;

	public AttachRemoveNameActionDesc()
	{
	}

	/**
	 * A null search type here makes getDisplayValue throw, because it calls toString on it.
	 */
	public AttachRemoveNameActionDesc(String name, SearchPatternType searchType)
	{
		filename = name;
		this.searchType = searchType;
	}

	public AttachRemoveNameActionDesc(AttachRemoveNameActionDesc oth)
	{
		// Copies only the file name pattern and the search type.
		filename = oth.getFileName();
		searchType = oth.getSearchType();
	}

	@Override
	public AttachRemoveNameActionDesc clone() throws CloneNotSupportedException
	{
		return new AttachRemoveNameActionDesc(this);
	}

	@Override
	public String getActionName()
	{
		return "Remove Attachments By Name";
	}

	public void setFilename(String name)
	{
		this.filename = name;
	}

	public String getFileName()
	{
		return filename;
	}

	@Override
	public String getDisplayName()
	{
		return getActionName();
	}

	@Override
	public String getDisplayValue(IServicesContainer data)
	{
		// Filename "*.tmp" gives the search type's toString text followed by ": *.tmp".
		return String.format("%s: %s", getSearchType().toString(), getFileName());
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
