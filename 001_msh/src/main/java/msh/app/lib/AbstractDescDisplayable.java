/*
 * Keeps per-locale display names for a displayable item in a map keyed by locale name, and
 * resolves the name to show: the mapped name when the locale has one, otherwise the subclass's
 * getDisplayName. Copies get their own map.
 */
package msh.app.lib;

import java.util.HashMap;

import msh.app.lib.req.iface.IDescDisplayable;

/**
 * AbstractDescDisplayable class
 * 
 * Extend non desc displayable class with desc displayable
 *
 */
public abstract class AbstractDescDisplayable implements IDescDisplayable {

    private HashMap<String, String> map;
    
    public AbstractDescDisplayable() {
        map = new HashMap<String, String>();
    }

    public AbstractDescDisplayable(AbstractDescDisplayable oth) {
        // The map is cloned so later setDisplayName calls on either object don't change the other.
        this.map = (HashMap<String, String>)oth.map.clone();
    }

    public void setDisplayName(String localeName, String displayName) {
        map.put(localeName, displayName);
    }

    public String getDisplayNameUI(String localeName) {
        if (localeName == null || localeName.isEmpty()) {
            return getDisplayName();
        }
        if (map.containsKey(localeName)) {
            return map.get(localeName);
        } else {
            return getDisplayName();
        }
    }

    public boolean isEditable() {
        return true;
    }
}
