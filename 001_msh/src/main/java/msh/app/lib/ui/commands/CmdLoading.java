package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Tells that a panel starts (true) or stops (false) waiting for data.
 */
public class CmdLoading implements IDispatchCmd
{
    private final boolean value;

    public CmdLoading(boolean value)
    {
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }
}
