/*
 * Works out which addresses an autoreply should be sent from and collects them in
 * autoreplySendersList when proceed runs. If the autoreply description asks to always use the
 * default sender, that one address is used and nothing else is read. Otherwise each matched
 * requirement type adds addresses. A sender or header requirement adds every To and Cc participant
 * of the original message, a recipient requirement adds its matched values, and duplicates are
 * skipped. A single-delivery setting then replaces more than one candidate with the configured
 * single-delivery address.
 */
package msh.app.lib;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import msh.app.lib.action.desc.AutoreplyMessageActionDesc;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.AutoreplyDeliveryType;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IParticipant;
import msh.app.lib.iface.IParticipantCollection;
import msh.app.lib.req.desc.iface.IMessageHeaderReqDesc;
import msh.app.lib.req.desc.iface.IMessageRecipientReqDesc;
import msh.app.lib.req.desc.iface.IMessageSenderReqDesc;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

public class MultiRecipientsMatcher {

    /**
     * Keeps insertion order. The two matching branches check contains before each add, so they
     * never add the same address twice.
     */
    private List< String > autoreplySendersList = new Vector< String >();

    private AutoreplyMessageActionDesc autoreply = null;

    private IMessage message = null;
    
    private IContext context = null;

    public MultiRecipientsMatcher( final IContext context, final AutoreplyMessageActionDesc autoreplyDesc, final IMessage originalMessage ) {

        autoreply = autoreplyDesc;

        message = originalMessage;
        
        this.context = context;
    }

	/**
	 * The map links each matched requirement class to the values it matched. Only a recipient
	 * requirement's value list is read; for the sender and header types, only the presence of the
	 * key matters. Keys of any other class are ignored.
	 */
	public void proceed( final Map< Class< ? >, List< String > > matched ) {

        if ( autoreply.isAlwaysSendFromDefaultEmail() ) {

            String email = autoreply.getDefaultSenderEmail();

            info(String.format( "Using for autoresponse default e-mail: '%s'", email ));
            
            autoreplySendersList.add( email );

            return;
        }

        info( "Using for auto response matched recipient(s) e-mail address(es)." );

        Set< Class< ? > > collection = matched.keySet();

        for ( Class< ? > req : collection ) {

            // Classes are compared by identity, so a key counts only if it is exactly one of these
            // interface classes.
            if ( req == IMessageSenderReqDesc.class || req == IMessageHeaderReqDesc.class ) {

            	info( "Sender or Header requirement." );

                IParticipantCollection recipients = new ParticipantCollection();

                recipients.addAll( MessageHelper.getMimeParticipants( message, ParticipantType.To ) );

                recipients.addAll( MessageHelper.getMimeParticipants( message, ParticipantType.Cc ) );

                info(String.format( "Recipients count: '%d'", recipients.size()));
                
                for ( IParticipant r : recipients ) {

                    IEmailAddress emailAddress = r.getEmailAddress();

                    String email = emailAddress.getValue();

                    if ( autoreplySendersList.contains( email ) == false ) {

                    	info(String.format( "Sender for auto response: '%s'", email ));
                    	
                        autoreplySendersList.add( email );
                    }
                }
            }
            else if ( req == IMessageRecipientReqDesc.class ) {

            	info( "Recipient requirement." );            	
            	
                List< String > list = matched.get( req );

                for ( String val : list ) {

                    if ( autoreplySendersList.contains( val ) == false ) {

                    	info(String.format( "Sender for auto response: '%s'", val ));
                    	
                        autoreplySendersList.add( val );
                    }
                }
            }
        }

        // A single candidate is kept as it is even under SendSingle. For example, two collected
        // addresses become just the single-delivery email, while one collected address stays. The
        // default-sender path returns earlier and never reaches this step.
        if ( autoreply.getDeliveryType() == AutoreplyDeliveryType.SendSingle && autoreplySendersList.size() > 1 ) {

        	info(String.format( "Multiple senders and single delivery type is set. Using sender: '%s'",
        			autoreply.getSingleDeliveryEmail() ));
        	
            autoreplySendersList.clear();

            autoreplySendersList.add( autoreply.getSingleDeliveryEmail() );
        }
        else {

        	info(String.format( "Multiple recipients delivery type is set. Count: '%d'",
        			autoreplySendersList.size() ));
        	
        }
    }

    public List< String > getAutoreplySendersList() {

        return autoreplySendersList;
    }

    private void info( final String message ) {
    	
    	// The logger is looked up on every call, so a logger added to the context after
    	// construction is still used.
    	ILogger logger = ( ILogger )context.get( ILogger.class );
    	
		if ( logger == null ) {

			return;
		}
    	
    	logger.info( message );
    }    
}
