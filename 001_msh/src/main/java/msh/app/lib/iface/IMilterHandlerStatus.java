/*
 * The outcome a milter handler reports: an R code, an X code, a message and a status type.
 */
package msh.app.lib.iface;

import java.io.Serializable;

public interface IMilterHandlerStatus extends Serializable {
	String getRCode();
	String getXCode();
	String getMessage();
	MilterHandlerStatusType getType();
}
