/*
 * Holds the milter handler status that a block-message action applies, and turns it into display
 * text. The text is the status type name, except for the Custom type, where the response codes
 * carried by the status are shown instead. Copies are made through the copy constructor, which
 * clone calls, so a copy refers to the same status object as its source.
 */
package msh.app.lib.action.desc;

import msh.app.lib.MilterHandlerStatus;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.req.iface.IDescDisplayable;
import msh.lib.base.iface.IServicesContainer;

/**
 * Descriptor of the block message action
 */
public class BlockMessageActionDesc extends ActionDescAdapter implements IDescDisplayable 
{
    private static final long serialVersionUID = 1008703487489461198L;
    
    /**
     * Milter handler status used to block the message
     */
    private IMilterHandlerStatus status = MilterHandlerStatus.DISCARD;
    
    /**
     * Create action descriptor object
     * @param s Milter handler status
     */
    public BlockMessageActionDesc (IMilterHandlerStatus s)
    {
	status = s;
    }
    
    /**
     * Copy constructor used by clone; only the status reference is taken from the source.
     */
    public BlockMessageActionDesc (BlockMessageActionDesc oth)
    {
	status = oth.getMilterHandlerStatus();
    }

    @Override
    public BlockMessageActionDesc clone() throws CloneNotSupportedException 
    {
	return new BlockMessageActionDesc(this);
    }
    
    @Override
    public String getActionName() 
    {
	return "block message";
    }	

    public IMilterHandlerStatus getMilterHandlerStatus ()
    {
	return status;
    }

    public void setMilterHandlerStatus (IMilterHandlerStatus s)
    {
	status = s;
    }
    
    @Override
    public String getDisplayName() 
    {
	return "Block Message";
    }

    @Override
    public String getDisplayValue(IServicesContainer data) 
    {
	// The plain type name is the result for every type that the switch below does not handle.
	String result = String.format("%s", status.getType().toString());
	switch (status.getType())
	{
	case Custom:
	    // For a Custom status, the two codes replace the type name. If getRCode returns "550" and
	    // getXCode returns "5.7.1", the text becomes "custom, RCODE: 550, XCODE: 5.7.1".
	    result = String.format("custom, RCODE: %s, XCODE: %s",
		    status.getRCode(), status.getXCode());
	    break;
	    
	default:
	    break;
	}
	
	return result;
    }
}
