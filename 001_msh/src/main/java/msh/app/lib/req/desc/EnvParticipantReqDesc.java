/*
 * Describes an envelope-recipient requirement: an address, the recipient fields to search (TO, CC,
 * BCC or a combination) and the pattern kind. It starts as an empty address with To and WILDCARDS.
 * Static helpers turn a field combination into a display sentence and convert it to and from a
 * compact comma form. Two getter and setter pairs share one search field, and equality uses only
 * that field and the address.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.iface.IEnvParticipantReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.helpers.EqualHelper;
import msh.lib.base.iface.IServicesContainer;

public class EnvParticipantReqDesc extends AbstractDescDisplayable implements IEnvParticipantReqDesc
{
	private static final long serialVersionUID = 1L;
	private String thisAddress = "";
    private ParticipantType thisRecipField = ParticipantType.To;
    private SearchPatternType searchPattern = SearchPatternType.WILDCARDS;
    
    public EnvParticipantReqDesc()
    {
    }
    
    public EnvParticipantReqDesc(IEnvParticipantReqDesc oth)
    {
        this.thisAddress = oth.getEmailAddress();
        this.thisRecipField = oth.getSearchField();
        this.searchPattern = oth.getSearchPattern();
    }
    
    @Override
    public IEnvParticipantReqDesc clone() throws CloneNotSupportedException
    {
        return new EnvParticipantReqDesc(this);
    }
    
    public EnvParticipantReqDesc(String val, ParticipantType recip, SearchPatternType search)
    {
        this.thisAddress = val;
        this.thisRecipField = recip;
        this.searchPattern = search;
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        return String.format("%s: '%s' search %s", searchPattern.toString(),
                             this.thisAddress,
                             EnumRecipientFieldToString(this.thisRecipField));
    }

    @Override
    public String getDisplayName()
    {
        return "Envelope Recipient";
    }
   
    /**
     * Reads the same field as getSearchField, and setRecipSearchField writes the same field as
     * setSearchField, so either pair can be used.
     */
    public ParticipantType getRecipSearchField()
    {
        return thisRecipField;
    }

    public void setRecipSearchField(ParticipantType recipField)
    {
        this.thisRecipField = recipField;
    }

    public static String EnumRecipientFieldToString(ParticipantType field)
    {
        // A null field throws NullPointerException from the switch. Unknown and any other unlisted
        // value fall through to the default text.
        switch (field)
        {
            case To:
                return "only in TO field";
            case Cc:
                return "only in CC field";
            case Bcc:
                return "only in BCC field";
            case ToCc:
                return "in TO and CC field";
            case ToBcc:
                return "in TO and BCC field";
            case CcBcc:
                return "in CC and BCC field";
            case ToCcBcc:
                return "in TO, CC and BCC field";
            default:
                return "in none fields";
        }
    }

    /**
     * Produces the compact form that EnumRecipientFieldFromBareString reads back, so the seven
     * combinations round-trip. Any other value gives 'unknown'.
     */
    public static String EnumRecipientFieldToBareString(ParticipantType field)
    {
        switch (field)
        {
            case To:
                return "TO";
            case Cc:
                return "CC";
            case Bcc:
                return "BCC";
            case ToCc:
                return "TO,CC";
            case ToBcc:
                return "TO,BCC";
            case CcBcc:
                return "CC,BCC";
            case ToCcBcc:
                return "TO,CC,BCC";
            default:
                return "unknown";
        }
    }

    public static ParticipantType EnumRecipientFieldFromBareString(String text)
    {
    	ParticipantType result = ParticipantType.Unknown;

        // Matching ignores case but is otherwise exact: 'to,cc' gives ToCc, while 'TO, CC' with a
        // space or 'CC,TO' in another order gives Unknown. A null text throws
        // NullPointerException.
        if (text.compareToIgnoreCase("TO") == 0)
            result = ParticipantType.To;
        else if (text.compareToIgnoreCase("CC") == 0)
            result = ParticipantType.Cc;
        else if (text.compareToIgnoreCase("BCC") == 0)
            result = ParticipantType.Bcc;
        else if (text.compareToIgnoreCase("TO,CC") == 0)
            result = ParticipantType.ToCc;
        else if (text.compareToIgnoreCase("TO,BCC") == 0)
            result = ParticipantType.ToBcc;
        else if (text.compareToIgnoreCase("CC,BCC") == 0)
            result = ParticipantType.CcBcc;
        else if (text.compareToIgnoreCase("TO,CC,BCC") == 0)
            result = ParticipantType.ToCcBcc;

        return result;
    }

	@Override
	public String getEmailAddress()
	{
		return this.thisAddress;
	}

	@Override
	public void setEmailAddress(String value)
	{
		this.thisAddress = value;
	}

	@Override
	public 
	ParticipantType getSearchField()
	{
		return this.thisRecipField;
	}

	@Override
	public 
	void setSearchField(ParticipantType value)
	{
		this.thisRecipField = value;
	}
	
    @Override
    public int compareTo(IReqDesc o)
    {
        // Ordering is defined only against IMessageRecipientReqDesc arguments, by case-insensitive
        // address, and this address must be non-null. Any other argument compares as 0.
        if(!(o instanceof IMessageRecipientReqDesc)) return 0;
        
        IMessageRecipientReqDesc recip = (IMessageRecipientReqDesc) o;
        
        return getEmailAddress().compareToIgnoreCase(recip.getEmailAddress());
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if (!(obj instanceof EnvParticipantReqDesc))
            return false;
        EnvParticipantReqDesc oth = (EnvParticipantReqDesc) obj;
        // Equality uses only the search field and the address, so two descriptors that differ just
        // in search pattern are equal.
        return getSearchField() == oth.getSearchField() &&
               EqualHelper.equals(getEmailAddress(), oth.getEmailAddress());
    }

	@Override
	public SearchPatternType getSearchPattern()
	{
		return searchPattern;
	}
	
	@Override
	public void setSearchPattern(SearchPatternType searchType)
	{
		this.searchPattern = searchType;		
	}
}
