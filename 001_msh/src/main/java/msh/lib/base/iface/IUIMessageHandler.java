/*
 * Shows exceptions, messages and confirmation prompts, returning a boolean or an int option
 * result.
 */
package msh.lib.base.iface;

public interface IUIMessageHandler {

    public void showException(Exception ex);
    
    public void showMessageBox(String message);
    
    public boolean showConfirmBox(String message);
    
    public int showConfirmBox(String message, int options);
}
