/*
 * Reads headers, MTA macros and participants from a message, rebuilds JavaMail MimeMessage objects
 * from its body bytes and headers, and lists its attachments. Header and macro lookups return
 * null, or an empty subject, when either the collection or the entry is missing.
 * scanForAttachments builds a MimeMessage through prepareMimeMessage. It then either reports a
 * single non-multipart part or walks the multipart tree recursively through
 * scanForAttachmentsInternal, recording file name, size, content type, transfer encoding and
 * disposition for each part.
 */
package msh.app.lib.helpers;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import msh.app.lib.Attachment;
import msh.app.lib.AttachmentCollection;
import msh.app.lib.EmailAddress;
import msh.app.lib.Message;
import msh.app.lib.Participant;
import msh.app.lib.ParticipantCollection;
import msh.app.lib.ParticipantType;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.lib.base.helpers.StringHelper;

import org.apache.commons.io.IOUtils;

public class MessageHelper {

	/**
	 * Falls back to an empty string rather than null when there are no headers or no subject
	 * header.
	 */
	public static String getSubject(IMessage message)
	{
		String result = "";
		IMimeHeaderCollection mimeHeaders = message.getHeaders();
		
		if(mimeHeaders == null)
			return result;
		
		IMimeHeader header = mimeHeaders.getHeader("subject");
		
		if (header == null)
			return result;

		return header.getValue();
	}

	public static String getHeaderValue(IMessage message, String name)
	{
		IMimeHeaderCollection mimeHeaders = message.getHeaders();
		
		if(mimeHeaders == null)
			return null;
		
		IMimeHeader header = mimeHeaders.getHeader(name);
		
		if (header == null)
			return null;

		return header.getValue();
	}

	public static String getMacroValue(IMessage message, String name)
	{
		IMTAMacroCollection mtaMacros = message.getMTAMacros();
		
		if(mtaMacros == null)
			return null;
		
		IMTAMacro macro = mtaMacros.getMacro(name);
		
		if (macro == null)
			return null;

		return macro.getValue();
	}
	
	/**
	 * Returns the first envelope participant of type From, or null when there is none. The
	 * envelope collection itself must not be null.
	 */
	public static IEmailAddress getEnvelopeSenderEmailAddress(IMessage message)
	{
		if(message == null)
			return null;
		
		IParticipantCollection envelopeParticipants = message.getEnvelopeParticipants();
		for(IParticipant part: envelopeParticipants)
		{
			if(part.getType() != ParticipantType.From)
				continue;			
			
			return part.getEmailAddress();
		}
		
		return null;
	}

	/**
	 * From, To and Cc are parsed from the matching header, split on commas outside quotes. The
	 * combined types concatenate the results of recursive calls. Unknown or any unlisted type
	 * throws.
	 */
	public static IParticipantCollection getMimeParticipants(IMessage msg, ParticipantType type)
	{
		IMimeHeaderCollection headers = msg.getHeaders();
		IParticipantCollection collection = new ParticipantCollection();
		
		ParticipantType pt = ParticipantType.Unknown;
		
		IMimeHeader header = null;
		
		switch(type)
		{
		case From:
			header = headers.getHeader("from");
			pt = ParticipantType.From;
			break;
		case To:
			header = headers.getHeader("to");
			pt = ParticipantType.To;
			break;
		case Cc:
			header = headers.getHeader("cc");
			pt = ParticipantType.Cc;
			break;
		case Bcc:
			// Bcc is derived rather than read from a header. The Cc list is retyped to To before
			// both lists are removed from the envelope To recipients, and what remains is re-added
			// with type Bcc.
			IParticipantCollection to, cc, bcc;
			to = getMimeParticipants(msg, ParticipantType.To);
			cc = getMimeParticipants(msg, ParticipantType.Cc);
			for(IParticipant ccPart: cc)
			{
				Participant p = (Participant)ccPart;
				p.setField(ParticipantType.To);
			}
			bcc = new ParticipantCollection();

			// Bcc recipients are envelope recipients not listed in To or Cc
			bcc.addAll(msg.getEnvelopeParticipants(ParticipantType.To));
			bcc.removeAll(to);
			bcc.removeAll(cc);

		    for(IParticipant part: bcc)
		    	collection.add(new Participant(ParticipantType.Bcc, part.getEmailAddress()));
			break;
		case CcBcc:
			collection.addAll(getMimeParticipants(msg, ParticipantType.Cc));
			collection.addAll(getMimeParticipants(msg, ParticipantType.Bcc));
			break;
		case ToBcc:
			collection.addAll(getMimeParticipants(msg, ParticipantType.To));
			collection.addAll(getMimeParticipants(msg, ParticipantType.Bcc));
			break;
		case ToCc:
			collection.addAll(getMimeParticipants(msg, ParticipantType.To));
			collection.addAll(getMimeParticipants(msg, ParticipantType.Cc));
			break;
		case ToCcBcc:
			collection.addAll(getMimeParticipants(msg, ParticipantType.To));
			collection.addAll(getMimeParticipants(msg, ParticipantType.Cc));
			collection.addAll(getMimeParticipants(msg, ParticipantType.Bcc));
			break;
		case Unknown:
		default:
			throw new UnsupportedOperationException("Unknown participant type.");
		}
		
		// The Bcc and combined types leave header null and return here. A missing From, To or Cc
		// header yields an empty collection.
		if(header == null)
			return collection;
		
		// A quoted display name that contains a comma stays in one entry instead of being split.
		String[] values = StringHelper.splitWithQuoted(header.getValue(), ',');
		
		for(String s: values)
			collection.add(new Participant(pt, new EmailAddress(s)));
		
		return collection;
	}

