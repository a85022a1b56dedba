/*
 * Lists two time range pattern values, NO and DAILY, and defines no behaviour of its own.
 */
package msh.app.lib;

public enum TimeRangeExPattern {
	NO,
	DAILY;
}
