package msh.lib.base.cmdline;

/**
 * Parses arguments given as "-name value" or as a valueless flag "-name". Only the names passed
 * to the constructor are taken; anything else (unknown names, stray values) is skipped.
 */
public class CommandLineParser {

	private final String[] args;
	private final String[] names;

	public CommandLineParser(String[] args, String[] names) {
		this.args = args == null ? new String[0] : args;
		this.names = names == null ? new String[0] : names;
	}

	public CommandLineArgs proceed() {
		CommandLineArgs result = new CommandLineArgs();
		for (int index = 0; index < args.length; index++) {
			String name = toName(args[index]);
			if (name == null || !isKnown(name)) {
				continue;
			}
			// The next argument is the value unless it is itself an argument name.
			String value = "";
			if (index + 1 < args.length && toName(args[index + 1]) == null) {
				value = args[++index];
			}
			result.put(name, value);
		}
		return result;
	}

	/**
	 * The name without its leading '-', or null when the argument is not a name.
	 */
	private static String toName(String arg) {
		if (arg == null || arg.length() < 2 || arg.charAt(0) != '-') {
			return null;
		}
		return arg.substring(1);
	}

	private boolean isKnown(String name) {
		for (String known : names) {
			if (known.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
