package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

/**
 * Action descriptor for header remove action. Header name is treated as a
 * pattern of the configured search pattern type.
 */
public class HeaderRemoveActionDesc extends ActionDescAdapter implements IDescDisplayable
{
    private static final long serialVersionUID = -7560481422827874980L;

    /**
     * Header name. This field allows patterns usage
     */
    private String name;

    /**
     * Type of search patterns. Default is wildcards
     */
    private SearchPatternType searchPattern = SearchPatternType.WILDCARDS;

    @Override
    public String getActionName() 
    {
        return "Remove Message Headers";
    }

    public HeaderRemoveActionDesc ()
    {

    }

    /**
     * Name is matched as a pattern of the given type, not as a literal header name; a null type
     * replaces the wildcard default.
     */
    public HeaderRemoveActionDesc (String name, SearchPatternType pattern) 
    {
        this.name = name;
        searchPattern = pattern;
    }

    /**
     * Only name and pattern type are copied, which is the whole state of this descriptor.
     */
    public HeaderRemoveActionDesc (HeaderRemoveActionDesc oth)
    {
        name = oth.name;
        searchPattern = oth.getSearchPattern();
    }

    /**
     * Set new header name / pattern
     * @param name New pattern
     */
    public void setHeaderName (String name)
    {
        this.name = name;
    }

    /**
     * Get pattern / name of header to be removed
     * @return Pattern
     */
    public String getHeaderName () 
    {
        return name;
    }

    @Override
    public HeaderRemoveActionDesc clone() throws CloneNotSupportedException 
    {
        return new HeaderRemoveActionDesc(this);
    }

    @Override
    public String getDisplayName() 
    {
        return getActionName();
    }

    @Override
    public String getDisplayValue(IServicesContainer data) 
    {
        // Throws if the pattern type was set to null; a wildcard pattern "X-*" shows as the enum
        // name followed by ": X-*".
        return String.format("%s: %s", searchPattern.toString(), getHeaderName());
    }

    /**
     * Get type of search pattern
     * @return Search pattern type
     */
    public SearchPatternType getSearchPattern() {
        return searchPattern;
    }

    /**
     * Set type of search pattern
     * @param searchPattern Search pattern type
     */
    public void setSearchPattern(SearchPatternType searchPattern) {
        this.searchPattern = searchPattern;
    }
}
