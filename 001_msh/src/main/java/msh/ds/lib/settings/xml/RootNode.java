/*
 * Converts the complete milter settings to and from a DOM element named msh-disclaimer.
 * createElement writes a version attribute and then appends one child per settings section, each
 * built by its own node class. parse walks the element's direct children, hands each recognised
 * one to the matching node class's parse and stores the result on a new ServerSettings. It then
 * fills an empty HTML or plain positioning list with defaults. The Document is passed on to the
 * signature-settings reader because that reader queries the whole document rather than the element
 * it is given.
 */
package msh.ds.lib.settings.xml;

import java.text.ParseException;

import javax.xml.xpath.XPathExpressionException;

import msh.app.lib.iface.IServerConfig;
import msh.app.lib.iface.ISignatureSettings;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.xml.AbstractNode;
import msh.app.lib.xml.nodes.AccessControlNode;
import msh.app.lib.xml.nodes.LdapXmlNode;
import msh.app.lib.xml.nodes.ServerConfigXmlNode;
import msh.app.lib.xml.nodes.TemplatesNode;
import msh.ds.lib.settings.ServerSettings;
import msh.ds.lib.settings.SignatureSettings;
import msh.ds.lib.settings.iface.IDisclaimerRules;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.iface.ISignatureRules;
import msh.lib.base.VersionInfo;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RootNode extends AbstractNode {

	private static String NAME = "msh-disclaimer";
	private static String VERSION_ATTR = "version";

	public RootNode(Element el) {
		super(el);
	}

	/**
	 * Children are appended in a fixed order: server config, signature rules, disclaimer rules,
	 * templates, LDAP, then signature settings. No access-control child is written, and parse
	 * accepts the children in any order.
	 */
	public static Element createElement(IContext context, Document doc, String ver, IMilterSettings settings) throws Exception {

		Element root = doc.createElement(NAME);
		root.setAttribute(VERSION_ATTR, ver);
		root.appendChild(ServerConfigXmlNode.createElement(doc, settings.getServerConfig()));
		root.appendChild(SignatureRulesNode.createElement(context, doc, settings.getSignatureRules()));
		root.appendChild(DisclaimerRulesNode.createElement(context, doc, settings.getDisclaimerRules()));
		root.appendChild(TemplatesNode.createElement(context, doc, settings.getTemplateDescCollection()));
		root.appendChild(LdapXmlNode.createElement(context, doc, settings.getLdapSettings()));
		// add signature settings
		root.appendChild(SignatureSettingsXmlNode.createElement(context, doc, settings.getSignatureSettings()));

		return root;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NAME);
	}

	public static IMilterSettings parse(IContext context, Document doc, Element el) throws ParseException, XPathExpressionException {
		ServerSettings settings = new ServerSettings();
		// get version
		String version = el.getAttribute(VERSION_ATTR);
		// A missing version attribute makes getAttribute return an empty string, which is still
		// passed to VersionInfo.
		settings.setVersion(new VersionInfo(version));
		// get childs
		NodeList children = el.getChildNodes();
		// Only direct children are examined. If a section appears twice, the later one overwrites
		// the earlier because each branch calls a setter, and elements matching no branch are
		// ignored.
		for (int index = 0; index < children.getLength(); index++) {
			Node child = children.item(index);
			// Text, comment and whitespace nodes between elements are skipped.
			if (!(child instanceof Element))
				continue;
			Element ch = (Element) child;
			if (SignatureRulesNode.is(ch)) {
				// get signature rules
				ISignatureRules signatures = SignatureRulesNode.parse(context, ch);
				settings.setSignatureRules(signatures);
			} else if (DisclaimerRulesNode.is(ch)) {
				// get disclaimer rules
				IDisclaimerRules disclaimerRules = DisclaimerRulesNode.parse(context, ch);
				settings.setDisclaimerCollection(disclaimerRules);
			} else if (TemplatesNode.is(ch)) {
				// get templates
				TemplatesDescCollection templates = TemplatesNode.parse(context, ch);
				settings.setTemplatesDescCollection(templates);
			} else if (ServerConfigXmlNode.is(ch)) {
				// get server config
				IServerConfig serverConfig = ServerConfigXmlNode.parse(ch);
				settings.setServerConfig(serverConfig);
			} else if (AccessControlNode.is(ch)) {
				// ignore this parameter
			} else if (LdapXmlNode.is(ch)) {
				// get ldap settings
				ILdapSettings ldap = LdapXmlNode.parse(context, ch);
				settings.setLdapSettings(ldap);
			} else if (SignatureSettingsXmlNode.is(ch)) {
				// get signature settings
				ISignatureSettings sig = SignatureSettingsXmlNode.parse(context, doc, ch);
				settings.setSignatureSettings(sig);
			}
		}

		// check for empty positioning
		if (settings.getSignatureSettings().getHtmlItems().size() == 0) {
			// An empty positioning list, for example from an html element with no item children,
			// is replaced by the defaults from SignatureSettings, so the returned settings get the
			// default HTML list instead of an empty one. The plain list below is handled the same
			// way.
			settings.getSignatureSettings().setHtmlItems(SignatureSettings.createHtmlDefaults());
		}

		if (settings.getSignatureSettings().getPlainItems().size() == 0) {
			settings.getSignatureSettings().setPlainItems(SignatureSettings.createPlainDefaults());
		}

		return settings;
	}
}
