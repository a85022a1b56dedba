package msh.lib.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the system web browser.
 */
public final class WebBrowserHelper {

	private WebBrowserHelper() {
	}

	/**
	 * @throws IOException if the URL is empty or malformed, if this system has no browser support
	 *         through java.awt.Desktop, or if the browser cannot be started.
	 */
	public static void browseUrl(String url) throws IOException {
		if (url == null || url.trim().isEmpty()) {
			throw new IOException("No URL to open.");
		}
		URI uri;
		try {
			uri = new URI(url.trim());
		} catch (URISyntaxException ex) {
			throw new IOException("Invalid URL: " + url, ex);
		}
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("Opening a web browser is not supported on this system. Please open " + url + " manually.");
		}
		Desktop.getDesktop().browse(uri);
	}

}
