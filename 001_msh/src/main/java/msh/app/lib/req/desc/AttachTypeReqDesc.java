/*
 * Holds an attachment-type requirement: a type string plus the search pattern kind used to match
 * it, WILDCARDS by default. The copy constructor copies both fields, and clone relies on it.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.req.desc.iface.IAttachTypeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class AttachTypeReqDesc extends AbstractDescDisplayable implements IAttachTypeReqDesc
{
    private static final long serialVersionUID = -5480566790917711751L;
    private String type;
    private SearchPatternType searchPattern = SearchPatternType.WILDCARDS;
    
    public AttachTypeReqDesc()
    {
    }
    
    public AttachTypeReqDesc(IAttachTypeReqDesc oth)
    {
        type = oth.getType();
        searchPattern = oth.getSearchPattern();
    }
    
    public AttachTypeReqDesc(String name, SearchPatternType pattern)
    {
        this.type = name;
        this.searchPattern = pattern;
    }
    
    @Override
    public IAttachTypeReqDesc clone() throws CloneNotSupportedException
    {
        return new AttachTypeReqDesc(this);
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Ordering applies only against another AttachTypeReqDesc; any other descriptor compares
        // as 0.
        if(!(o instanceof AttachTypeReqDesc)) return 0;
        
        AttachTypeReqDesc req = (AttachTypeReqDesc) o;
        
        // Types are compared case-sensitively in String order, so 'PDF' sorts before 'pdf'. The
        // type must be non-null here.
        return type.compareTo(req.getType());
    }
    
    @Override
    public String getType()
    {
        return type;
    }
    
    public void setType(String name)
    {
        type = name;
    }

    @Override
    public String getDisplayName()
    {
        return "Attachment Type";
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        return String.format("%s: %s", getSearchPattern().toString(), getType());
    }

    @Override
    public SearchPatternType getSearchPattern()
    {
        return searchPattern;
    }

    public void setSearchPattern(SearchPatternType searchPattern)
    {
        this.searchPattern = searchPattern;
    }
}
