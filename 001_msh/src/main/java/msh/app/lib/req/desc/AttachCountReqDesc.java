/*
 * Holds an attachment-count requirement, made of a count and a comparison type, and renders it for
 * display. Copies are made field by field through the copy constructor, which clone uses.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ComparisonType;
import msh.app.lib.req.desc.iface.IAttachCountReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class AttachCountReqDesc extends AbstractDescDisplayable implements IAttachCountReqDesc
{
    private static final long serialVersionUID = -5480566790917711751L;
    private int count;
    private ComparisonType type;
    
    public AttachCountReqDesc()
    {
    }
    
    public AttachCountReqDesc(IAttachCountReqDesc oth)
    {
        count = oth.getCount();
        type = oth.getCmpType();
    }
    
    public AttachCountReqDesc(int count, ComparisonType type)
    {
        this.count = count;
        this.type = type;
    }
    
    @Override
    public IAttachCountReqDesc clone() throws CloneNotSupportedException
    {
        return new AttachCountReqDesc(this);
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Returns 0 for every argument, so all these descriptors are equal in any ordering.
        return 0;
    }
    
    @Override
    public int getCount()
    {
        return count;
    }
    
    @Override
    public ComparisonType getCmpType()
    {
        return type;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public void setCmpType(ComparisonType type)
    {
        this.type = type;
    }

    @Override
    public String getDisplayName()
    {
        return "Attachments Count";
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        // The comparison type must be set before display. With count 3, the value reads as the
        // type's full text followed by ' 3'.
        return String.format("%s %d", type.toStringFull(), count);
    }
}
