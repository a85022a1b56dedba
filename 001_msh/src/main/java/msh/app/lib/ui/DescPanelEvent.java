package msh.app.lib.ui;

import java.util.EventObject;

/**
 * State of the hosting dialog's controls as computed by an IDescPanel.
 */
public class DescPanelEvent extends EventObject
{
    //--------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------------------------------
    /** Whether the dialog's OK button may be pressed. */
    public boolean  enableButtonOK = true;


    //--------------------------------------------------------------------------------------------------
    public DescPanelEvent(Object source)
    {
        super(source);
    }
}
