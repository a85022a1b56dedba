package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Tells that a panel starts (true) or stops (false) waiting for data. No handler takes it yet.
 */
public class CmdLoading implements IDispatchCmd
{
    public CmdLoading(boolean value)
    {
    }
}
