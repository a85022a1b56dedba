/*
 * Builds a context like the settings daemon's over an empty temporary install folder, then asks
 * LicenseManager for the license and the server token. The logger is a dynamic proxy that formats
 * and records only info calls, so the test can check the line LicenseHelper writes for an invalid
 * license.
 */
package msh.app.license.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import msh.app.lib.license.iface.ILicense;
import msh.app.license.lib.helper.LicenseHelper;
import msh.ds.lib.IO;
import msh.ds.settings.context.EnvContext;
import msh.lib.base.ContextAdapter;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

class LicenseManagerTest {
	@TempDir
	Path installDir;

	/**
	 * Info lines recorded by the proxy logger in context, in call order.
	 */
	private final List<String> logged = new ArrayList<>();

	/** Context as the settings daemon builds it (Entry), with a logger that records info lines. */
	private IContext context() {
		IEnvContext env = new EnvContext(installDir.toString());
		env.put(IO.FILENAME_LICENSE, "license.key");
		IContext ctx = new ContextAdapter();
		ctx.put(IEnvContext.class, env);
		// Formats the first argument with the second as the format arguments; every call returns
		// null.
		ctx.put(ILogger.class, Proxy.newProxyInstance(ILogger.class.getClassLoader(), new Class<?>[] { ILogger.class }, (p, m, a) -> {
			if (m.getName().equals("info")) {
				logged.add(String.format((String) a[0], (Object[]) a[1]));
			}
			return null;
		}));
		return ctx;
	}

	@Test
	void licenseWithoutKeyFileIsInvalidAndLogged() throws Exception {
		IContext ctx = context();
		// The temporary install folder holds no license.key file.
		ILicense license = new LicenseManager(ctx).getLicense();

		assertFalse(license.getValid().getValue());
		assertEquals("License key not present.", license.getValid().getReason());
		LicenseHelper.dumpInfoToLog(ctx, license);
		// The logged line is expected in upper case.
		assertTrue(logged.contains("LICENSE IS INVALID. LICENSE KEY NOT PRESENT."));
	}

	@Test
	void serverTokenHasTokenFormat() {
		String token = new LicenseManager(context()).getServerToken();

		// Expected as two, four and four upper-case hex digits separated by hyphens.
		assertTrue(token.matches("[0-9A-F]{2}-[0-9A-F]{4}-[0-9A-F]{4}"), token);
		// The default token is only the fallback when generation fails.
		assertNotEquals(LicenseManager.LICENSE_DEF_TOKEN, token);
	}
}
