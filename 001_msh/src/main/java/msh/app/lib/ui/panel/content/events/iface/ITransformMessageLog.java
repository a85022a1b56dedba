/*
 * Declares one hook that takes a log message string and returns a string.
 */
package msh.app.lib.ui.panel.content.events.iface;

public interface ITransformMessageLog {
	
	String proceed(String message);
}
