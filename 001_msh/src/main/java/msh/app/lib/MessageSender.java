/*
 * Builds one plain-text message and sends it through an SMTP server on localhost. Callers set the
 * sender, recipient, subject, body and extra headers, then call proceed. proceed checks both
 * addresses, connects on the port from the context's IMTA (25 if none is registered), fills a
 * MimeMessage and sends it. JavaMail's debug trace is collected in memory and written to the
 * logger after the attempt, whether the send worked or threw.
 */
package msh.app.lib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMTA;
import msh.app.lib.iface.IMimeHeader;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

import org.apache.commons.io.IOUtils;

/**
 * Sends a message through the local SMTP service.
 */
public class MessageSender {

	private final IContext context;

	private IEmailAddress from;

	private IEmailAddress to;

	private String subject;

	/**
	 * Starts empty, so the body length logged in proceed is zero when setBody is never called.
	 */
	private String body = "";

	private MimeHeaderCollection headers = new MimeHeaderCollection();

	private ILogger logger;
	
	private int smtpPort = 25;

	public MessageSender( final IContext context ) {

		this.context = context;

		logger = ( ILogger )context.get( ILogger.class );
		
		IMTA mta = ( IMTA )context.get( IMTA.class );

		if ( mta != null ) {

			smtpPort = mta.getSMTPPort(); 		
		}
	}

	/**
	 * Sends the message to 'TO' address.
	 * 
	 * @throws MessagingException
	 *             When setting up sending service exceptions occured.
	 */
	public void proceed() throws MessagingException, GeneralSecurityException {

		// A missing or empty address is rejected before any connection is opened.
		if ( from == null || from.getValue().isEmpty() ) {

			throw new UnsupportedOperationException( "FROM EMAIL ADDRESS NOT VALID" );
		}

		if ( to == null || to.getValue().isEmpty() ) {

			throw new UnsupportedOperationException( "TO EMAIL ADDRESS NOT VALID" );
		}

		Properties props = new Properties();

		props.put( "mail.smtp.host", "localhost" );

		props.put( "mail.smtp.port", Integer.toString( smtpPort ) );

		props.put( "mail.transport.protocol", "smtp" );

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		PrintStream ps = new PrintStream( os );

		Session session = null;

		Transport transport = null;

		try {

			session = Session.getInstance( props, null );

			// The debug output goes to the in-memory stream instead of standard output, so the
			// whole SMTP exchange can be logged as one block in the finally clause.
			session.setDebug( true );

			session.setDebugOut( ps );

			transport = session.getTransport( "smtp" );

			transport.connect();

			MimeMessage message = new MimeMessage( session );

			info(String.format("From: %s", from.getValue()));
			
			message.setHeader( "From", from.getValue() );

			info(String.format("To: %s", to.getValue()));			
			
			message.setRecipients( javax.mail.Message.RecipientType.TO, to.getValue() );

			// This check runs only after the transport has connected; when it throws, the finally
			// block still closes the connection.
			IEnvContext contextEvn = ( IEnvContext )context.get( IEnvContext.class );

			if ( contextEvn == null ) {

				throw new UnsupportedOperationException( "PROVIDE VALID IENVCONTEXT" );
			}

			info(String.format("Date: %s", DateHelper.getDateFormat( contextEvn.getCurrentDate(), "dd/MM/yyyy HH:mm:ss" )));
			
			message.setSentDate( contextEvn.getCurrentDate() );

			info(String.format("Subject: %s", subject));
			
			message.setSubject( subject );

			info(String.format("Body length: %d", body.length()));
		
			message.setText( body );

			// The extra headers are added after the sender, recipients, date, subject and text.
			// addHeader appends a value, so a name that is already set ends up present twice.
			for ( IMimeHeader header : this.headers ) {

				message.addHeader( header.getName(), header.getValue() );
			}

			info("Sending...");
			
			// The recipients are read back from the message, which holds only the single TO
			// address.
			transport.sendMessage( message, message.getAllRecipients() );

			info("Autoreply successfully sent.");
			
		} finally {

			if ( transport != null ) {

				transport.close();
			}

			// The trace is logged after the transport is closed and before the print stream is
			// closed, so it holds everything written during the attempt.
			if ( logger != null ) {

				logger.infoMultiLine( os.toString() );
			}

			if ( ps != null ) {

				ps.close();
			}

			if ( os != null ) {

				IOUtils.closeQuietly( os );
			}
		}
	}

	public void setFrom( IEmailAddress from ) {

		this.from = from;
	}

	public void setTo( IEmailAddress to ) {

		this.to = to;
	}

	public void setSubject( String subject ) {

		this.subject = subject;
	}

	public void setBody( String body ) {

		this.body = body;
	}

	public void addHeader( IMimeHeader mimeHeader ) {

		this.headers.add( mimeHeader );
	}
	
	public void info( final String info ) {

		if ( logger == null ) {

			return;
		}

		logger.info( info );
	}
}
