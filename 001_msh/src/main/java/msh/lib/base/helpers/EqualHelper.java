package msh.lib.base.helpers;

import java.util.Objects;

public class EqualHelper {

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	public static boolean equals(Object lhs, Object rhs) {
		return Objects.equals(lhs, rhs);
	}
}
