/*
 * Checks that VersionInfo compares parts as numbers, so 1.8.89 sorts before 1.10.0, and that an
 * empty string equals 0.0.0.
 */
package msh.lib.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

	@Test
	void ordering() {
		assertEquals(-1, new VersionInfo("1.8.89").compareTo(new VersionInfo("1.10.0")));
		assertEquals(1, new VersionInfo("2.0.0").compareTo(new VersionInfo("1.99.99")));
		assertEquals(0, new VersionInfo("").compareTo(new VersionInfo("0.0.0")));
	}
}
