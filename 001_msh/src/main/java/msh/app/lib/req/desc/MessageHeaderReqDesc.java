/*
 * Describes a rule condition on one message header: its name, an optional value, whether the
 * header must be present or absent or must carry or lack that value, and how the value is matched.
 * Copying reads only the interface getters, so clone yields a new MessageHeaderReqDesc from any
 * IMessageHeaderReqDesc. compareTo orders by header name and then by value, both ignoring case.
 * getDisplayValue builds an HTML fragment whose wording is chosen by the condition type.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.HeaderConditionType;
import msh.app.lib.req.desc.iface.IMessageHeaderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IServicesContainer;

public class MessageHeaderReqDesc extends AbstractDescDisplayable implements IMessageHeaderReqDesc{

	private static final long serialVersionUID = 123869461487042440L;
	
	private HeaderConditionType type;
	private String name, value;
	private SearchPatternType searchPattern;
	
	/**
	 * Defaults to a presence check with exact matching; name and value stay null.
	 */
	public MessageHeaderReqDesc() {
		this.type = HeaderConditionType.present;
		this.searchPattern = SearchPatternType.EXACT;
	}
	
	public MessageHeaderReqDesc(IMessageHeaderReqDesc oth) {
		this.name = oth.getName();
		this.value = oth.getValue();
		this.type = oth.getType();
		this.searchPattern = oth.getSearchPattern();
	}
	
	@Override
	public IMessageHeaderReqDesc clone() throws CloneNotSupportedException {
		return new MessageHeaderReqDesc(this);
	}
	
	/**
	 * Every field ends up taken from the arguments, because the defaults set on the first two
	 * lines are overwritten further down.
	 */
	public MessageHeaderReqDesc(HeaderConditionType type, SearchPatternType p, String name, String value) {
		this.type = HeaderConditionType.present;
		this.searchPattern = SearchPatternType.EXACT;
		this.name = name;
		this.type = type;
		this.value = value;
		this.searchPattern = p;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public HeaderConditionType getType() {
		return type;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void setType(HeaderConditionType type) {
		this.type = type;
	}

	/**
	 * Returns 0 for conditions that are not header conditions. Names are checked first with
	 * StringHelper.equal and, if they differ, ordered ignoring case, so "From" comes before "to".
	 * With equal names, a null own value gives 0; otherwise the two values are compared ignoring
	 * case.
	 */
	@Override
	public int compareTo(IReqDesc o) {
		if (!(o instanceof IMessageHeaderReqDesc))
			return 0;
		IMessageHeaderReqDesc oth = (IMessageHeaderReqDesc)o;
		
		if (! StringHelper.equal(getName(), oth.getName()))
			return getName().compareToIgnoreCase(oth.getName());

		if (getValue() == null)
			return 0;
		
		return getValue().compareToIgnoreCase(oth.getValue());
	}

	@Override
	public String getDisplayName() {
		return "Message Header";
	}

	/**
	 * The switch needs a non-null type, and any type not listed gets the presence wording. For
	 * example, withValue with name X-Flag and value yes gives Have header <b>X-Flag</b> with value
	 * <b>yes</b>, a line break, then the matching mode in bold.
	 */
	@Override
	public String getDisplayValue(IServicesContainer data) {
		String str = "";
		switch (type) {
			case withValue:
				str = String.format("Have header <b>%s</b> with value <b>%s</b><br>Use <b>%s</b>", name, value, this.searchPattern.toStringDisplayable());
				break;
			case notPresent:
				str = String.format("Not have header <b>%s</b><br>Use <b>%s</b>", name, this.searchPattern.toStringDisplayable());
				break;
			case withoutValue:
				str = String.format("Have header <b>%s</b> without value <b>%s</b><br>Use <b>%s</b>", name, value, this.searchPattern.toStringDisplayable());
				break;
			case present:
			default:
				str = String.format("Have header <b>%s</b><br>Use <b>%s</b>", name, this.searchPattern.toStringDisplayable());
				break;
		}
		return str;
	}

	public SearchPatternType getSearchPattern() {
		return searchPattern;
	}

	public void setSearchPattern(SearchPatternType p) {
		this.searchPattern = p;
	}

}
