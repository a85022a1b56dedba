/*
 * Persists a collection of server descriptions to an XML settings file and reads it back. save
 * builds a DOM tree with a root element named after the application, a servers element and one
 * server element per description, then writes it indented. load parses the same file and rebuilds
 * ServerDesc or ServerDescTest objects through parseServerNodes. Both go through getFilePath,
 * which needs an IEnvContext in the context and creates the settings directory when it is missing.
 * Boolean attributes are stored as yes/no strings.
 */
package msh.app.lib.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import msh.app.lib.ServerDescTest;
import msh.lib.base.ServerDesc;
import msh.lib.base.ServerDescCollection;
import msh.lib.base.UserCredentials;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.MiscHelper;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUserCredentials;
import msh.lib.base.iface.IVersionInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LocalAppSettingsProcessor {

	/**
	 * These attribute and element names are shared by save and load; changing one means files
	 * written earlier are no longer read the same way.
	 */
	private final static String ID_ATTR = "id";
	private final static String TEST_ATTR = "test";
	private final static String PASSWORD_ATTR = "password";
	private final static String LOGIN_ATTR = "login";
	private final static String CREDENTIALS_NODE_NAME = "credentials";
	private final static String ANON_ATTR = "anon";
	private final static String PORT_ATTR = "port";
	private final static String ADDRESS_ATTR = "address";
	private final static String SERVER_NODE_NAME = "server";
	private final static String SERVERS_NODE_NAME = "servers";
	private final static String CONNECTED_ATTR = "connected";

	private final IContext ctx;
	private String settingsDirPath;

	/**
	 * Booleans are written as these strings. When loading, anything other than "yes", including a
	 * missing attribute, counts as false.
	 */
	private final static String XML_BOOL_YES = "yes";
	private final static String XML_BOOL_NO = "no";

	public LocalAppSettingsProcessor(IContext ctx, String settingsPath) {
		this.ctx = ctx;
		this.settingsDirPath = settingsPath;
	}

	public void save(IServerDescCollection servers) throws ParserConfigurationException, TransformerException {

		IEnvContext env = (IEnvContext) this.ctx.get(IEnvContext.class);

		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

		Document doc = documentBuilder.newDocument();

		// The root name is the app name lower-cased, with whitespace and ampersands turned into
		// hyphens: "My App & Co" becomes "my-app-&-co" and then "my-app---co". load does not check
		// the root name.
		String rootName = env.getAppName().toLowerCase();
		rootName = rootName.replaceAll("\\s", "-");
		rootName = rootName.replaceAll("&", "-");

		Element root = doc.createElement(rootName);
		IVersionInfo versionInfo = env.getAppVersion();
		root.setAttribute("version", versionInfo.toString(3));

		doc.appendChild(root);

		Element serversElem = doc.createElement(SERVERS_NODE_NAME);

		for (IServerDesc desc : servers) {

			Element serverElem = doc.createElement(SERVER_NODE_NAME);
			serverElem.setAttribute(ADDRESS_ATTR, desc.getAddress());
			serverElem.setAttribute(PORT_ATTR, String.format("%d", desc.getPort()));

			IUserCredentials credentials = desc.getUserCredentials();
			// anon is "yes" exactly when the description has no credentials, and only in that case
			// is the credentials child left out.
			serverElem.setAttribute(ANON_ATTR, credentials == null ? XML_BOOL_YES : XML_BOOL_NO);
			if (credentials != null) {

				Element credentialsElem = doc.createElement(CREDENTIALS_NODE_NAME);
				credentialsElem.setAttribute(LOGIN_ATTR, credentials.getLogin());
				credentialsElem.setAttribute(PASSWORD_ATTR, credentials.getPassword());
				serverElem.appendChild(credentialsElem);
			}

			// The test flag records the runtime type, so load can recreate a ServerDescTest
			// instead of a plain ServerDesc.
			boolean isTest = desc instanceof ServerDescTest;
			serverElem.setAttribute(ID_ATTR, desc.getId());
			serverElem.setAttribute(TEST_ATTR, isTest ? XML_BOOL_YES : XML_BOOL_NO);

			serverElem.setAttribute(CONNECTED_ATTR, desc.isConnected() ? XML_BOOL_YES : XML_BOOL_NO);

			serversElem.appendChild(serverElem);
		}

		root.appendChild(serversElem);

		// XML form write to file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// Sets four-space indentation through the processor-specific indent-amount output
		// property.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		DOMSource source = new DOMSource(doc);

		// getFilePath is called only after the tree is built, so the settings directory is created
		// just before the file is written.
		File file = new File(getFilePath());
		StreamResult result = new StreamResult(file);

		transformer.transform(source, result);
	}

	/**
	 * Returns an empty collection when the file does not exist yet. Parser and I/O errors
	 * propagate to the caller.
	 */
	public IServerDescCollection load() throws ParserConfigurationException, SAXException, IOException {

		ServerDescCollection servers = new ServerDescCollection();

		File file = new File(getFilePath());
		if (!file.exists()) {
			return servers;
		}

		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		// the settings file never needs a DTD; refuse it to keep external entities out
		documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

		Document doc = documentBuilder.parse(file);
		Element rootEl = doc.getDocumentElement();

		// Any root element name is accepted. The first child element named servers is parsed and
		// the rest are ignored; with no such child, the empty collection is returned.
		NodeList children = rootEl.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {

			Node child = children.item(i);
			if (!(child instanceof Element)) {
				continue;
			}

			Element serversElem = (Element) child;
			String nodeName = serversElem.getNodeName();
			if (StringHelper.equal(nodeName, SERVERS_NODE_NAME)) {
				return parseServerNodes(serversElem);
			}
		}

		return servers;
	}

	/**
	 * Reads server children in document order and stops at the first element not named server,
	 * returning only the descriptions collected before it.
	 */
	private IServerDescCollection parseServerNodes(Element serverElements) {

		ServerDescCollection servers = new ServerDescCollection();

		NodeList children = serverElements.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {

			Node child = children.item(i);
			if (!(child instanceof Element)) {
				continue;
			}

			Element serverElement = (Element) child;
			String nodeName = serverElement.getNodeName();
			if (!StringHelper.equal(nodeName, SERVER_NODE_NAME)) {
				return servers;
			}

			String address = serverElement.getAttribute(ADDRESS_ATTR);
			String portAttr = serverElement.getAttribute(PORT_ATTR);
			// A missing port attribute reads as an empty string, and parseInt then throws
			// NumberFormatException out of load.
			int port = Integer.parseInt(portAttr);

			boolean isAnon = StringHelper.equal(serverElement.getAttribute(ANON_ATTR), XML_BOOL_YES);
			boolean isTest = StringHelper.equal(serverElement.getAttribute(TEST_ATTR), XML_BOOL_YES);

			String login = "";
			String password = "";
			
			boolean isConnected = StringHelper.equal(serverElement.getAttribute(CONNECTED_ATTR),XML_BOOL_YES);
			
			// A server without an id attribute gets a newly generated id on each load; the id
			// stays the same across loads only after save writes it back.
			String id = MiscHelper.getGUID(12);
			if(serverElement.hasAttribute(ID_ATTR)) {
				id = serverElement.getAttribute(ID_ATTR);
			}

			NodeList serverChildNodes = serverElement.getChildNodes();
			for (int j = 0; j < serverChildNodes.getLength(); j++) {

				Node serverChildNode = serverChildNodes.item(j);
				if (!(serverChildNode instanceof Element)) {
					continue;
				}

				Element serverChildElement = (Element) serverChildNode;
				String serverChildNodeName = serverChildElement.getNodeName();
				// Credentials are read only when anon is not "yes". If several credentials
				// elements exist, the last one wins.
				if (StringHelper.equal(serverChildNodeName, CREDENTIALS_NODE_NAME) && !isAnon) {
					login = serverChildElement.getAttribute(LOGIN_ATTR);
					password = serverChildElement.getAttribute(PASSWORD_ATTR);
				}
			}

			IUserCredentials credentials = null;
			// A non-anonymous server with no credentials element still gets UserCredentials, with
			// an empty login and password.
			if (!isAnon) {
				credentials = new UserCredentials(login, password);
			}

			IServerDesc desc = null;

			// ServerDescTest takes the connected flag in its constructor, while ServerDesc has it
			// set afterwards.
			if (isTest) {
				desc = new ServerDescTest(address, port, credentials,isConnected);
			} else {
				desc = new ServerDesc(address, port, credentials);
				desc.setConnected(isConnected);
			}

			desc.setId(id);
			servers.add(desc);
		}
		return servers;
	}

	/**
	 * Combines the directory given at construction with the file name from IEnvContext, first
	 * creating the directory tree when it is absent. Throws UnsupportedOperationException when no
	 * IEnvContext is registered.
	 */
	private String getFilePath() {

		IEnvContext env = (IEnvContext) this.ctx.get(IEnvContext.class);
		if (env == null) {
			throw new UnsupportedOperationException("PROVIDE VALID IENVCONTEXT!");
		}

		File file = new File(this.settingsDirPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return FsUtils.combinePath(this.settingsDirPath, env.getAppSettingsFileName());
	}
}
