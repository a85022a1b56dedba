/*
 * Turns a processed message and its processing trace into an XML DOM tree and a summary result,
 * then writes the tree to a file on request. proceed builds both from scratch on each call and
 * stores them in the result and doc fields, so getResult and flush only see the latest message,
 * and flush before any proceed has no document to write. The root message element gets macros,
 * envelope, headers, attachments, processing and status children, in that order.
 */
package msh.app.lib.log;

import java.io.File;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IAttachmentCollection;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.log.iface.EnumProcessingTraceType;
import msh.app.lib.log.iface.IMessageLogCreator;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.app.lib.log.iface.IMessageTraceEntry;
import msh.app.lib.log.iface.MessageLogCreatorResult;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageXmlLogCreator implements IMessageLogCreator
{

	/**
	 * Null until the first proceed call, then replaced on each call.
	 */
	private MessageLogCreatorResult result = null;
	private Document doc;
	
	@Override
	public void proceed(IMessage message,
			IMessageProcessingTrace processingLog) throws ParserConfigurationException {


		// Queue id used in both the XML and the result when the MTA macro "i" is absent.
		String QUEUEID_EMPTY_VALUE = "00000000";
		
		result = new MessageLogCreatorResult();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.newDocument();

		Element root = doc.createElement("message");
		root.setAttribute("id", message.getId());

		result.setMessageId(message.getId());
		
		IMTAMacroCollection mtaMacros = message.getMTAMacros();
		IMTAMacro iMacro = mtaMacros.getMacro("i");
		// The XML keeps the macro value as given, while the result stores it upper-cased.
		root.setAttribute("queueId", (iMacro != null) ? iMacro.getValue() : QUEUEID_EMPTY_VALUE);
		
		// A size of 0 is written as "?" rather than "0".
		root.setAttribute("size", (message.getSize() == 0) ? "?" : String.format("%d", message.getSize()));
		doc.appendChild(root);
		
		Element macros = doc.createElement("macros");
		for (IMTAMacro m : mtaMacros) {
			Element macro = doc.createElement("macro");
			macro.setAttribute("name", m.getName());
			macro.setAttribute("value", m.getValue());
			macros.appendChild(macro);
		}
		root.appendChild(macros);

		Element envelope = doc.createElement("envelope");
		IParticipantCollection envelopeParticipants = message.getEnvelopeParticipants();
		String participants = "";
		for (IParticipant part : envelopeParticipants) {
			
			IEmailAddress email = part.getEmailAddress();
			String type = part.getType().toString();
			// Builds a string such as "TYPE(a@x), TYPE(b@y), ", which is then passed to
			// StringHelper.trimRight with ",".
			participants += String.format("%s(%s), ", type, email.getValue());
		}
		participants = StringHelper.trimRight(participants, ",");
		envelope.setAttribute("participants", participants);
		root.appendChild(envelope);		

		Element headers = doc.createElement("headers");
		IMimeHeaderCollection mimeHeaders = message.getHeaders();
		for (IMimeHeader h : mimeHeaders) {
			Element header = doc.createElement("header");
			header.setAttribute("name", h.getName());
			header.setAttribute("value", h.getValue());
			headers.appendChild(header);
			
			// Header names are checked against "from" and "to" through StringHelper.equal, and
			// each match calls the result setter again.
			if (StringHelper.equal(h.getName(), "from")) {
				result.setFrom(h.getValue()); 
			} else if (StringHelper.equal(h.getName(), "to")) {
				result.setTo(h.getValue());
			}
		}
		root.appendChild(headers);		

		Element attachmentsElement = doc.createElement("attachments");
		IAttachmentCollection attachmentCollection = message.getAttachmentCollection();
		
		// count is the collection size, and total-size is the sum of every attachment size, kept
		// in a long.
		attachmentsElement.setAttribute("count", String.format("%d", attachmentCollection.size()));
		
		long attachTotalSize = 0;
		
		for (IAttachment attachment : attachmentCollection) {
			Element attachElement = doc.createElement("attachment");
			attachElement.setAttribute("filename", attachment.getFileName());
			attachElement.setAttribute("size", String.format("%d", attachment.getSize()));
			// Line feed characters are removed from the content type before it is stored.
			attachElement.setAttribute("content-type", attachment.getContentType().replaceAll("\\n", ""));
			attachmentsElement.appendChild(attachElement);
			
			attachTotalSize += attachment.getSize();
		}
		attachmentsElement.setAttribute("total-size", String.format("%d", attachTotalSize));
		root.appendChild(attachmentsElement);
		
		
		// Overall severity of the trace. warning replaces only info, while exception and trace
		// replace whatever came before, so info, exception, warning ends as exception but info,
		// exception, trace ends as trace.
		EnumProcessingTraceType entryType = EnumProcessingTraceType.info;

		Date startTime = null, endTime = null;
		
		Element processing = doc.createElement("processing");
		for (IMessageTraceEntry entry : processingLog.getEntries()) {
			Element event = doc.createElement("event");
			// Event numbers are written 1-based, while entry numbers are 0-based.
			event.setAttribute("num", String.format("%d", entry.getNumber() + 1));
			event.setAttribute("time", DateHelper.getDateFormat(entry.getDate(), "MM/dd/yyyy HH:mm:ss.SSS"));
			
			// The entry numbered 0 gives the start time and the one numbered size - 1 gives the
			// end time, so the span relies on entries being numbered consecutively from 0.
			if (entry.getNumber() == 0) {
				startTime = entry.getDate();
			}
			if (entry.getNumber() == processingLog.getEntries().size() - 1) {
				endTime = entry.getDate();
			}
			
			String type = "info";
			switch (entry.getType()) {
				case warning:
					type = "warning";
					if (entryType == EnumProcessingTraceType.info) {
						entryType = EnumProcessingTraceType.warning;
					} 
					break;
				case exception:
					type = "exception";
					entryType = EnumProcessingTraceType.exception;
					break;
				case trace:
					type = "trace";
					entryType = EnumProcessingTraceType.trace;
					break;
			default:
				break;
			}
			
			event.setAttribute("type", type);
			event.setTextContent(entry.getValue());
		
			processing.appendChild(event);
		}
		// Elapsed milliseconds between the first and last entries, so 10:00:00.250 to 10:00:01.000
		// gives "750 ms". The value is written to the XML and also stored in the result.
		long time = endTime.getTime() - startTime.getTime();
		processing.setAttribute("time", String.format("%d ms", time));
		root.appendChild(processing);

		Element resultStatus = doc.createElement("status");
		resultStatus.setTextContent(message.getMilterHandlerStatus().getType().toString());
		root.appendChild(resultStatus);
		
		result.setEntryType(entryType);
		result.setProcessingTime(time);
		result.setMilterHandlerStatus(message.getMilterHandlerStatus());
		result.setQueueID(iMacro != null ? iMacro.getValue().toUpperCase() : QUEUEID_EMPTY_VALUE);
	}
	
	@Override
	public MessageLogCreatorResult getResult()
	{
		return result;
	}
	
	@Override
	public void flush(String filePath) throws TransformerException
	{
		TransformerFactory trFactory = TransformerFactory.newInstance();
        Transformer tr = trFactory.newTransformer();       
        tr.setOutputProperty(OutputKeys.INDENT, "yes");
        tr.setOutputProperty(OutputKeys.METHOD, "xml");
        tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        DOMSource source = new DOMSource(doc);
        tr.transform(source, new StreamResult(new File(filePath)));
	}
	
	
}
