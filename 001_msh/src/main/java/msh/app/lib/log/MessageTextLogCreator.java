/*
 * Turns one message and its processing trace into a plain-text report and a summary result.
 * proceed fills a buffer with sections for the message, MTA macros, envelope, headers,
 * attachments, trace entries and milter status. It also records the id, From and To values,
 * overall level, processing time, status and queue id in a MessageLogCreatorResult. flush then
 * writes the buffer to a file and getResult returns the summary; both rely on proceed having run
 * first, since the buffer and result start as null.
 */
package msh.app.lib.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import msh.app.lib.iface.IAttachment;
import msh.app.lib.iface.IMTAMacro;
import msh.app.lib.iface.IMTAMacroCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.log.iface.EnumProcessingTraceType;
import msh.app.lib.log.iface.IMessageLogCreator;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.app.lib.log.iface.IMessageTraceEntry;
import msh.app.lib.log.iface.MessageLogCreatorResult;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.StringHelper;

/**
 * Creates message environment log
 */
public class MessageTextLogCreator implements IMessageLogCreator {

    private MessageLogCreatorResult result = null;
    private StringBuffer sb = null;

    @Override
    public void proceed( final IMessage message, final IMessageProcessingTrace processingLog ) {
        // A new buffer on every call, so calling proceed again drops the previous report.
        this.sb = new StringBuffer( );

        String messageId = message.getId( );
        // The queue id comes from the MTA macro named i, or stays 00000000 when that macro is
        // absent.
        String queueId = "00000000";
        IMTAMacroCollection mtaMacros = message.getMTAMacros( );
        IMTAMacro iMacro = mtaMacros.getMacro( "i" );
        if (iMacro != null) {
            queueId = iMacro.getValue( );
        }
        // A size of 0 is shown as ?.
        String size = message.getSize( ) == 0 ? "?" : Long.toString( message.getSize( ) );

        add( "MESSAGE" );
        add( "id: %s", messageId );
        add( "queueId: %s", queueId, size );
        add( "size: %s", size );
        add( "" );

        add( "MACROS" );
        mtaMacros.forEach( macro -> {
            add( "%s: %s", macro.getName( ), macro.getValue( ) );
        } );
        add( "" );

        add( "ENVELOPE" );
        message.getEnvelopeParticipants( ).forEach( participant -> {
            add( "%s: %s", participant.getType( ).toString( ), participant.getEmailAddress( ).getValue( ) );
        } );
        add( "" );

        String from = "";
        IMimeHeader headerFrom = message.getHeaders( ).getHeader( "From" );
        if (headerFrom != null) {
            from = headerFrom.getValue( );
        }

        String to = "";
        IMimeHeader headerTo = message.getHeaders( ).getHeader( "To" );
        if (headerTo != null) {
            to = headerTo.getValue( );
        }

        add( "HEADERS" );
        message.getHeaders( ).forEach( header -> {
            add( "%s: %s", header.getName( ), header.getValue( ) );
        } );
        add( "" );

        add( "ATTACHMENTS" );
        add( "count: %d", message.getAttachmentCollection( ).size( ) );
        long attachTotalSize = 0;
        for (IAttachment attachment : message.getAttachmentCollection( )) {
            attachTotalSize += attachment.getSize( );
            // Newlines are removed so a folded content type stays on one report line.
            String contentType = attachment.getContentType( ).replaceAll( "\\n", "" );
            add( "filename: %s", attachment.getFileName( ) );
            add( "contentType: %s", contentType );
            add( "type: %s", attachment.getType( ) );
            add( "size: %d", attachment.getSize( ) );
            add( "" );
        }
        add( "totalSize: %d", attachTotalSize );
        add( "" );

        add( "PROCESSING" );
        Date startTime = null;
        Date endTime = null;
        // Overall level: the type of the last exception or trace entry if there is one, otherwise
        // warning if any warning appears, otherwise info; for example info, warning, exception,
        // trace ends as trace.
        EnumProcessingTraceType entryType = EnumProcessingTraceType.info;
        List<IMessageTraceEntry> entries = processingLog.getEntries( );
        Iterator<IMessageTraceEntry> iterator = entries.iterator( );
        while (iterator.hasNext( )) {
            IMessageTraceEntry entry = iterator.next( );
            long number = entry.getNumber( );
            // Start time comes from the entry numbered 0 and end time from the entry numbered size
            // minus 1; with entries 0, 1, 2 these are the first and third, while a single entry 0
            // never sets the end time, since the else branch is skipped.
            if (number == 0) {
                startTime = entry.getDate( );
            } else if (number == (processingLog.getEntries( ).size( ) - 1)) {
                endTime = entry.getDate( );
            }
            String type = "info";
            switch (entry.getType( )) {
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
            String time = DateHelper.getDateFormat( entry.getDate( ), "MM/dd/yyyy HH:mm:ss.SSS" );
            add( "%d. %s %s: %s", number, time, type, entry.getValue( ) );
        }
        long time = 0;
        // With either time missing, the time line is left out and the result records 0 ms.
        if (endTime != null && startTime != null) {
            time = endTime.getTime( ) - startTime.getTime( );
            add( "time: %d ms", time );
            add( "" );
        }

        add( "STATUS" );
        add( "%s", message.getMilterHandlerStatus( ).getType( ).toString( ) );

        this.result = new MessageLogCreatorResult( );
        this.result.setMessageId( messageId );
        this.result.setFrom( from );
        this.result.setTo( to );
        this.result.setEntryType( entryType );
        this.result.setProcessingTime( time );
        this.result.setMilterHandlerStatus( message.getMilterHandlerStatus( ) );
        this.result.setQueueID( queueId );
    }

    @Override
    public MessageLogCreatorResult getResult( ) {
        return this.result;
    }

    @Override
    public void flush( final String filePath ) {
        File file = Paths.get( filePath ).toFile( );
        try (BufferedWriter writer = new BufferedWriter( new FileWriter( file ) )) {
            writer.write( this.sb.toString( ) );
        } catch (IOException ex) {
            throw new RuntimeException( ex.getMessage( ) );
        }
    }

    /**
     * Formats only when arguments are given, so text passed without them, such as a section title,
     * is kept literally, including any %. Results rejected by StringHelper.isNullOrEmpty add
     * nothing, not even a newline, and a formatting error silently drops the line.
     */
    private void add( final String format, final Object... arguments ) {
        try {
            String result;
            if (arguments != null && arguments.length > 0) {
                result = String.format( format, arguments );
            } else {
                result = format;
            }
            if (StringHelper.isNullOrEmpty( result )) {
                return;
            }
            this.sb.append( result );
            this.sb.append( "\n" );
        } catch (Exception e) {
            // ignore
        }
    }
}
