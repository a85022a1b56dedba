package msh.lib.base.iface;

/**
 * Registry of services keyed by class (usually an interface).
 */
public interface IContext {

	public <T> T get(Class<T> target);

	public void put(Class<?> clazz, Object o);

}
