/*
 * Describes a match of one email address against a message's recipients. It holds four values: the
 * address, which recipient fields to search, how the address pattern is applied, and whether any
 * or all recipients must match. The copy constructor backs clone(), and getDisplayValue renders
 * all four values as an HTML summary. The static helpers turn a ParticipantType into prose or a
 * comma-separated token, and parse that token back. Ordering among recipient descriptors uses the
 * address alone, while equals also weighs the search field and the match type.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.helpers.EqualHelper;
import msh.lib.base.iface.IServicesContainer;

public class MessageRecipientReqDesc extends AbstractDescDisplayable implements IMessageRecipientReqDesc {

	private static final long serialVersionUID = -631544830483554412L;

	/**
	 * The defaults let the no-argument constructor yield a complete descriptor: an empty address,
	 * the To field only, an exact pattern and any recipient.
	 */
	private String thisAddress = "";
	private ParticipantType thisRecipField = ParticipantType.To;
	private SearchPatternType searchPattern = SearchPatternType.EXACT;
	private AnyOrAllType match = AnyOrAllType.ANY;

	public MessageRecipientReqDesc() {

	}

	/**
	 * Reads through the interface getters, so any IMessageRecipientReqDesc implementation can be
	 * the source; clone() depends on this constructor.
	 */
	public MessageRecipientReqDesc(IMessageRecipientReqDesc oth) {
		this.thisAddress = oth.getEmailAddress();
		this.thisRecipField = oth.getSearchField();
		this.searchPattern = oth.getSearchPattern();
		this.match = oth.getMatchType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#clone()
	 */
	@Override
	public IMessageRecipientReqDesc clone() throws CloneNotSupportedException {
		return new MessageRecipientReqDesc(this);
	}

	/**
	 * Stores the arguments as given; recip must be non-null before getDisplayValue runs, because
	 * switching on a null enum throws NullPointerException.
	 */
	public MessageRecipientReqDesc(String val, ParticipantType recip, SearchPatternType search, AnyOrAllType match) {
		this.thisAddress = val;
		this.thisRecipField = recip;
		this.searchPattern = search;
		this.match = match;
	}

	@Override
	public String getDisplayValue(IServicesContainer data) {
		// Prose for the chosen fields, e.g. ToCc gives "in TO and CC field".
		final String fields = EnumRecipientFieldToString(this.thisRecipField);
		// Only ANY gets the at-least-one wording; every other AnyOrAllType value gets the
		// all-recipients wording.
		final String trueWhen = (this.match == AnyOrAllType.ANY ? "At least one recipient must match"
				: "All recipients must match");
		// With address x, field To and match ANY this reads "Match <b>x</b> in <b>only in TO
		// field</b><br>Use <b>…</b>. At least one recipient must match", where the middle text
		// comes from searchPattern.toStringDisplayable().
		return String.format("Match <b>%s</b> in <b>%s</b><br>" + "Use <b>%s</b>. %s", this.thisAddress, fields,
				searchPattern.toStringDisplayable(), trueWhen);
	}

	@Override
	public String getDisplayName() {
		return "Message Recipients - Email Address";
	}

	public ParticipantType getRecipSearchField() {
		return this.thisRecipField;
	}

	public void setRecipSearchField(ParticipantType recipField) {
		this.thisRecipField = recipField;
	}

	/**
	 * Gives a readable phrase for each of the seven named combinations; any other value, such as
	 * Unknown, gives "in none fields".
	 */
	public static String EnumRecipientFieldToString(ParticipantType f) {
		switch (f) {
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
	 * Token form that EnumRecipientFieldFromBareString reads back for the seven named
	 * combinations; other values give "unknown", which that parser maps to Unknown.
	 */
	public static String EnumRecipientFieldToBareString(ParticipantType f) {
		switch (f) {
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

	/**
	 * Matches against the seven tokens ignoring case, so "to,bcc" gives ToBcc, while "TO, BCC"
	 * (with a space) or "CC,TO" gives Unknown; a null s throws NullPointerException at the first
	 * comparison.
	 */
	public static ParticipantType EnumRecipientFieldFromBareString(final String s) {
		ParticipantType result = ParticipantType.Unknown;

		if (s.compareToIgnoreCase("TO") == 0)
			result = ParticipantType.To;
		else if (s.compareToIgnoreCase("CC") == 0)
			result = ParticipantType.Cc;
		else if (s.compareToIgnoreCase("BCC") == 0)
			result = ParticipantType.Bcc;
		else if (s.compareToIgnoreCase("TO,CC") == 0)
			result = ParticipantType.ToCc;
		else if (s.compareToIgnoreCase("TO,BCC") == 0)
			result = ParticipantType.ToBcc;
		else if (s.compareToIgnoreCase("CC,BCC") == 0)
			result = ParticipantType.CcBcc;
		else if (s.compareToIgnoreCase("TO,CC,BCC") == 0)
			result = ParticipantType.ToCcBcc;

		return result;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#getEmailAddress()
	 */
	@Override
	public String getEmailAddress() {
		return this.thisAddress;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#setEmailAddress(java.lang.String)
	 */
	@Override
	public void setEmailAddress(String value) {
		this.thisAddress = value;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#getSearchField()
	 */
	@Override
	public ParticipantType getSearchField() {
		return this.thisRecipField;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#setSearchField(msh.app.lib.ParticipantType)
	 */
	@Override
	public void setSearchField(ParticipantType value) {
		this.thisRecipField = value;
	}

	@Override
	public int compareTo(IReqDesc o) {
		// A descriptor of another kind compares as 0, the same as equal.
		if(!(o instanceof IMessageRecipientReqDesc)) {
			return 0;
		}
		final IMessageRecipientReqDesc recip = (IMessageRecipientReqDesc)o;
		// Orders by address alone, ignoring case; both addresses must be non-null.
		return this.getEmailAddress().compareToIgnoreCase(recip.getEmailAddress());
	}
	
	@Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Tests the concrete class, so another IMessageRecipientReqDesc implementation holding the
        // same values is not equal.
        if (!(obj instanceof MessageRecipientReqDesc)) {
            return false;
        }
        
        final MessageRecipientReqDesc oth = (MessageRecipientReqDesc)obj;
        
        // Equality combines the search field and the match type, compared with ==, and the
        // address, compared through EqualHelper.equals.
        return(
        		this.getSearchField() == oth.getSearchField()
        		&& EqualHelper.equals(this.getEmailAddress(), oth.getEmailAddress())
        		&& this.match == oth.getMatchType()
        		);
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#getSearchPattern()
	 */
	@Override
	public SearchPatternType getSearchPattern() {
		return this.searchPattern;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#setSearchPattern(msh.lib.base.SearchPatternType)
	 */
	@Override
	public void setSearchPattern(SearchPatternType value) {
		this.searchPattern = value;		
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#getMatchType()
	 */
	@Override
	public AnyOrAllType getMatchType() {
		return this.match;
	}

	/* (non-Javadoc)
	 * @see msh.app.lib.req.desc.iface.IMessageRecipientReqDesc#setMatchType(msh.app.lib.AnyOrAllType)
	 */
	@Override
	public void setMatchType(AnyOrAllType type) {
		this.match = type;		
	}
}
