package msh.app.lib.ui.commands;

import msh.lib.base.dispatcher.iface.IDispatchCmd;

/**
 * Asks to select the start page node of the frame tree.
 */
public class CmdSelectStartPageNode implements IDispatchCmd
{
}
