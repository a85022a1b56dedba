package msh.lib.base.iface;

/**
 * Additional data handed to rule-editing controls (LDAP settings, templates), looked up by class.
 */
public interface IServicesContainer {

	public <T> T get(Class<T> target);

}
