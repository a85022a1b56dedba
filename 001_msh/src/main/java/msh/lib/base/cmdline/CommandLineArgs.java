package msh.lib.base.cmdline;

import java.util.HashMap;

/**
 * Parsed command line: argument name (without the leading '-') to its value. A flag given
 * without a value maps to an empty string, so containsKey tells whether it was given.
 */
public class CommandLineArgs extends HashMap<String, String> {

	private static final long serialVersionUID = -6342791946404811123L;

}
