/*
 * Holds the settings of a rule condition that counts messages by sender. The settings are a sender
 * pattern, how that pattern is matched, a threshold count, how the count is compared and the time
 * unit it is counted over. Instances are built empty with defaults, from explicit values, or
 * copied from another instance. clone goes through the copy constructor, and getDisplayValue
 * renders the pattern, comparison and count as one line.
 */
package msh.app.lib.req.desc;

import msh.app.lib.AbstractDescDisplayable;
import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.app.lib.req.iface.IReqDesc;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IServicesContainer;

public class MessageCountBasedOnSenderReqDesc extends AbstractDescDisplayable implements IReqDesc {

	private static final long serialVersionUID = -6790725240194612514L;
	private ComparisonType compareType;
	private SearchPatternType patternType;
	private String email;
	private int count;
	private IntervalUnitType interval;
	
	/**
	 * Defaults are a count of 10 compared with GE, wildcard matching and an hourly interval; email
	 * stays null until setEmail is called.
	 */
	public MessageCountBasedOnSenderReqDesc() {
		count = 10;
		compareType = ComparisonType.GE;
		patternType = SearchPatternType.WILDCARDS;
		interval = IntervalUnitType.HOUR;
	}

	public MessageCountBasedOnSenderReqDesc(SearchPatternType pattern, String email, int v, ComparisonType cmp, IntervalUnitType interval) {
		this.patternType = pattern;
		this.email = email;
		this.count = v;
		this.compareType = cmp;
		this.interval = interval;
	}
	
	/**
	 * Copies each field through the other instance's getters; the email comes from
	 * getEmailPattern.
	 */
	public MessageCountBasedOnSenderReqDesc(MessageCountBasedOnSenderReqDesc oth) {
		this.patternType = oth.getPatternType();
		this.count = oth.getCount();
		this.compareType = oth.getCompareType();
		this.email = oth.getEmailPattern();
		this.interval = oth.getInterval();
	}

	@Override
	public MessageCountBasedOnSenderReqDesc clone() throws CloneNotSupportedException {
		return new MessageCountBasedOnSenderReqDesc(this);
	}
	
	public String getDisplayName() {
		return "Message Counting Based on Sender";
	}

	/**
	 * Returns 0 for every argument, so any ordering treats all count conditions as equal.
	 */
	@Override
	public int compareTo(IReqDesc o) {
		return 0;
	}

	/**
	 * Pattern type and interval are not shown. For example, the defaults with email a@b give "a@b,
	 * ", then the full text of GE, then ": 10".
	 */
	@Override
	public String getDisplayValue(IServicesContainer data) {
		return String.format("%s, %s: %d", this.email, compareType.toStringFull(), count);
	}

	public String getEmailPattern() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ComparisonType getCompareType() {
		return compareType;
	}

	public void setCompareType(ComparisonType compareType) {
		this.compareType = compareType;
	}

	public SearchPatternType getPatternType() {
		return patternType;
	}

	public void setPatternType(SearchPatternType patternType) {
		this.patternType = patternType;
	}

	public IntervalUnitType getInterval() {
		return interval;
	}

	public void setInterval(IntervalUnitType interval) {
		this.interval = interval;
	}

}
