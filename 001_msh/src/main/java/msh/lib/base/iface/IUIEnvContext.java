/*
 * Extends IEnvContext with a Swing main frame that can be read and replaced.
 */
package msh.lib.base.iface;

import javax.swing.JFrame;

public interface IUIEnvContext extends IEnvContext {

	public JFrame getMainFrame();

	public void setMainFrame(JFrame frame);

}
