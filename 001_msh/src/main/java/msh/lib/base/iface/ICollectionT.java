/*
 * An iterable, serializable collection contract with adding and removing by item or by index, bulk
 * add and remove, and a membership test.
 */
package msh.lib.base.iface;

import java.io.Serializable;

public interface ICollectionT<T> extends Iterable<T>, Serializable {

	public boolean add(T item);

	public boolean remove(T item);

	public int size();

	public T getAt(int index);

	public void setAt(int index, T item);

	public T removeAt(int index);

	public T getFirst();

	public void addAll(ICollectionT<T> items);

	public void removeAll(ICollectionT<T> items);

	public boolean contains(T item);

}
