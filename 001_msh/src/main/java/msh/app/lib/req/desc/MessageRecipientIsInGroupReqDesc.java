/*
 * Describes a condition that a message recipient belongs to a directory group. It holds which
 * recipient fields to look in, whether any or all recipients must match, and the group's directory
 * entry with its id, name and email. Id, name and email are read through that entry, so
 * setLdapUser replaces all three at once. Copies and clones build a new LdapEntryGroup from the
 * other instance's values, and static helpers turn the field type into wording or into a short
 * comma form such as TO,CC and back.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.AnyOrAllType;
import msh.app.lib.ParticipantType;
import msh.app.lib.ldap.LdapEntryGroup;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.req.desc.iface.IMessageRecipientIsInGroupReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.helpers.EqualHelper;
import msh.lib.base.iface.IServicesContainer;

public class MessageRecipientIsInGroupReqDesc extends AbstractDescDisplayable implements IMessageRecipientIsInGroupReqDesc {

	private static final long serialVersionUID = -631544830483554412L;
	private ParticipantType type;
	private AnyOrAllType match;
	/**
	 * Source of getId, getName and getEmail; it is replaced only by the constructors and
	 * setLdapUser.
	 */
	private ILdapEntry ldapEntry;

	public MessageRecipientIsInGroupReqDesc() {
		this.type = ParticipantType.To;
		this.match = AnyOrAllType.ANY;
		this.ldapEntry = new LdapEntryGroup();
	}

	public MessageRecipientIsInGroupReqDesc(IMessageRecipientIsInGroupReqDesc oth) {
		// Passes email before name, matching the five-argument constructor, which hands them to
		// LdapEntryGroup as name then mail. Whatever entry class the other instance held, the copy
		// gets an LdapEntryGroup.
		this(oth.getId(), oth.getSearchField(), oth.getMatchType(), oth.getEmail(), oth.getName());
	}

	public MessageRecipientIsInGroupReqDesc(String id, ParticipantType type, AnyOrAllType match, String mail, String name) {
		this.type = type;
		this.match = match;
		this.ldapEntry = new LdapEntryGroup(id, name, mail);
	}

	/**
	 * Covers every combination of TO, CC and BCC; any other value, such as Unknown, reads as "in
	 * none fields".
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
	 * Matches the whole string ignoring case, with no trimming, so "to,cc" gives ToCc but "TO, CC"
	 * gives Unknown. It reverses EnumRecipientFieldToBareString, and that method's "unknown" maps
	 * back to Unknown. s must not be null.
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
	public IMessageRecipientIsInGroupReqDesc clone() throws CloneNotSupportedException {
		return new MessageRecipientIsInGroupReqDesc(this);
	}
	@Override
	public String getDisplayValue(IServicesContainer data) {
		return String.format("%s (%s)", getName(), this.getEmail());
	}

	public String getDisplayName() {
		return "Message Recipient - Group";
	}

	/**
	 * Reads the same field as getSearchField, so both pairs of accessors share one value.
	 */
	public ParticipantType getRecipSearchField() {
		return type;
	}

	public void setRecipSearchField(ParticipantType recipField) {
		this.type = recipField;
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

	@Override
	public ParticipantType getSearchField() {
		return type;
	}

	@Override
	public void setSearchField(ParticipantType value) {
		type = value;
	}

	/**
	 * Orders group conditions by email ignoring case; other kinds return 0. This instance's email
	 * must not be null.
	 */
	@Override
	public int compareTo(IReqDesc obj) {
		if (!(obj instanceof IMessageRecipientIsInGroupReqDesc))
			return 0;
		IMessageRecipientIsInGroupReqDesc oth = (IMessageRecipientIsInGroupReqDesc)obj;
		String rhs = oth.getEmail(), lhs = this.getEmail();
		return lhs.compareToIgnoreCase(rhs);
	}
	
	/**
	 * Equal when the other object is this class and the search field, email and match type all
	 * agree; id and name are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof MessageRecipientIsInGroupReqDesc))
			return false;
		IMessageRecipientIsInGroupReqDesc oth = (IMessageRecipientIsInGroupReqDesc)obj;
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
	public void setLdapUser(ILdapEntry item) {
		this.ldapEntry = item;
	}
}
