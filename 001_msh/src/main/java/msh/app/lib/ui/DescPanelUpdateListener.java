package msh.app.lib.ui;

import java.util.EventListener;

/**
 * Receives the control state an IDescPanel asks its hosting dialog to apply.
 */
public interface DescPanelUpdateListener extends EventListener
{
    void    updateControlsState(DescPanelEvent event);
}
