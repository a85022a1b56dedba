package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Asks to repaint the frame tree.
 */
public class CmdRefresh implements IDispatchCmd
{
}
