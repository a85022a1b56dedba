/*
 * Describes an envelope recipient removal. It holds an address, the search pattern type kept next
 * to it (WILDCARDS unless changed), and a flag that says whether the recipient should also be
 * taken out of headers, which is false by default. The no-argument constructor keeps both defaults
 * and leaves the address null. The full constructor and the copy constructor set all three fields,
 * and clone goes through the copy constructor.
 */
package msh.app.lib.action.desc;

import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

/**
 * Descriptor of the remove envelope recipient action
 */
public class EnvRecipientRemoveActionDesc extends ActionDescAdapter implements IDescDisplayable
{
    private static final long serialVersionUID = -7560481422827874980L;

    /**
     * Recipient email address
     */
    private String email;

    /**
     * Type of search patterns. Default is wildcards
     */
    private SearchPatternType searchPattern = SearchPatternType.WILDCARDS;

    /**
     * Set to true if recipients should also be removed from headers
     */
    private boolean removeFromHeaders = false;

    @Override
    public String getActionName() 
    {
        return "Remove Envelope Recipient";
    }

    public EnvRecipientRemoveActionDesc ()
    {

    }

    /**
     * Both defaults are overwritten here. Passing null as the pattern stores null instead of
     * WILDCARDS.
     */
    public EnvRecipientRemoveActionDesc (String val, SearchPatternType pattern, boolean removeFromHeaders)
    {
        email = val;
        searchPattern = pattern;
        this.removeFromHeaders = removeFromHeaders;
    }

    /**
     * Copies the address, the pattern type and the header flag, so the clone matches its source in
     * all three.
     */
    public EnvRecipientRemoveActionDesc (EnvRecipientRemoveActionDesc oth)
    {
        email = oth.email;
        searchPattern = oth.getSearchPattern();
        this.removeFromHeaders = oth.isRemoveFromHeaders();
    }

    /**
     * Set recipient email address
     */
    public void setRecipientEmail (String val)
    {
        email = val;
    }

    /**
     * Get recipient email address
     */
    public String getRecipientEmail ()
    {
        return email;
    }

    @Override
    public EnvRecipientRemoveActionDesc clone() throws CloneNotSupportedException 
    {
        return new EnvRecipientRemoveActionDesc(this);
    }

    @Override
    public String getDisplayName() 
    {
        return "Remove Envelope Recipient";
    }

    @Override
    public String getDisplayValue(IServicesContainer data) 
    {
        // Only the address is displayed. Two descriptors that differ only in pattern type or
        // header flag therefore show the same text.
        return getRecipientEmail();
    }

    public SearchPatternType getSearchPattern() {
        return searchPattern;
    }

    public void setSearchPattern(SearchPatternType searchPattern) {
        this.searchPattern = searchPattern;
    }

    public boolean isRemoveFromHeaders() {
        return removeFromHeaders;
    }

    public void setRemoveFromHeaders(boolean value) {
        this.removeFromHeaders = value;
    }
}
