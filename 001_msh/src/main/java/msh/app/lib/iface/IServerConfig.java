/*
 * Server settings: a read-only milter SMTP port plus settable diagnostics, message-dump and
 * store-only-errors flags, a subject phrase and a logs-old count.
 */
package msh.app.lib.iface;

import java.io.Serializable;

import msh.lib.base.iface.ICloneable;

public interface IServerConfig extends Serializable, ICloneable<IServerConfig> {
	int getMilterSMTPPort();
	boolean isDiagnosticsEnabled();
	void setDiagnosticsEnabled(boolean value);
	boolean isDumpMessagesEnabled();
	void setDumpMessagesEnabled(boolean value);
	String getPhraseInSubject();
	void setPhraseInSubject(String value);
	int getLogsOld();
	void setLogsOld(int value);
	boolean isStoreOnlyErrors();
	void setStoreOnlyErrors(boolean value);
}
