/*
 * One boolean check, fetched from the context by the message-count requirements, given a key, a
 * count, a comparison and an interval.
 */
package msh.app.lib.protector.iface;

import msh.app.lib.ComparisonType;
import msh.app.lib.IntervalUnitType;
import msh.lib.base.iface.IContext;

public interface IVariablesCounter {
    public boolean match(IContext context, String pattern, int count, ComparisonType compareType, IntervalUnitType interval);
}
