package msh.lib.ui.dlg;

/**
 * How a DlgBase dialog was closed.
 */
public enum DialogResult {
	OK,
	Cancel
}