	/**
	 * The bytes begin with a newline, so parsing them yields no headers. Every header therefore
	 * comes from msg's collection, and saveChanges then updates derived headers such as
	 * Message-ID.
	 */
	public static MimeMessage prepareMimeMessageEx(IMessage msg) throws MessagingException
	{
		byte[] bodyBytes = msg.getBodyBytes();
		
		if( (bodyBytes == null) || (bodyBytes.length == 0) )
		{
			// A null or empty body becomes a single zero byte. That byte is then prefixed with a
			// newline, which gives the two bytes newline and zero.
			bodyBytes = new byte[1];
		}
		
		// the body must start with a newline to separate it from the headers
		if( bodyBytes[0] != (byte)'\n' )
		{
			byte[] result = new byte[bodyBytes.length + 1];
			result[0] = '\n';
			System.arraycopy(bodyBytes, 0, result, 1, bodyBytes.length );
			bodyBytes = result;
		}
		
		MimeMessage mimeMessage = null;
		ByteArrayInputStream istream = new ByteArrayInputStream(bodyBytes);
		
		try
		{
			mimeMessage = new MimeMessage(null, istream);
			
			for(IMimeHeader header: msg.getHeaders())
			{
				mimeMessage.addHeader(header.getName(), header.getValue());
			}
			mimeMessage.saveChanges();			
		}
		finally
		{
			IOUtils.closeQuietly(istream);
		}
		
		return mimeMessage;		
	}
	
	/**
	 * Unlike prepareMimeMessageEx, this sets only the three content headers. Content-Disposition
	 * is skipped when it is null or empty, but the type and encoding are passed to addHeader as
	 * given.
	 */
	public static MimeMessage prepareMimeMessage(byte[] bodyBytes, String contentType, String contentTransferEncoding, String contentDisposition) throws Exception
	{
		final String CONTENT_TYPE = "Content-Type";
		final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
		final String CONTENT_DISPOSITION = "Content-Disposition";
		Session session = null;
		
		if( (bodyBytes == null) || (bodyBytes.length == 0) )
		{
			bodyBytes = new byte[1];
		}
		
		// the body must start with a newline to separate it from the headers
		if( bodyBytes[0] != (byte)'\n' )
		{
			byte[] result = new byte[bodyBytes.length + 1];
			result[0] = '\n';
			System.arraycopy(bodyBytes, 0, result, 1, bodyBytes.length );
			bodyBytes = result;
		}
		
		MimeMessage mimeMessage = null;
		ByteArrayInputStream istream = new ByteArrayInputStream(bodyBytes);
		
		try
		{
			mimeMessage = new MimeMessage(session, istream);
			
			mimeMessage.addHeader(CONTENT_TYPE, contentType);
			mimeMessage.addHeader(CONTENT_TRANSFER_ENCODING, contentTransferEncoding);
			
			if (!StringHelper.isNullOrEmpty(contentDisposition))
			{
				mimeMessage.addHeader(CONTENT_DISPOSITION, contentDisposition);
			}
			mimeMessage.saveChanges();			
		}
		finally
		{
			IOUtils.closeQuietly(istream);
		}
		
		return mimeMessage;
	}

