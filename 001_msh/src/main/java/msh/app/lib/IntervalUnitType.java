/*
 * Names the time unit of an interval, from minute to month, and maps each unit to and from its
 * lowercase English word.
 */
package msh.app.lib;

import msh.lib.base.helpers.StringHelper;

public enum IntervalUnitType {

    MINUTE,
    HOUR,
    DAY,
    WEEK,
    MONTH;

    private static final String WEEK_STR = "week";
    private static final String HOUR_STR = "hour";
    private static final String DAY_STR = "day";
    private static final String MINUTE_STR = "minute";
    private static final String MONTH_STR = "month";

    @Override
    public String toString() {
        switch (this) {
            case DAY:
                return DAY_STR;
            case HOUR:
                return HOUR_STR;
            case WEEK:
                return WEEK_STR;
            case MINUTE:
                return MINUTE_STR;
            case MONTH:
                return MONTH_STR;
            default:
                throw new UnsupportedOperationException("IntervalUnitType");
        }
    }

    /**
     * HOUR is the fallback, so 'hour' needs no check of its own: 'hour', 'year' and any other
     * unmatched string all give HOUR. The round trip fromString(u.toString()) returns u for every
     * unit.
     */
    public static IntervalUnitType fromString(String val) {
        if (StringHelper.equal(val, DAY_STR)) {
            return DAY;
        }
        if (StringHelper.equal(val, WEEK_STR)) {
            return WEEK;
        }
        if (StringHelper.equal(val, MINUTE_STR)) {
            return MINUTE;
        }
        if (StringHelper.equal(val, MONTH_STR)) {
            return MONTH;
        }
        return HOUR;
    }
}
