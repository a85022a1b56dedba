/*
 * Pulls the first text/html part and the first text/plain part out of a message body as decoded
 * strings. proceed puts the message's Content-Type header in front of its raw body bytes, which
 * gives mime4j a complete entity to parse. It then walks the token stream and, at each body of one
 * of the two text types, stores the decoded text through the protected setters that the getters
 * read. The fields keep their values between calls, so calling proceed again on the same instance
 * only fills a part that is still null.
 */
package msh.app.lib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.lib.base.helpers.StreamHelper;
import msh.lib.base.helpers.StringHelper;

import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.EntityState;
import org.apache.james.mime4j.stream.MimeTokenStream;

public class MessageMimeParser {

    private String html = null;

    private String plain = null;

    public void proceed( IMessage message ) throws Exception {

        // The body bytes carry no headers of their own. Without this header line and the blank
        // line after it, the parser could not find the multipart boundary; for example,
        // "multipart/alternative; boundary=b1" lets it split the parts.
        String contentType = "Content-Type: " + MessageHelper.getHeaderValue( message, "Content-Type" ) + "\n\n";

        byte[] bContentType = contentType.getBytes();

        byte[] bMsg = message.getBodyBytes();

        byte[] payload = new byte[ bContentType.length + bMsg.length ];

        System.arraycopy( bContentType, 0, payload, 0, bContentType.length );

        System.arraycopy( bMsg, 0, payload, bContentType.length, bMsg.length );

        MimeTokenStream stream = new MimeTokenStream();

        stream.parse( new ByteArrayInputStream( payload ) );

        EntityState state = stream.getState();

        while ( state != EntityState.T_END_OF_STREAM ) {

            switch ( state ) {

                case T_BODY:

                    BodyDescriptor bodyDescriptor = stream.getBodyDescriptor();

                    String mimeType = bodyDescriptor.getMimeType();

                    // Parts of any other type, such as attachments, are skipped before their
                    // content is read.
                    if ( !StringHelper.equal( mimeType, "text/html" ) && 
                    	 !StringHelper.equal( mimeType, "text/plain" ) )
                        break;

                    String charset = bodyDescriptor.getCharset();

                    InputStream decodedInputStream = stream.getDecodedInputStream();

                    byte[] array = StreamHelper.toByteArray( decodedInputStream );

                    String body = null;
                    
                    // When no charset is declared, the bytes are decoded with the platform default
                    // charset.
                    if( charset != null && !charset.isEmpty() ) 
                    	body = new String( array, charset ); 
                    else 
                    	body = new String( array );

                    // Only the first HTML part is kept, and the break stops an HTML part from also
                    // being tested as plain text.
                    if ( html == null ) {

                        if ( StringHelper.equal( mimeType, "text/html" ) ) {

                        	setHtmlBody( body );

                            break;
                        }
                    }

                    if ( plain == null ) {

                        if ( StringHelper.equal( mimeType, "text/plain" ) ) {

                        	setPlainBody( body );
                        }
                    }

                    break;
            }

            state = stream.next();
        }
    }

    protected void setHtmlBody( String html ) {

        this.html = html;
    }

    protected void setPlainBody( String plain ) {

        this.plain = plain;
    }

    public String getPlainBody() {

        return plain;
    }

    public String getHtmlBody() {

        return html;
    }
}
