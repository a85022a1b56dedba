/*
 * Thin wrapper over a private ArrayList that keeps insertion order and allows duplicates and
 * nulls. The index methods pass straight through, so an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package msh.lib.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import msh.lib.base.iface.ICollectionT;

/**
 * Serializable list-backed collection; subclasses add their own typed clone().
 */
public class CollectionT<T> implements ICollectionT<T> {

	private static final long serialVersionUID = 2983657437425474637L;

	private final List<T> items = new ArrayList<T>();

	public CollectionT() {
	}

	@Override
	public boolean add(T item) {
		return items.add(item);
	}

	@Override
	public boolean remove(T item) {
		// Removes only the first equal element; removeAll is the call that removes every copy.
		return items.remove(item);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public T getAt(int index) {
		return items.get(index);
	}

	@Override
	public void setAt(int index, T item) {
		items.set(index, item);
	}

	@Override
	public T removeAt(int index) {
		return items.remove(index);
	}

	@Override
	public T getFirst() {
		// Returns null for an empty collection, which cannot be told apart from a stored null
		// first item.
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public void addAll(ICollectionT<T> oth) {
		for (T item : oth) {
			items.add(item);
		}
	}

	@Override
	public void removeAll(ICollectionT<T> oth) {
		for (T item : oth) {
			// Repeats until no copy is left: [a, b, a] minus [a] leaves [b].
			while (items.remove(item)) {
			}
		}
	}

	@Override
	public boolean contains(T item) {
		return items.contains(item);
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
