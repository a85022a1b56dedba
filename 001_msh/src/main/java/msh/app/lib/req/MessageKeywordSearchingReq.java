/*
 * Checks whether a keyword pattern occurs in a message's subject, its body, or either one, as
 * chosen by the descriptor's searchIn value. proceed sends the work to searchInSubject and
 * searchInBody, which each call RegexHelper.match with the descriptor's pattern type and pattern
 * and log their own Match; proceed only logs Not match. Any exception thrown during the search
 * goes to exception() and ends as false. A searchIn value the switch does not list falls to
 * default and returns false.
 */
package msh.app.lib.req;

import msh.app.lib.MessageMimeParser;
import msh.app.lib.helpers.MessageHelper;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.iface.ReqBase;
import msh.lib.base.helpers.RegexHelper;
import msh.lib.base.html.HtmlParser;
import msh.lib.base.iface.IContext;

public class MessageKeywordSearchingReq extends ReqBase<MessageKeywordSearchingReqDesc>{

	private IMessage message;
	
	public MessageKeywordSearchingReq(IContext ctx, IMessage msg) {
		super(ctx);
		this.message = msg;
	}

	@Override
	public boolean proceed(MessageKeywordSearchingReqDesc desc) {
		
		this.info("Message Keyword Searching requirement.");
		
		try{
			switch( desc.getSearchIn() ){
			
				case BODY:
					if(this.searchInBody(desc))
						return true;
					break;
				case SUBJECT:
					if(this.searchInSubject(desc))
						return true;
					break;
				case SUBJECT_BODY:
					// The || short-circuits, so the body is parsed only when the subject did not
					// match.
					if( searchInSubject(desc) ||
					    searchInBody(desc))
						return true;
					break;
				default:
					break;
			}
		}catch(Exception e){
			this.exception(e);
		}

		this.info("Not match.");
		
		return false;
	}
	
	
	private boolean searchInSubject(MessageKeywordSearchingReqDesc desc){

		String _subject = MessageHelper.getSubject(this.message);
		
		this.info(String.format("Search in subject: '%s'", _subject));
		this.info(String.format("Searching '%s' with %s pattern.",  desc.getPattern(), desc.getSearchPatternType()));
		
		boolean result = RegexHelper.match(desc.getSearchPatternType(), _subject, desc.getPattern());
		
		if(result){
			this.info("Match");
			return true;
		}
		
		return false;
	}

	
	
	/**
	 * Whatever the MIME or HTML parsing throws passes up to proceed, which catches it. The HTML
	 * body is searched first as extracted plain text, then the plain body, and the method returns
	 * true at the first hit. A pattern that appears only in the plain part therefore still matches
	 * after an HTML miss.
	 */
	private boolean searchInBody(MessageKeywordSearchingReqDesc desc) throws Exception {
		
		//
		// parse parts of the message
		//
		
		MessageMimeParser parser = new MessageMimeParser();
		
		parser.proceed(this.message);
		
		String htmlBody = parser.getHtmlBody();
			
		//
		// If html exists, search in its plain text
		//
		
		if(htmlBody != null && !htmlBody.isEmpty()){
			
			HtmlParser htmlParser = new HtmlParser();
			
			htmlParser.proceed(htmlBody);
			
			String text = htmlParser.getPlainText();

			info(String.format("Html, length: %d", text.length()));
			
			info(String.format("Searching '%s' with %s pattern.",  desc.getPattern(), desc.getSearchPatternType()));

			boolean result = RegexHelper.match(desc.getSearchPatternType(), text, desc.getPattern());
			
			if(result){
				this.info("Match.");
				return true;
			}
		}

		//
		// If plain text exists search into plain text
		//

		String plainBody = parser.getPlainBody();
		
		if(plainBody != null && !plainBody.isEmpty()){

			info(String.format("Plain text, length: %d", plainBody.length()));
			
			info(String.format("Searching '%s' with %s pattern.",  desc.getPattern(), desc.getSearchPatternType()));

			boolean result = RegexHelper.match(desc.getSearchPatternType(), plainBody, desc.getPattern());

			if(result){
				this.info("Match.");
				return true;
			}
		}

		// This log only marks the case where both bodies were null or empty; the return is false
		// either way.
		if( (htmlBody == null || htmlBody.isEmpty()) && (plainBody == null || plainBody.isEmpty()) ){
			this.info("Nothing to search. No body.");
		}
		
		return false;
	}
}
