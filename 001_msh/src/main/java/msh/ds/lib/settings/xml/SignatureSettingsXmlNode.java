/*
 * Writes and reads the signature positioning lists: one ordered list of strings for HTML messages
 * and one for plain-text messages. createElement nests them as
 * signature-settings/positioning/html/item and positioning/plain/item, one item element per string
 * in list order. parse reads them back in document order through absolute XPath queries against
 * the whole Document.
 */
package msh.ds.lib.settings.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.xml.AbstractNode;
import msh.ds.lib.settings.SignatureSettings;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SignatureSettingsXmlNode extends AbstractNode {

	private static final String NODE_NAME = "signature-settings";
	private static final String POSITIONING_NAME = "positioning";
	private static final String HTML_NAME = "html";
	private static final String PLAIN_NAME = "plain";

	public SignatureSettingsXmlNode(Element node) {
		super(node);
	}

	/**
	 * The context argument is not used here.
	 */
	public static Element createElement(IContext context, Document doc, ISignatureSettings signatureSettings) {
		Element sigSettings = doc.createElement(NODE_NAME);
		// create positioning
		Element sigPlacement = doc.createElement(POSITIONING_NAME);
		sigSettings.appendChild(sigPlacement);
		// create html placement
		Element html = doc.createElement(HTML_NAME);
		sigPlacement.appendChild(html);
		List<String> htmlItems = signatureSettings.getHtmlItems();
		for (String item : htmlItems) {
			Element htmlItemElement = doc.createElement("item");
			htmlItemElement.setTextContent(item);
			html.appendChild(htmlItemElement);
		}
		// create plain placement
		Element plainElement = doc.createElement(PLAIN_NAME);
		sigPlacement.appendChild(plainElement);
		List<String> plainItems = signatureSettings.getPlainItems();
		for (String item : plainItems) {
			Element plainItemElement = doc.createElement("item");
			plainItemElement.setTextContent(item);
			plainElement.appendChild(plainItemElement);
		}

		return sigSettings;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NODE_NAME);
	}

	public static ISignatureSettings parse(IContext context, Document doc, Element el) throws XPathExpressionException {
		SignatureSettings settings = new SignatureSettings();

		// A new XPathFactory and XPath are created on every call.
		XPath xpath = XPathFactory.newInstance().newXPath();

		// collect html items
		NodeList list = (NodeList) xpath.compile("/msh-disclaimer/signature-settings/positioning/html/item").evaluate(doc, XPathConstants.NODESET);
		// The query is absolute from the document root, so it only finds items when msh-disclaimer
		// is the root element, and the el argument is not consulted. Items under several
		// signature-settings elements all land in this one list.
		ArrayList<String> htmlItems = new ArrayList<String>();
		for (int index = 0; index < list.getLength(); index++) {
			// Each item's value is taken from its first child node, which is the text that
			// setTextContent wrote in createElement.
			String value = list.item(index).getFirstChild().getNodeValue();
			htmlItems.add(value);
		}
		settings.setHtmlItems(htmlItems);

		// collect plain items
		list = (NodeList) xpath.compile("/msh-disclaimer/signature-settings/positioning/plain/item").evaluate(doc, XPathConstants.NODESET);
		// The plain list is read the same way. An absent plain element gives an empty list, which
		// RootNode.parse then replaces with defaults.
		ArrayList<String> plainItems = new ArrayList<String>();
		for (int index = 0; index < list.getLength(); index++) {
			String value = list.item(index).getFirstChild().getNodeValue();
			plainItems.add(value);
		}
		settings.setPlainItems(plainItems);

		return settings;
	}

}
