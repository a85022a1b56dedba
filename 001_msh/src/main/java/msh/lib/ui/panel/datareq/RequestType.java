package msh.lib.ui.panel.datareq;

/**
 * Stage of a data request: REQUEST as sent, UPDATE or ERROR once the backend has answered it.
 */
public enum RequestType {
	REQUEST,
	UPDATE,
	ERROR
}
