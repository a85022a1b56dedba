/*
 * A changeable holder for server settings. It stores the milter port, the log age in hours, the
 * diagnostics switch, message dumping with the subject phrase that triggers it, and whether only
 * errors are stored. clone builds a new instance through the copy constructor.
 */
package msh.app.lib;

import msh.app.lib.iface.IServerConfig;

public class ServerConfig implements IServerConfig {

	private static final long serialVersionUID = 1098224791941304947L;
	
	/**
	 * Returned by getMilterSMTPPort; starts at 25, the same default the MTA classes use for their
	 * SMTP port.
	 */
	private int milterPort = 25;

	/**
	 * A number of hours, as the setter's parameter name shows; starts at 24.
	 */
	private int logsOld = 24;
	
	private boolean diagnosticsEnabled = false;
	
	private boolean dumpMessagesEnabled = false;
	
	private String phraseInSubject = "DUMPME";
	
	private boolean storeOnlyErrors = false;

	public ServerConfig() {

	}

	/**
	 * Reads its values through the IServerConfig getters, so any implementation of that interface
	 * can be the source.
	 */
	public ServerConfig( final IServerConfig oth ) {

		this.milterPort = oth.getMilterSMTPPort();
		
		this.logsOld = oth.getLogsOld();

		this.dumpMessagesEnabled = oth.isDumpMessagesEnabled();
		
		this.phraseInSubject = oth.getPhraseInSubject();

		this.storeOnlyErrors = oth.isStoreOnlyErrors();
	}

	@Override
	public ServerConfig clone() throws CloneNotSupportedException {

		return new ServerConfig( this );
	}

	@Override
	public int getMilterSMTPPort() {

		return milterPort;
	}

	public void setMilterSMTPPort( final int port ) {

		milterPort = port;
	}
	
	@Override
	public int getLogsOld() {

		return logsOld;
	}

	@Override
	public void setLogsOld( final int hours ) {

		logsOld = hours;
	}

	@Override
	public boolean isDiagnosticsEnabled() {

		return this.diagnosticsEnabled;
	}

	@Override
	public void setDiagnosticsEnabled( final boolean value ) {

		this.diagnosticsEnabled = value;
	}

	@Override
	public boolean isDumpMessagesEnabled() {

		return dumpMessagesEnabled;
	}

	@Override
	public void setDumpMessagesEnabled( boolean value ) {

		dumpMessagesEnabled = value;
	}

	@Override
	public String getPhraseInSubject() {
		
		return phraseInSubject;
	}

	@Override
	public void setPhraseInSubject( String value ) {
		
		phraseInSubject = value;
	}

	@Override
	public boolean isStoreOnlyErrors() {
		
		return storeOnlyErrors;
	}

	@Override
	public void setStoreOnlyErrors( boolean storeOnlyErrors ) {

		this.storeOnlyErrors = storeOnlyErrors;
	}
}
