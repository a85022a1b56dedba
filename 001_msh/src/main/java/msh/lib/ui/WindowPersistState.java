/*
 * Ties a window to a Preferences node. The constructor restores the stored bounds first, then adds
 * listeners that write the bounds on every move or resize, record the maximized flag on a frame's
 * state changes, and flush the node when the window closes. Custom values live in the same node,
 * so a custom key named x, y, width, height or maximized overwrites a bound.
 */
package msh.lib.ui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Keeps a window's position, size and maximized state, plus any custom string values, in the
 * user's java.util.prefs node named after the window class. The stored bounds are applied at
 * construction; with none stored, a window that has no size yet is packed and centred.
 */
public class WindowPersistState {

	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_MAXIMIZED = "maximized";

	private IContext context;
	private Window window;
	private Preferences prefs;

	public WindowPersistState(IContext context, Window window) {
		this.context = context;
		this.window = window;
		// The node path comes from the runtime class name, so all instances of one window class
		// share stored state, and a subclass gets a node of its own.
		this.prefs = Preferences.userRoot().node(window.getClass().getName());

		// Runs before any listener is added, so its own setBounds or pack calls are not written
		// back.
		restore();

		window.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				saveBounds();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				saveBounds();
			}
		});
		// Flushing on both events also covers a window closed by dispose, which fires only
		// windowClosed.
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				flush();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				flush();
			}
		});
		if (window instanceof Frame) {
			window.addWindowStateListener(e -> {
				// Stored as true only when both maximized bits are set; for example,
				// MAXIMIZED_HORIZ alone stores false.
				this.prefs.putBoolean(KEY_MAXIMIZED, (e.getNewState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
			});
		}
	}

	public String getCustomValue(String key, String defaultValue) {
		return this.prefs.get(key, defaultValue);
	}

	public void setCustomValue(String key, String value) {
		this.prefs.put(key, value);
	}

	private void restore() {
		int width = this.prefs.getInt(KEY_WIDTH, 0);
		int height = this.prefs.getInt(KEY_HEIGHT, 0);
		// Both stored sizes must be positive; a width of 800 with a missing height of 0 falls
		// through to packing.
		if (width > 0 && height > 0) {
			this.window.setBounds(this.prefs.getInt(KEY_X, 0), this.prefs.getInt(KEY_Y, 0), width, height);
		} else if (this.window.getWidth() == 0 || this.window.getHeight() == 0) {
			this.window.pack();
			this.window.setLocationRelativeTo(null);
		}
		if (this.window instanceof Frame && this.prefs.getBoolean(KEY_MAXIMIZED, false)) {
			Frame frame = (Frame) this.window;
			// OR keeps the frame's other state bits as they were.
			frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * The bounds of a maximized frame are not stored, so un-maximizing returns to the last normal
	 * bounds.
	 */
	private void saveBounds() {
		// Hidden windows are skipped, so layout changes made before showing do not overwrite the
		// stored bounds.
		if (!this.window.isShowing()) {
			return;
		}
		if (this.window instanceof Frame && (((Frame) this.window).getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
			return;
		}
		Rectangle bounds = this.window.getBounds();
		this.prefs.putInt(KEY_X, bounds.x);
		this.prefs.putInt(KEY_Y, bounds.y);
		this.prefs.putInt(KEY_WIDTH, bounds.width);
		this.prefs.putInt(KEY_HEIGHT, bounds.height);
	}

	private void flush() {
		try {
			// Values set with put are only sure to be stored after a flush; a failure is logged
			// when the context gives a logger, and otherwise dropped.
			this.prefs.flush();
		} catch (BackingStoreException ex) {
			ILogger logger = this.context != null ? this.context.get(ILogger.class) : null;
			if (logger != null) {
				logger.exception(ex);
			}
		}
	}

}
