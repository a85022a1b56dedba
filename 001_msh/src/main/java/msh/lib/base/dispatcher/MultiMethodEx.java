package msh.lib.base.dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Multiple dispatch by reflection: invoke picks, among the overloads of one method name, the one
 * whose parameter types best fit the runtime types of the arguments. Overloads of any visibility
 * are found, in the class and its superclasses. When no overload fits, invoke does nothing.
 */
public class MultiMethodEx {

	private static final Map<List<Object>, MultiMethodEx> cache = new ConcurrentHashMap<List<Object>, MultiMethodEx>();

	private final List<Method> methods = new ArrayList<Method>();

	private MultiMethodEx(Class<?> clazz, String name) {
		for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
			for (Method method : current.getDeclaredMethods()) {
				// An override in a subclass hides the superclass method with the same parameters.
				if (method.getName().equals(name) && !method.isBridge() && !isHidden(method)) {
					method.setAccessible(true);
					methods.add(method);
				}
			}
		}
	}

	public static MultiMethodEx getMultiMethod(Class<?> clazz, String name) {
		return cache.computeIfAbsent(Arrays.<Object>asList(clazz, name), key -> new MultiMethodEx(clazz, name));
	}

	/**
	 * Calls the best fitting overload on target.
	 *
	 * @return what the overload returned; null when no overload fits
	 * @throws Exception whatever the overload throws
	 */
	public Object invoke(Object target, Object... args) throws Exception {
		Method method = find(args == null ? new Object[] { null } : args);
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw ex;
		}
	}

	private boolean isHidden(Method method) {
		for (Method known : methods) {
			if (Arrays.equals(known.getParameterTypes(), method.getParameterTypes())) {
				return true;
			}
		}
		return false;
	}

	private Method find(Object[] args) {
		Method best = null;
		for (Method method : methods) {
			Class<?>[] types = method.getParameterTypes();
			if (fits(types, args) && (best == null || isMoreSpecific(types, best.getParameterTypes()))) {
				best = method;
			}
		}
		return best;
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int index = 0; index < types.length; index++) {
			if (args[index] == null ? types[index].isPrimitive() : !types[index].isInstance(args[index])) {
				return false;
			}
		}
		return true;
	}

	private static boolean isMoreSpecific(Class<?>[] types, Class<?>[] than) {
		for (int index = 0; index < types.length; index++) {
			if (!than[index].isAssignableFrom(types[index])) {
				return false;
			}
		}
		return true;
	}
}
