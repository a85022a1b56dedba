/*
 * Describes an envelope-sender requirement as an IEmailAddress plus a search pattern kind. It
 * starts as an address built from an empty string with WILDCARDS. clone goes through the copy
 * constructor, which takes the address through its own clone, and ordering is delegated to the
 * address's compareTo.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.EmailAddress;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.req.desc.iface.IEnvSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class EnvSenderReqDesc extends AbstractDescDisplayable implements IEnvSenderReqDesc
{
    private static final long serialVersionUID = -865270476499027960L;
    private IEmailAddress email = new EmailAddress("");
    private SearchPatternType searchType = SearchPatternType.WILDCARDS;
    
    public EnvSenderReqDesc()
    {
    }
    
    public EnvSenderReqDesc(IEmailAddress email, SearchPatternType type)
    {
        this.email = email;
        this.searchType = type;
    }
    
    public EnvSenderReqDesc(IEnvSenderReqDesc oth) throws CloneNotSupportedException
    {
        // A null source, or a source without an address, leaves both defaults in place, so its
        // search type is not copied either.
        if(oth == null) return;
        if(oth.getEmailAddress() == null) return;
        
        this.email = (IEmailAddress) oth.getEmailAddress().clone();
        this.searchType = oth.getSearchType();
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Only IEnvSenderReqDesc arguments are ordered; others compare as 0.
        if(!(o instanceof IEnvSenderReqDesc)) return 0;
        
        IEnvSenderReqDesc oth = (IEnvSenderReqDesc)o;
        
        return this.email.compareTo(oth.getEmailAddress());
    }
    
    @Override
    public IEnvSenderReqDesc clone() throws CloneNotSupportedException
    {
        return new EnvSenderReqDesc(this);
    }

    @Override
    public String getDisplayName()
    {
        return "Envelope Sender";
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        // setEmailAddress can store null, so display checks for it and returns an empty string.
        // Otherwise it shows the pattern text, a colon and the address value.
        if(this.email == null) return "";
        
        return String.format("%s: %s", 
                             searchType.toString(),
                             this.email.getValue());
    }

    @Override
    public IEmailAddress getEmailAddress()
    {
        return email;
    }

    @Override
    public void setEmailAddress(IEmailAddress email)
    {
        this.email = email;
    }

    @Override
    public SearchPatternType getSearchType()
    {
        return searchType;
    }

    @Override
    public void setSearchType(SearchPatternType type)
    {
        this.searchType = type;
    }
}
