/*
 * Converts an envelope-recipient condition to and from an "env-recipient" element with email and
 * pattern attributes. parse always builds an EnvParticipantReqDesc with ParticipantType.To, and
 * createElement writes only the address and the pattern.
 */
package msh.app.lib.xml.req;

import msh.app.lib.ParticipantType;
import msh.app.lib.req.desc.EnvParticipantReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnvRecipientReqDescXml implements IReqDescXml {

	private static final String ENV_RECIPIENT_NODE = "env-recipient";
	private static final String ENV_RECIPIENT_EMAIL_ATTR = "email";
	private static final String PATTERN_ATTR = "pattern";

	@Override
	public String getNodeName() {
		return ENV_RECIPIENT_NODE;
	}

	@Override
	public IReqDesc parse(Element el) {
		String email = el.getAttribute(ENV_RECIPIENT_EMAIL_ATTR);
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		// The participant type is fixed here because the element carries no attribute for it, so
		// any EnvParticipantReqDesc written by createElement comes back as To.
		return new EnvParticipantReqDesc(email, ParticipantType.To, pat);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		// Returns null for descriptors of another class, so the element name stays tied to
		// EnvParticipantReqDesc.
		if(!(req instanceof EnvParticipantReqDesc))
			return null;
		
		EnvParticipantReqDesc desc = (EnvParticipantReqDesc)req;
		
		Element el = doc.createElement(ENV_RECIPIENT_NODE);
		el.setAttribute(ENV_RECIPIENT_EMAIL_ATTR, desc.getEmailAddress());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPattern().toString());
		return el;
	}

}
