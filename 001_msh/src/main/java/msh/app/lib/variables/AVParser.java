/*
 * Expands "${name}" placeholders in a string by handing each collected name to the inherited
 * variable lookup for the stored message and format, and can then split the result into
 * space-separated arguments. proceed scans character by character with a three-state machine:
 * plain text, a "$" just seen, and inside a placeholder. A "$" inside a placeholder starts a
 * recursive call with inside set, which returns after the first closing brace and reports through
 * the shared variableLength field how far it read. Context and message are fixed at construction
 * and used on every call.
 */
package msh.app.lib.variables;

import java.util.ArrayList;

import msh.app.lib.iface.IMessage;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.variables.iface.AbstractVariable;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class AVParser extends AbstractVariable {
	private enum State {
		NORMAL,
		VARIABLE,
		SYNTAX,
	}

	/**
	 * Offset of the closing brace within the string given to the current call. A nested call sets
	 * it so the caller can skip the characters that call consumed; the caller then resets it to 0.
	 */
	private int variableLength = 0;
	private IMessage message;
	private IContext context;

	public AVParser(IContext context, IMessage message) {
		this.context = context;
		this.message = message;
	}

	public String proceed(String value, ContentFormat format) {
		return proceed(value, format, false);
	}

	/**
	 * With inside true, returns as soon as the first placeholder closes; the nested-placeholder
	 * branch relies on this.
	 */
	public String proceed(String value, ContentFormat format, boolean inside) {
		if (value == null || value.isEmpty())
			return value;

		State state = State.NORMAL;
		StringBuilder builder = new StringBuilder();
		StringBuilder variable = new StringBuilder();

		for (int index = 0; index < value.length(); ++index) {
			char at = value.charAt(index);

			switch (state) {
			case NORMAL: {
				if (at == '$') {
					state = State.SYNTAX;
				} else {
					builder.append(at);
				}
				break;
			}
			// A "$" not followed by "{" is kept as literal text together with the character after
			// it.
			case SYNTAX: {
				if (at == '{') {
					state = State.VARIABLE;
					variable = new StringBuilder();
				} else {
					state = State.NORMAL;
					builder.append("$");
					builder.append(at);
				}
				break;
			}
			case VARIABLE: {
				if (at == '}') {
					state = State.NORMAL;
					// Example: for the input "${b}}" passed to a nested call, the brace closes at
					// index 3, so variableLength becomes 3.
					variableLength = index;
					String res = super.proceed(message, format, variable.toString());
					builder.append(res);

					info("Replaced variable [%s] with [%s]", variable.toString(), res);

					if (inside)
						return builder.toString();
				} else if (at == '{') {
					state = State.NORMAL;
					builder.append("${");
					builder.append(variable.toString());
				} else if (at == '$') {
					// nested variable: resolve it first and skip the consumed characters
					String val = proceed(value.substring(index), format, true);
					variable.append(val);
					index += variableLength;
					variableLength = 0;
				} else {
					variable.append(at);
				}
				break;
			}
			}
		}

		// A placeholder still open at the end of the input is written back as literal text with a
		// "${" prefix.
		if (state != State.NORMAL) {
			builder.append("${");
			builder.append(variable.toString());
		}

		String args = builder.toString();
		return args;
	}

	public String[] proceedWithSplit(String value, ContentFormat format) {
		String args = proceed(value, format);
		return split(args);
	}

	/**
	 * Splits on single spaces outside double quotes, keeping the quote characters in the tokens.
	 * The VARIABLE state is reused here to mean "inside quotes". Example: `a "b c" d` gives three
	 * tokens: a, "b c" with its quotes, and d. Two adjacent spaces yield an empty token.
	 */
	private String[] split(String args) {
		State state = State.NORMAL;
		args = args.trim();

		ArrayList<String> array = new ArrayList<>();
		StringBuilder builder = new StringBuilder();

		for (int index = 0; index < args.length(); ++index) {
			char c = args.charAt(index);

			switch (state) {
			case NORMAL:
				// The space itself is not appended, because continue skips the append below.
				if (c == ' ') {
					array.add(builder.toString());
					builder = new StringBuilder();
					continue;
				} else if (c == '"') {
					state = State.VARIABLE;
				}
				break;
			case VARIABLE:
				if (c == '"') {
					state = State.NORMAL;
				}
				break;
			default:
				break;
			}

			builder.append(c);
		}

		array.add(builder.toString());
		return array.toArray(new String[array.size()]);
	}

	@Override
	public String getName() {
		return null;
	}

	/**
	 * Logs only when both a context and an ILogger in that context are present; otherwise the
	 * message is dropped.
	 */
	private void info(String format, Object... arguments) {
		if (context == null)
			return;
		ILogger logger = (ILogger) context.get(ILogger.class);
		if (logger == null)
			return;

		logger.info(String.format(format, arguments));
	}
}
