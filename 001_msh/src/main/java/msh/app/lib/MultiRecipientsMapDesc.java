package msh.app.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values the conditions matched, per condition type; an auto-reply uses it to pick its senders.
 */
public class MultiRecipientsMapDesc {

	private final Map<Class<?>, List<String>> collection = new HashMap<Class<?>, List<String>>();

	/**
	 * Registers the condition type; a null value adds no entry to its list.
	 */
	public void put(Class<?> req, String value) {
		List<String> list = collection.get(req);
		if (list == null) {
			list = new ArrayList<String>();
			collection.put(req, list);
		}
		if (value != null) {
			list.add(value);
		}
	}

	public Map<Class<?>, List<String>> getCollection() {
		return collection;
	}
}
