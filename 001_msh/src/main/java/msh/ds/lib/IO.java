/*
 * Holds directory and file name constants, each set once, when the class is initialised, from
 * MiscHelper.getGUID rather than written in source.
 */
package msh.ds.lib;

import msh.lib.base.helpers.MiscHelper;

public class IO {
	public static final String DIRPATH_BIN = MiscHelper.getGUID(); 
	public static final String DIRPATH_LOGS = MiscHelper.getGUID(); 
	public static final String FILENAME_SETTINGS = MiscHelper.getGUID(); 
	public static final String FILENAME_LICENSE = MiscHelper.getGUID();
	public static final String DIRPATH_TEMPLATES = MiscHelper.getGUID();
	public static final String DIRPATH_LDAP = MiscHelper.getGUID();
	public static final String FILENAME_USED_LICENSES = MiscHelper.getGUID();
}
