/*
 * Holds an attachment-size requirement: whether it applies to any or all attachments, a size with
 * its unit, and a comparison type. These are exposed read-only through IAttachSizeReqDesc and
 * written through the setters here. The copy constructor, used by clone, copies them field by
 * field, and getDisplayValue formats them for display.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.AnyOrAllType;
import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;
import msh.app.lib.req.desc.iface.IAttachSizeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.iface.IServicesContainer;

public class AttachSizeReqDesc extends AbstractDescDisplayable implements IAttachSizeReqDesc
{
    private static final long serialVersionUID = -5480566790917711751L;
    /**
     * No defaults are set, so with the no-argument constructor all three object fields start null
     * and must be set before getDisplayValue.
     */
    private AnyOrAllType type;
    private long size;
    private SizeUnit sizeUnit;
    private ComparisonType cmpType;
    
    public AttachSizeReqDesc()
    {
    }
    
    public AttachSizeReqDesc(IAttachSizeReqDesc oth)
    {
        type = oth.getType();
        size = oth.getSize();
        sizeUnit = oth.getSizeUnit();
        cmpType = oth.getCmpType();
    }
    
    public AttachSizeReqDesc(AnyOrAllType type, long value, SizeUnit unit, ComparisonType cmp)
    {
        this.type = type;
        this.size = value;
        this.sizeUnit = unit;
        this.cmpType = cmp;
    }
    
    @Override
    public IAttachSizeReqDesc clone() throws CloneNotSupportedException
    {
        return new AttachSizeReqDesc(this);
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Every argument compares as equal, so ordering never separates these descriptors.
        return 0;
    }

    @Override
    public AnyOrAllType getType()
    {
        return type;
    }

    @Override
    public long getSize()
    {
        return size;
    }

    @Override
    public SizeUnit getSizeUnit()
    {
        return sizeUnit;
    }

    @Override
    public ComparisonType getCmpType()
    {
        return cmpType;
    }

    public void setType(AnyOrAllType type)
    {
        this.type = type;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setSizeUnit(SizeUnit sizeUnit)
    {
        this.sizeUnit = sizeUnit;
    }

    public void setCmpType(ComparisonType cmpType)
    {
        this.cmpType = cmpType;
    }

    @Override
    public String getDisplayName()
    {
        return "Attachment Size";
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        // The size is shown in its stored unit, not in bytes. Size 5 prints as the any/all text,
        // the comparison's full text, then '5' and the unit.
        return String.format("%s, %s %d %s", type.toString(), cmpType.toStringFull(), 
                             size, sizeUnit.toString());
    }
}
