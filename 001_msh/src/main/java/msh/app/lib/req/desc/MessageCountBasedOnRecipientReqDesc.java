/*
 * Describes a requirement that counts messages sent to a recipient pattern within a time interval.
 * It holds an email pattern, the recipient fields to search, a count, a comparison type, the
 * pattern kind and the interval unit. Unlike the other descriptors here, it implements IReqDesc
 * directly, so its accessors are plain public methods. clone copies all six fields through the
 * copy constructor.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class MessageCountBasedOnRecipientReqDesc extends AbstractDescDisplayable implements IReqDesc
{
    private static final long serialVersionUID = -6790725240194612514L;
	/**
	 * Has no default, so the email pattern stays null until the six-argument constructor or
	 * setEmail supplies it.
	 */
	private String email;
    private int count = 10;
    private ComparisonType compareType = ComparisonType.GE;
    private SearchPatternType patternType = SearchPatternType.WILDCARDS;
    private IntervalUnitType interval = IntervalUnitType.HOUR;
    private ParticipantType field = ParticipantType.To;
    
    public MessageCountBasedOnRecipientReqDesc()
    {
    }
    
    /**
     * Parameter order differs from field order: pattern, email, recipient field, count,
     * comparison, interval.
     */
    public MessageCountBasedOnRecipientReqDesc(SearchPatternType pattern, String email,
    										   ParticipantType field,
                                               int value, ComparisonType cmp, IntervalUnitType interval)
    {
        this.patternType = pattern;
        this.email = email;
        this.count = value;
        this.compareType = cmp;
        this.interval = interval;
        this.field = field;
    }
    
    public MessageCountBasedOnRecipientReqDesc(MessageCountBasedOnRecipientReqDesc oth)
    {
        this.patternType = oth.getSearchPattern();
        this.count = oth.getCount();
        this.compareType = oth.getCompareType();
        this.email = oth.getEmailPattern();
        this.interval = oth.getInterval();
        this.field = oth.getSearchInField();
    }
    
    @Override
    public MessageCountBasedOnRecipientReqDesc clone() throws CloneNotSupportedException
    {
        return new MessageCountBasedOnRecipientReqDesc(this);
    }
    
    @Override
    public String getDisplayName()
    {
        return "Message Counting Based on Recipient";
    }
    
    @Override
    public int compareTo(IReqDesc o)
    {
        // Always returns 0, so these descriptors never order against any other.
        return 0;
    }

    @Override
    public String getDisplayValue(IServicesContainer services)
    {
        // Shows the field, email, comparison and count, but not the pattern kind or interval. With
        // email 'x@y' and count 10, it reads as the field's text, ': x@y, ', the comparison's full
        // text and ': 10'. The comparison type must be non-null.
        return String.format("%s: %s, %s: %d", field.toString(),
        		email,compareType.toStringFull(),count);
    }
    
    
    
    
    /**
     * Getter and setter names do not pair up: getEmailPattern goes with setEmail, getSearchPattern
     * with setPatternType, and getSearchInField with setField.
     */
    public String getEmailPattern()
    {
        return email;
    }
    
    public void setEmail(String email)
    {
        this.email = email;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    public ComparisonType getCompareType()
    {
        return compareType;
    }
    
    public void setCompareType(ComparisonType compareType)
    {
        this.compareType = compareType;
    }
    
    public SearchPatternType getSearchPattern()
    {
        return patternType;
    }
    
    
    public void setPatternType(SearchPatternType patternType)
    {
        this.patternType = patternType;
    }
    
    public IntervalUnitType getInterval()
    {
        return interval;
    }
    
    public void setInterval(IntervalUnitType interval)
    {
        this.interval = interval;
    }
    
    public ParticipantType getSearchInField()
    {
        return field;
    }
    
    public void setField(ParticipantType field)
    {
        this.field = field;
    }
}
