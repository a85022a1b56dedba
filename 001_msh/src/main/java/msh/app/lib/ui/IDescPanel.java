package msh.app.lib.ui;

import java.awt.event.WindowEvent;
import java.util.ArrayList;

/**
 * Contract of a panel that edits one description (a rule condition or action) inside a dialog
 * with OK and Cancel. The hosting dialog listens for updateControlsState events to enable OK and
 * reads the result back through getDesc once the user confirms.
 */
public interface IDescPanel<T>
{
    /**
     * The description built from the panel's current input.
     */
    T               getDesc();

    /**
     * Several descriptions when the panel edits a list, or null when it edits one.
     */
    ArrayList<T>    getDescList();

    /**
     * Text shown to the user above the panel.
     */
    String          getDescription();

    String          getWindowTitle();

    String          getHelpUrl();

    /**
     * Recomputes the state of the hosting dialog's controls and reports it to the listeners.
     */
    void            updateControlsState();

    /**
     * Called when the hosting window opens; false asks the host not to show it.
     */
    boolean         windowOpened(WindowEvent ev);

    void            addUpdateControlsListener(DescPanelUpdateListener listener);

    void            removeUpdateControlsListener(DescPanelUpdateListener listener);
}
