/*
 * Walks a component tree depth-first, setting each component's enabled flag before recursing into
 * its children; a null array does nothing.
 */
package msh.lib.ui;

import java.awt.Component;
import java.awt.Container;

/**
 * Enables or disables components together with everything they contain.
 */
public final class ComponentRecurEnabler {

	private ComponentRecurEnabler() {
	}

	public static void setEnable(Component[] components, boolean enable) {
		if (components == null) {
			return;
		}
		for (Component component : components) {
			component.setEnabled(enable);
			// Every Swing JComponent is a Container, so the inner parts of composite controls are
			// toggled too.
			if (component instanceof Container) {
				setEnable(((Container) component).getComponents(), enable);
			}
		}
	}

}
