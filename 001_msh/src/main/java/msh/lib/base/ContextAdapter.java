/*
 * Keeps a registry of objects keyed by class. get first tries an exact key match, then falls back
 * to any key whose interface hierarchy contains the requested type, and returns null when nothing
 * matches.
 */
package msh.lib.base;

import java.util.HashMap;
import java.util.Map;

import msh.lib.base.iface.IContext;

public class ContextAdapter implements IContext {

	private Map<Class<?>, Object> map = new HashMap<Class<?>, Object>();
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> target) {
    	if (map.containsKey(target)) {
    		Object object =  map.get(target);
    		return (T) object;
    	}
    	// HashMap iteration order decides which entry wins when several keys match.
    	for(Class<?> current : map.keySet()) {
    		boolean result = recur(target, current);
    		if (result) {
    			return (T) map.get(current);
    		}
    	}
		return null;
	}

	/**
	 * Walks only interfaces and their super-interfaces, never superclasses: a key of ArrayList
	 * matches Collection, because ArrayList declares List and List extends Collection.
	 */
	private boolean recur(Class<?> target, Class<?> current) {
		Class<?>[] interfaces = current.getInterfaces();
		for(Class<?> iface : interfaces) {
			if (target.equals(iface)) {
				return true;
			}
			boolean result = recur(target, iface);
			if (result) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void put(Class<?> clazz, Object o) {
		// A null value is ignored, which leaves any earlier entry for that class in place.
		if (o == null ) {
    		return;
		}
		if (map.containsKey(clazz)) {
			map.remove(clazz);
		}
		map.put(clazz, o);
	}

	public void remove(Class<?> clazz) {
		if (map.containsKey(clazz)) {
			map.remove(clazz);
		}
	}

}