	/**
	 * Body and content headers are copied from msg, and each header lookup returns null when that
	 * header is absent.
	 */
	public static MimeMessage prepareMimeMessage(IMessage msg) throws Exception
	{
		byte[] body = msg.getBodyBytes();

		String contentType = getHeaderValue(msg, "Content-Type");
		String contentTransferEncoding = getHeaderValue(msg, "Content-Transfer-Encoding");
		String contentDisposition = getHeaderValue(msg, "Content-Disposition");
		
		return prepareMimeMessage(body, contentType, contentTransferEncoding, contentDisposition);
	}

	
	/**
	 * Any failure while parsing or scanning is reported as a trace warning and yields an empty
	 * collection.
	 */
	public static IAttachmentCollection scanForAttachments(IMessageProcessingTrace trace, Message message)
	{
		IAttachmentCollection result = new AttachmentCollection();
		
		try
		{
			MimeMessage msg = prepareMimeMessage(message);
			if( msg == null )
				return result;
			
			// A single-part message counts as one attachment only when its disposition is
			// attachment or inline, ignoring case. Its file name is taken from the raw header
			// text.
			if (!msg.isMimeType("multipart/*"))
			{
				String disposition = msg.getDisposition();
				if ( (disposition == null) ||
					!(disposition.equalsIgnoreCase("attachment")
	           		|| disposition.equalsIgnoreCase("inline")) )
				{
					return result;
				}
				
				String contentDisposition = getHeaderValue(message, "Content-Disposition");
				String fileName = getFileNameFromDisposition(contentDisposition);
				
				
				int size = msg.getSize();
				String contentType = msg.getContentType();
				String contentTransferEncoding = msg.getEncoding();
				
				Attachment attach = new Attachment();
				attach.setFileName(fileName);
				attach.setSize(size);
				attach.setContentType(contentType);
				attach.setContentTransferEncoding(contentTransferEncoding);
				attach.setType(disposition);
				
				result.add(attach);				
				
				return result;
			}

			Multipart mp = (Multipart) msg.getContent();
			result = scanForAttachmentsInternal(trace, mp);

		}
		catch(Exception ex)
		{
			trace.warning(ex.getMessage());
		}

		return result;
	}


	/**
	 * Returns the text between filename=" and the next quote, so attachment; filename="a.txt"
	 * gives a.txt. The match is case-sensitive. An unquoted name gives an empty string. So does a
	 * missing closing quote, because end becomes -1 and the exception from substring is swallowed.
	 */
	public static String getFileNameFromDisposition(String contentDisposition)
	{
		String result = StringHelper.empty();
		if (StringHelper.isNullOrEmpty(contentDisposition))
			return result;
		
		int begin = 0;
		final String FILENAME = "filename=\"";
		
		begin = contentDisposition.indexOf(FILENAME);
		if (begin < 0)
			return result;
		begin += FILENAME.length();
		
		int end = contentDisposition.indexOf("\"", begin);
		
		try
		{
			result = contentDisposition.substring(begin, end);
		}
		catch (java.lang.StringIndexOutOfBoundsException ex)
		{
			
		}
		
		return result;
	}
	
	/**
	 * Recurses into nested multiparts and skips parts without a disposition. A MessagingException
	 * on one part is traced as a warning so the remaining parts are still scanned, while other
	 * exceptions propagate to scanForAttachments.
	 */
	private static IAttachmentCollection scanForAttachmentsInternal(IMessageProcessingTrace trace, Multipart mp) throws Exception
	{
		IAttachmentCollection collection = new AttachmentCollection();
		
		for (int index=0; index < mp.getCount(); index++)
		{
			try
			{
				BodyPart bp = mp.getBodyPart(index);
				if (bp.isMimeType("multipart/*"))
				{
					collection.addAll(scanForAttachmentsInternal(trace, (Multipart)bp.getContent()));
					continue;
				}
				
				String disposition = bp.getDisposition();
				
				if (disposition == null)
					continue;
								
				String bpContentType = bp.getContentType();
				
				if (bpContentType != null)
				{
					// Keeps only the media type before the first semicolon, so text/plain;
					// charset=utf-8 becomes text/plain.
					String[] contentTypeSplit = bpContentType.split(";");
					if ( (contentTypeSplit != null) && (contentTypeSplit.length != 0) )
						bpContentType = contentTypeSplit[0];
				}
				
				String fileName = bp.getFileName();
				if (fileName != null)
				{
					try {
						// An encoded-word file name is decoded. If decoding fails, the raw name is
						// kept and the exception is traced.
						fileName = MimeUtility.decodeText(fileName);
					} catch (UnsupportedEncodingException ex)
					{
						trace.exception(ex);
					}
				}
				else
				{
					fileName = "";
				}

				int size = bp.getSize();
				String[] header = bp.getHeader("Content-Transfer-Encoding");
				String contentTransferEncoding = null;
				// The transfer encoding is recorded only when exactly one such header exists; none
				// or several leave it null.
				if ((header != null) && (header.length == 1))
					contentTransferEncoding = header[0];
				Attachment attach = new Attachment();
				attach.setFileName(fileName);
				attach.setSize(size);
				attach.setContentType(bpContentType);
				attach.setContentTransferEncoding(contentTransferEncoding);
				attach.setType(disposition);
				
				collection.add(attach);				
			}
			catch(MessagingException ex)
			{
				trace.warning("Cannot scan attachment! %s", ex.getMessage());
			}
		}
		
		return collection;
	}


}
