/*
 * Builds a debugging string of an object graph by walking fields with reflection. append recurses
 * through arrays and non-JDK objects. An identity map holds the objects on the current path, so a
 * cycle prints as a marker instead of recursing forever.
 */
package msh.lib.base.helpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

public class ReflectHelper {

	/**
	 * The object's fields (its superclasses' too), printed recursively as
	 * "Class{field=value, ...}". JDK types, enums and arrays print as their values; an object
	 * already being printed prints as "Class{...}". Fields inherited from JDK classes are left out.
	 */
	public static String toStringRecursive(Object object) throws IllegalAccessException {
		StringBuilder builder = new StringBuilder();
		append(builder, object, new IdentityHashMap<Object, Object>());
		return builder.toString();
	}

	private static void append(StringBuilder builder, Object object, Map<Object, Object> seen) throws IllegalAccessException {
		if (object == null) {
			builder.append("null");
			return;
		}
		Class<?> clazz = object.getClass();
		if (clazz.isArray()) {
			builder.append('[');
			for (int index = 0; index < Array.getLength(object); index++) {
				if (index > 0) {
					builder.append(", ");
				}
				append(builder, Array.get(object, index), seen);
			}
			builder.append(']');
			return;
		}
		if (clazz.isEnum() || isJdk(clazz)) {
			builder.append(object);
			return;
		}
		builder.append(clazz.getSimpleName()).append('{');
		// The map compares by identity, so two distinct objects that are equal both print in full;
		// only a repeat on the current path prints as a cycle.
		if (seen.put(object, object) != null) {
			builder.append("...}");
			return;
		}
		boolean first = true;
		for (Class<?> current = clazz; current != null && !isJdk(current); current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				// Lets private fields be read. On newer JDKs this can throw for classes in named
				// modules that are not opened.
				field.setAccessible(true);
				builder.append(first ? "" : ", ").append(field.getName()).append('=');
				append(builder, field.get(object), seen);
				first = false;
			}
		}
		// Taken off the path once printed, so a shared child that is reached twice without a cycle
		// prints in full both times.
		seen.remove(object);
		builder.append('}');
	}

	private static boolean isJdk(Class<?> clazz) {
		// The check goes by package name only, so a JDK type such as java.util.ArrayList prints
		// through its own toString instead of being walked here.
		return clazz.getName().startsWith("java.") || clazz.getName().startsWith("javax.");
	}
}
