/*
 * Describes a condition that searches a message for a keyword pattern, together with the matching
 * mode and the part of the message to search. Instances start with exact matching in the body, or
 * are built from explicit values or copied from another instance. clone uses the copy constructor.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.SearchKeywordsInType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class MessageKeywordSearchingReqDesc extends AbstractDescDisplayable implements IReqDesc {

	private static final long serialVersionUID = 7943975980458217725L;
	private SearchPatternType searchPatternType;
	private String pattern;
	private SearchKeywordsInType searchKeywordsIn;
	
	/**
	 * pattern stays null until it is set, and compareTo needs it to be non-null.
	 */
	public MessageKeywordSearchingReqDesc() {
		searchPatternType = SearchPatternType.EXACT;
		searchKeywordsIn = SearchKeywordsInType.BODY;
	}

	public MessageKeywordSearchingReqDesc(MessageKeywordSearchingReqDesc oth) {
		this.searchPatternType = oth.getSearchPatternType();
		this.pattern = oth.getPattern();
		this.searchKeywordsIn = oth.getSearchIn();
	}

	@Override
	public MessageKeywordSearchingReqDesc clone() throws CloneNotSupportedException {
		return new MessageKeywordSearchingReqDesc(this);
	}
	
	public MessageKeywordSearchingReqDesc(SearchPatternType type, String pattern, SearchKeywordsInType in) {
		this.searchPatternType = type;
		this.pattern = pattern;
		this.searchKeywordsIn = in;
	}
	
	/**
	 * Only other keyword conditions are ordered, by pattern using case-sensitive String.compareTo,
	 * so "Zip" sorts before "apple"; any other type returns 0.
	 */
	@Override
	public int compareTo(IReqDesc o) {
		if (!(o instanceof MessageKeywordSearchingReqDesc))
			return 0;
		MessageKeywordSearchingReqDesc oth = (MessageKeywordSearchingReqDesc)o;
		return this.pattern.compareTo(oth.getPattern());
	}

	@Override
	public String getDisplayName() {
		return "Message Subject or Body contains" ;
	}

	/**
	 * Shows the mode, the pattern and the area. If the enums keep their default toString, the
	 * defaults with pattern invoice give "EXACT: invoice, BODY".
	 */
	@Override
	public String getDisplayValue(IServicesContainer data) {
		return String.format("%s: %s, %s", getSearchPatternType().toString(), getPattern(), searchKeywordsIn.toString());
	}

	public SearchPatternType getSearchPatternType() {
		return searchPatternType;
	}

	public void setSearchPatternType(SearchPatternType type) {
		this.searchPatternType = type;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public SearchKeywordsInType getSearchIn() {
		return searchKeywordsIn;
	}

	public void setSearchIn(SearchKeywordsInType in) {
		this.searchKeywordsIn = in;
	}

}
