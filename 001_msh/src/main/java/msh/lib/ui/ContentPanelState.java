package msh.lib.ui;

/**
 * State of a content panel (or of the tree node showing it).
 */
public enum ContentPanelState {
	NORMAL,
	INITIALIZING,
	RECEIVING_DATA,
	ERROR
}
