/*
 * Describes a condition that a message recipient is one particular directory user. It holds which
 * recipient fields to look in, whether any or all recipients must match, and the user's directory
 * entry with its id, display name and email. The identity getters all read through that entry, so
 * setLdapUser replaces them together. Copies and clones build a new LdapEntryUser from the other
 * instance's values, and static helpers convert the field type to wording or to a comma form such
 * as CC,BCC and back.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.ldap.LdapEntryUser;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.req.desc.iface.IMessageRecipientIsUserReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.helpers.EqualHelper;
import msh.lib.base.iface.IServicesContainer;

public class MessageRecipientIsUserReqDesc extends AbstractDescDisplayable implements IMessageRecipientIsUserReqDesc {

	private static final long serialVersionUID = -631544830483554412L;
	private ParticipantType type;
	private AnyOrAllType match;
	/**
	 * Source of getId, getName and getEmail; it is replaced only by the constructors and
	 * setLdapUser.
	 */
	private ILdapEntry ldapEntry;

	public MessageRecipientIsUserReqDesc() {
		this.type = ParticipantType.To;
		this.match = AnyOrAllType.ANY;
		this.ldapEntry = new LdapEntryUser();
	}

	public MessageRecipientIsUserReqDesc(IMessageRecipientIsUserReqDesc oth) {
		// Email is passed before name to suit the five-argument constructor, which gives
		// LdapEntryUser the display name then the mail. The copy always holds an LdapEntryUser,
		// whatever entry was set on the original.
		this(oth.getId(), oth.getSearchField(), oth.getMatchType(), oth.getEmail(), oth.getName());
	}

	public MessageRecipientIsUserReqDesc(String id, ParticipantType type, AnyOrAllType match, String mail, String displayName) {
		this.type = type;
		this.match = match;
		this.ldapEntry = new LdapEntryUser(id, displayName, mail);
	}

	public IMessageRecipientIsUserReqDesc clone() throws CloneNotSupportedException {
		return new MessageRecipientIsUserReqDesc(this);
	}
	
	public String getDisplayValue(IServicesContainer data) {
		String name = this.getName();
		String email = this.getEmail();
		return String.format("%s (%s)", name, email);
	}
	
	public String getDisplayName() {
		return "Message Recipient - User";
	}

	/**
	 * Same field as getSearchField.
	 */
	public ParticipantType getRecipSearchField() {
		return type;
	}

	public void setRecipSearchField(ParticipantType recipField) {
		this.type = recipField;
	}
	
	/**
	 * Any value outside the seven TO/CC/BCC combinations, such as Unknown, reads as "in none
	 * fields".
	 */
	public static String EnumRecipientFieldToString(ParticipantType f) {
		switch (f) {
			case To: return "only in TO field";
			case Cc: return "only in CC field";
			case Bcc: return "only in BCC field";
			case ToCc: return "in TO and CC field";
			case ToBcc: return "in TO and BCC field";
			case CcBcc: return "in CC and BCC field";
			case ToCcBcc: return "in TO, CC and BCC field";
			default: return "in none fields";
		}
	}
	public static String EnumRecipientFieldToBareString(ParticipantType f) {
		switch (f) {
			case To: return "TO";
			case Cc: return "CC";
			case Bcc: return "BCC";
			case ToCc: return "TO,CC";
			case ToBcc: return "TO,BCC";
			case CcBcc: return "CC,BCC";
			case ToCcBcc: return "TO,CC,BCC";
			default: return "unknown";
		}
	}
	/**
	 * Exact whole-string match ignoring case with no trimming, so "bcc" gives Bcc while " BCC" or
	 * "TO;CC" gives Unknown. The "unknown" produced by EnumRecipientFieldToBareString maps back to
	 * Unknown. s must not be null.
	 */
	public static ParticipantType EnumRecipientFieldFromBareString(String s) {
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


	@Override
	public ParticipantType getSearchField() {
		return type;
	}

	@Override
	public void setSearchField(ParticipantType value) {
		type = value;
	}

	/**
	 * Orders user conditions by email ignoring case and returns 0 for any other kind; this
	 * instance's email must be non-null.
	 */
	@Override
	public int compareTo(IReqDesc obj) {
		if (!(obj instanceof IMessageRecipientIsUserReqDesc))
			return 0;
		IMessageRecipientIsUserReqDesc oth = (IMessageRecipientIsUserReqDesc)obj;
		String rhs = oth.getEmail(), lhs = this.getEmail();
		return lhs.compareToIgnoreCase(rhs);
	}
	
	/**
	 * Equal only to instances of this class with the same search field, email and match type; id
	 * and display name play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof MessageRecipientIsUserReqDesc))
			return false;
		MessageRecipientIsUserReqDesc oth = (MessageRecipientIsUserReqDesc)obj;
		String rhs = oth.getEmail(), lhs = this.getEmail();
		
		return getSearchField() == oth.getSearchField()			
			&& EqualHelper.equals(lhs, rhs) 
			&& match == oth.getMatchType();
	}
	
	@Override
	public AnyOrAllType getMatchType() {
		return match;
	}

	@Override
	public void setMatchType(AnyOrAllType type) {
		match = type;
	}
	public void setLdapUser(ILdapEntry entry) {
		this.ldapEntry = entry;
	}

	@Override
	public String getId() {
		return this.ldapEntry.getId();
	}

	@Override
	public String getName() {
		return this.ldapEntry.getName();
	}

	@Override
	public String getEmail() {
		return this.ldapEntry.getEmail();
	}

}
