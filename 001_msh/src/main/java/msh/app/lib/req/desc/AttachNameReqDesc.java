/*
 * Holds an attachment file-name requirement: a name plus the kind of search pattern used to match
 * it, WILDCARDS unless set otherwise. It renders as the pattern and the name, and clone builds a
 * copy through the copy constructor.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.req.desc.iface.IAttachNameReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class AttachNameReqDesc extends AbstractDescDisplayable implements IAttachNameReqDesc
{
    private static final long serialVersionUID = -5480566790917711751L;
    private String name;
    private SearchPatternType searchPattern = SearchPatternType.WILDCARDS;
    
    public AttachNameReqDesc()
    {
    }
    
    public AttachNameReqDesc(IAttachNameReqDesc oth)
    {
        name = oth.getFileName();
        searchPattern = oth.getSearchPattern();
    }
    
    public AttachNameReqDesc(String name, SearchPatternType pattern)
    {
        this.name = name;
        this.searchPattern = pattern;
    }
    
    @Override
    public IAttachNameReqDesc clone() throws CloneNotSupportedException
    {
        return new AttachNameReqDesc(this);
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Only another AttachNameReqDesc is ordered; any other descriptor compares as equal.
        if(!(o instanceof AttachNameReqDesc)) return 0;
        
        AttachNameReqDesc req = (AttachNameReqDesc) o;
        
        // Names are compared case-sensitively in natural String order, so 'B.pdf' sorts before
        // 'a.pdf'. This name must be non-null.
        return name.compareTo(req.getFileName());
    }
    
    @Override
    public String getFileName()
    {
        return name;
    }
    
    public void setFileName(String name)
    {
        this.name = name;
    }

    @Override
    public String getDisplayName()
    {
        return "Attachment Name";
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        // With pattern WILDCARDS and name '*.pdf', this yields the pattern's toString, a colon,
        // then '*.pdf'.
        return String.format("%s: %s", getSearchPattern().toString(), getFileName());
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
