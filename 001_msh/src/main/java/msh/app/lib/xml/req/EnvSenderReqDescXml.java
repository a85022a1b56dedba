/*
 * Converts an envelope-sender condition to and from an "env-sender" element with email and pattern
 * attributes. parse wraps the email text in an EmailAddress. createElement reads the address
 * through IEnvSenderReqDesc, so any implementation of that interface can be written, not only
 * EnvSenderReqDesc.
 */
package msh.app.lib.xml.req;

import msh.app.lib.EmailAddress;
import msh.app.lib.iface.IEmailAddress;
import msh.app.lib.req.desc.EnvSenderReqDesc;
import msh.app.lib.req.desc.iface.IEnvSenderReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnvSenderReqDescXml implements IReqDescXml {

	private static final String ENV_SENDER_NODE = "env-sender";
	private static final String ENV_SENDER_EMAIL_ATTR = "email";
	private static final String SEARCH_ATTR = "pattern";

	@Override
	public String getNodeName() {
		return ENV_SENDER_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String email = el.getAttribute(ENV_SENDER_EMAIL_ATTR);
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(SEARCH_ATTR));
		// An absent email attribute still produces an EmailAddress, built from the empty string.
		return new EnvSenderReqDesc(new EmailAddress(email), pat);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if(!(req instanceof IEnvSenderReqDesc))
			return null;
		
		IEnvSenderReqDesc desc = (IEnvSenderReqDesc)req;
		
		Element el = doc.createElement(ENV_SENDER_NODE);
		IEmailAddress emailAddress = desc.getEmailAddress();
		// A null address is written as an empty attribute, which parse then turns into an
		// EmailAddress of "" rather than null.
		el.setAttribute(ENV_SENDER_EMAIL_ATTR, emailAddress==null?"":emailAddress.getValue());
		el.setAttribute(SEARCH_ATTR, desc.getSearchType().toString());
		return el;
	}

}
