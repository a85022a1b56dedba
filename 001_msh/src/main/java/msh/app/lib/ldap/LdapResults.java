package msh.app.lib.ldap;

import java.util.HashMap;
import java.util.List;

import msh.lib.base.KeyValuePair;

/**
 * Search results keyed by entry id, each with its attribute name/value pairs.
 */
public class LdapResults extends HashMap<String, List<KeyValuePair>> {

	private static final long serialVersionUID = 1L;

}
