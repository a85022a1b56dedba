package msh.lib.base;

import java.io.Serializable;

/**
 * A key and its value, e.g. an LDAP attribute name and one of its values.
 */
public class KeyValuePair<K, V> implements Serializable {

	private static final long serialVersionUID = 3017543580347625641L;

	private final K key;
	private final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.format("%s=%s", key, value);
	}
}
