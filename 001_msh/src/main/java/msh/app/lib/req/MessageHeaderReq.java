/*
 * Decides whether a message's headers satisfy one header condition from the descriptor: present,
 * notPresent, withValue or withoutValue. proceed logs what it tries and scans the headers until
 * the first one whose name matches (for withValue, whose value matches too). It then turns found
 * or not found, together with the type, into a boolean. On success it puts the descriptor class,
 * with a null value, into the MultiRecipientsMapDesc held by the shared context, so later steps
 * can see that this condition matched.
 */
package msh.app.lib.req;

import msh.app.lib.HeaderConditionType;
import msh.app.lib.MultiRecipientsMapDesc;
import msh.app.lib.iface.IMessage;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.iface.IMimeHeaderCollection;
import msh.app.lib.req.desc.iface.IMessageHeaderReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.iface.IContext;

public class MessageHeaderReq extends ReqBase<IMessageHeaderReqDesc> {

	private IMessage message;
	private IContext context;
	
	public MessageHeaderReq(IContext ctx, IMessage message) {
		super(ctx);
		this.context = ctx;
		this.message = message;
	}

	@Override
	public boolean proceed(IMessageHeaderReqDesc req) {
		
		this.info("Header requirement.");
		
		HeaderConditionType type = req.getType();
		
		// The default text serves notPresent and any other type the switch below does not name.
		String msg = String.format("Trying to not match header '%s' with %s pattern.", req.getName(), req.getSearchPattern().toString());
	
		switch( req.getType() ){
		
		case present:
			msg = String.format("Trying to match header '%s' with %s pattern", req.getName(), req.getSearchPattern().toString());
			break;
		case withValue:
			msg = String.format("Trying to match header '%s' with %s pattern value '%s'", req.getName(), req.getSearchPattern().toString(), req.getValue());
			break;
		case withoutValue:
			msg = String.format("Trying to match header '%s' without %s pattern value '%s'", req.getName(), req.getSearchPattern().toString(), req.getValue());
			break;
		default:
			break;
		}
		
		this.info(msg);

		boolean found = false;
		boolean valueOK = false;
		String name;
		String value;
		
		IMimeHeaderCollection mimeHeaders = this.message.getHeaders();

		// Only the first header that reaches found = true is used and the loop breaks there, so
		// for withoutValue only the first name-matching header decides valueOK.
		for (IMimeHeader header : mimeHeaders) {
	
			name = header.getName();
			value = header.getValue();
			this.info(String.format("Processing '%s' with value '%s'", name,
					value.replace("\n", "").trim()));
									
			// name must be matched
			if (req.getType() == HeaderConditionType.notPresent) {
				if (!RegexHelper.match(req.getSearchPattern(), name, req.getName()))
					continue;
			} else {
				if (!RegexHelper.match(req.getSearchPattern(), name, req.getName()))
					continue;
				
				// in order to match value it has to be confirmed
				if (type == HeaderConditionType.withValue
						&& !RegexHelper.match(req.getSearchPattern(), value, req.getValue()))
					continue;
							
				// For withoutValue the value test does not skip the header: it still counts as
				// found, and the value result is kept for the decision below.
				if( type == HeaderConditionType.withoutValue )
					valueOK = RegexHelper.match(req.getSearchPattern(), value, req.getValue());
				
			}
			
			found = true;
			this.info(String.format("Header found '%s' with value '%s'", name, value));
			break;
		}
		
		// The check fails when a header is found under notPresent, or found under withoutValue
		// with a value match. It also fails when nothing is found under present, withValue or
		// withoutValue; every other case falls through to Match. Example: with withoutValue, a
		// matching name and a value that matches the pattern, valueOK is true and the result is
		// false.
		if(found){

			switch(type){
				case withoutValue:
					if(valueOK)
					{
						this.info("Not match.");
						return false;
					}
				break;
				case notPresent:
					this.info("Not match.");
					return false;
				default:
					break;
			}

		}else{
			switch(type){
				case present:
				case withValue:
				case withoutValue:
					this.info("Not match.");
					return false;
				default:
					break;
			}
		}

		MultiRecipientsMapDesc multi = (MultiRecipientsMapDesc)this.context.get(MultiRecipientsMapDesc.class);
		if( multi != null )
			multi.put( IMessageHeaderReqDesc.class, null);
		this.info("Match.");
		return true;
	}
}
