/*
 * Converts the server settings between an IServerConfig and a "config" XML element with three
 * children: diagnostics, milter-smtp and dump-messages. createElement always writes all three
 * children. parse reads them back into a fresh ServerConfig and matches children by element name,
 * so their order does not matter. Booleans are stored as the strings "yes" and "no", and numbers
 * as decimal text.
 */
package msh.app.lib.xml.nodes;

import msh.app.lib.ServerConfig;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerConfigXmlNode extends AbstractNode {

	private static final String MILTER_SMTP = "milter-smtp";
	private static final String EL_DIAGNOSTICS = "diagnostics";
	/**
	 * Element name shared by createElement and is, so both agree on which element holds the
	 * settings.
	 */
	private static String NAME = "config";
	
	public ServerConfigXmlNode(Element node) {
		super(node);
	}

	public static Element createElement(Document doc, IServerConfig config) {
		Element configElement = doc.createElement(NAME);
		Element diagnosticsElement = doc.createElement(EL_DIAGNOSTICS);
		diagnosticsElement.setAttribute("enable", String.format("%s", config.isDiagnosticsEnabled()?"yes":"no"));
		diagnosticsElement.setAttribute("only-errors", String.format("%s", config.isStoreOnlyErrors()?"yes":"no"));
		// The size attribute carries getLogsOld and is read back into setLogsOld by parse.
		diagnosticsElement.setAttribute("size", String.format("%d", config.getLogsOld()));		
		
		configElement.appendChild(diagnosticsElement);

		Element el = doc.createElement(MILTER_SMTP);
		el.setAttribute("port", Integer.toString(config.getMilterSMTPPort()));
		configElement.appendChild(el);
		
		Element dumpMessagesElement = doc.createElement("dump-messages"); 
		dumpMessagesElement.setAttribute("enable", config.isDumpMessagesEnabled()?"yes":"no");
		dumpMessagesElement.setAttribute("subject", config.getPhraseInSubject());
		configElement.appendChild(dumpMessagesElement);
		
		return configElement;
	}

	/**
	 * Lets a caller check an element's name before handing it to parse.
	 */
	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), NAME);
	}

	/**
	 * Text nodes, comments and unknown child elements are skipped, and any child that is absent
	 * leaves that setting as a new ServerConfig holds it.
	 */
	public static IServerConfig parse(Element el) {
		ServerConfig config = new ServerConfig(); 
		
		NodeList children = el.getChildNodes();
		for(int index = 0; index < children.getLength(); ++index) {
			Node child = children.item(index);
			if(child instanceof Element) {
				Element ch = (Element)child;
				String name = ch.getNodeName();
				if (StringHelper.equal(name, EL_DIAGNOSTICS)) {
					// Any enable value other than "yes", including an absent attribute, turns
					// diagnostics off.
					boolean enable = StringHelper.equal(ch.getAttribute("enable"), "yes");
					// getAttribute yields an empty string when size is missing, and
					// Integer.parseInt then throws NumberFormatException, which ends the whole
					// parse.
					int size = Integer.parseInt(ch.getAttribute("size"));
					boolean onlyErrors = StringHelper.equal(ch.getAttribute("only-errors"), "yes");
					
					config.setDiagnosticsEnabled(enable);
					config.setLogsOld(size);
					config.setStoreOnlyErrors(onlyErrors);
				} else if(StringHelper.equal(name, ServerConfigXmlNode.MILTER_SMTP)) {
					// As with size, a missing or non-numeric port throws NumberFormatException.
					int port = Integer.parseInt(ch.getAttribute("port"));
					config.setMilterSMTPPort(port);
				}
				else if(StringHelper.equal(name, "dump-messages")){
					boolean enable = StringHelper.equal(ch.getAttribute("enable"), "yes");
					// An absent subject attribute is stored as an empty string.
					String subject = ch.getAttribute("subject");
					
					config.setDumpMessagesEnabled(enable);
					config.setPhraseInSubject(subject);
				}
			}
		}
		
		return config;
	}

}
