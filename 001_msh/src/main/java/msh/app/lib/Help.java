/*
 * Stores help strings by key and looks them up with a fallback: an unknown key returns the
 * 'url.default' entry, and null only when that is missing too.
 */
package msh.app.lib;

import java.util.HashMap;
import java.util.Map;

import msh.app.lib.iface.IHelp;

/**
 * Help class
 *
 */
public class Help implements IHelp {

    private Map<String, String> definitions = new HashMap<>();

    @Override
    public String get(String key) {
        if (definitions.containsKey(key)) {
            return definitions.get(key);
        }
        if (definitions.containsKey("url.default")) {
            return definitions.get("url.default");
        }
        return null;
    }

    @Override
    public void put(String key, String value) {
        definitions.put(key, value);
    }
}
