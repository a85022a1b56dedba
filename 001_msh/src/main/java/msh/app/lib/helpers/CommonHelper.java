/*
 * Static helpers for size rules. One converts a count in a size unit to bytes; the other compares
 * two longs by a comparison type.
 */
package msh.app.lib.helpers;

import msh.app.lib.ComparisonType;
import msh.app.lib.SizeUnit;

public class CommonHelper {
	/**
	 * Multiplies by powers of 1024, so 2 MB gives 2*1024*1024 = 2097152. Any other unit returns
	 * the count unchanged. Long multiplication wraps without error for very large counts.
	 */
	public static long recalculateBytes(long bytes, SizeUnit unit) {
		switch (unit) {
		case KB:
			return bytes * 1024;
		case GB:
			return bytes * 1024 * 1024 * 1024;
		case MB:
			return bytes * 1024 * 1024;
		default:
			return bytes;
		}
	}
	public static boolean checkCmp(long x, long y, ComparisonType type) {
		switch (type) {
		case NE:
			return !(x == y);
		case EQ:
			return (x == y);
		case GE:
			return (x >= y);
		case GT:
			return (x > y);
		case LT:
			return (x < y);
		case LE:
			return (x <= y);
		default:
			throw new UnsupportedOperationException("[INTERNAL ERROR] comparison type out of scope");
		}
	}	
}
