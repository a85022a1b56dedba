/*
 * Looks up mail aliases by running an external command built from a format template and keeps the
 * address part of each output line. Also holds the SMTP port that other code uses to reach the
 * mail service, which is 25 until set.
 */
package msh.app.lib;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import msh.app.lib.iface.IMTA;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class SendmailMTA implements IMTA {

	private String aliasQuery;

	private int smtpPort = 25;

	public SendmailMTA( final String aliasQuery ) {

		this.aliasQuery = aliasQuery;
	}

	@Override
	public String[] getAliases( final IContext context, final String value ) {

		ILogger logger = ( ILogger )context.get( ILogger.class );

		String[] aliases = null;

		try {

			String command = String.format( this.aliasQuery, value );

			if ( logger != null ) {

				// This formatted string is only logged; the process runs the per-token arguments
				// from buildCommand instead.
				logger.info( "Using query command '%s'...", command );
			}

			Process process = Runtime.getRuntime().exec( buildCommand( value ) );

			process.waitFor();

			BufferedReader stdInput = new BufferedReader( new InputStreamReader( process.getInputStream() ) );

			StringBuilder builder = new StringBuilder();

			String line = null;

			while ( ( line = stdInput.readLine() ) != null ) {

				// Because .+ is greedy, the lookahead keeps the text before the last "..." on the
				// line; for example, "user@host... deliverable" gives "user@host".
				String email = RegexHelper.get( line, "^.+(?=\\.\\.\\.)" );
				
				builder.append( email );
				
				builder.append( "," );
			}

			// The entries are joined with commas and the trailing comma is trimmed before
			// splitting again, so each output line gives one array entry.
			aliases = StringHelper.trimRight( builder.toString(), "," ).split( "," );

			if ( logger != null ) {

				logger.info( "%d entry(ies)", aliases.length );
			}

		} catch ( Exception e ) {

			if ( logger != null ) {

				logger.exception( e );
			}
		}

		// Returns null when starting the command or reading its output throws; the exception is
		// only logged.
		return aliases;
	}

	/**
	 * The template is split on whitespace and each token is formatted with the value on its own,
	 * so a value containing spaces stays one argument.
	 */
	private String[] buildCommand( final String value ) {

		StringTokenizer tokenizer = new StringTokenizer( this.aliasQuery );

		String[] args = new String[ tokenizer.countTokens() ];

		for ( int i = 0; i < args.length; i++ ) {

			args[ i ] = String.format( tokenizer.nextToken(), value );
		}

		return args;
	}

	@Override
	public int getSMTPPort() {

		return smtpPort;
	}

	@Override
	public void setSMTPPort( int port ) {

		this.smtpPort = port;
	}
}
