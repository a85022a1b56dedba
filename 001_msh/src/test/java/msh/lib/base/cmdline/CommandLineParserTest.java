/*
 * Checks that CommandLineParser keeps only the names it is given. A name followed by a value maps
 * to that value, and a bare flag such as -fetch-ldap is still present. The unlisted -other is
 * dropped together with its value.
 */
package msh.lib.base.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineParserTest {

	@Test
	void valuesFlagsAndMissingArguments() {
		String[] names = { "installdir", "settings-port-in", "fetch-ldap" };
		CommandLineArgs args = new CommandLineParser(new String[] { "-fetch-ldap", "-installdir", "/opt/msh", "-other", "x" }, names)
				.proceed();
		assertEquals("/opt/msh", args.get("installdir"));
		assertTrue(args.containsKey("fetch-ldap"));
		assertFalse(args.containsKey("settings-port-in"));
		assertFalse(args.containsKey("other"));
	}
}
