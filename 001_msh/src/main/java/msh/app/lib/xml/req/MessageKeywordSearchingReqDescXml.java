/*
 * Converts keyword-search request descriptions to and from a msg-keyword-search XML element, with
 * the keyword, pattern type and search scope held as attributes. parse builds a
 * MessageKeywordSearchingReqDesc; createElement writes one back and returns null for any other
 * request kind.
 */
package msh.app.lib.xml.req;

import msh.app.lib.SearchKeywordsInType;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.xml.iface.IReqDescXml;
import msh.lib.base.SearchPatternType;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageKeywordSearchingReqDescXml implements IReqDescXml {

	public MessageKeywordSearchingReqDescXml() {

	}

	private String PATTERN_ATTR = "pattern";
	private String KEYWORD_ATTR = "keyword";
	private String SUBJECT_ATTR = "subject";
	private String KEYWORD_SEARCHIN_ATTR = "search-in";

	@Override
	public String getNodeName() {
		return "msg-keyword-search";
	}

	@Override
	public IReqDesc parse(Element el) {
		SearchPatternType pat = SearchPatternType.fromString(el.getAttribute(PATTERN_ATTR));
		String pattern = el.getAttribute(KEYWORD_ATTR);

		SearchKeywordsInType searchIn = SearchKeywordsInType.BODY; // default
		// A subject attribute equal to "yes" wins and selects subject plus body. Otherwise
		// search-in decides; when that attribute is absent it reaches fromString as an empty
		// string, since DOM getAttribute returns "" for missing attributes.
		if (el.hasAttribute(SUBJECT_ATTR) && StringHelper.equal(el.getAttribute(SUBJECT_ATTR), "yes")) {
			searchIn = SearchKeywordsInType.SUBJECT_BODY;
		}
		else {
			// read searchIn field
			String searchInStr = el.getAttribute(KEYWORD_SEARCHIN_ATTR);
			searchIn = SearchKeywordsInType.fromString(searchInStr);
		}

		return new MessageKeywordSearchingReqDesc(pat, pattern, searchIn);
	}

	@Override
	public Element createElement(Document doc, IReqDesc req) {
		if (!(req instanceof MessageKeywordSearchingReqDesc))
			return null;
		MessageKeywordSearchingReqDesc desc = (MessageKeywordSearchingReqDesc)req;
		Element el = doc.createElement(this.getNodeName());
		el.setAttribute(KEYWORD_ATTR, desc.getPattern());
		el.setAttribute(PATTERN_ATTR, desc.getSearchPatternType().toString());
		// Subject is never written, so a re-parsed element always takes the search-in branch.
		el.setAttribute(KEYWORD_SEARCHIN_ATTR, desc.getSearchIn().toString());

		return el;
	}

}
