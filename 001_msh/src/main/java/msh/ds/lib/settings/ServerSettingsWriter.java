/*
 * Builds a new DOM document whose single root element RootNode creates from the settings and a
 * three-part version string. It then serializes that document into the file with an identity
 * transformer. Each call rewrites the whole file; nothing is merged with what the file held
 * before.
 */
package msh.ds.lib.settings;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import msh.ds.lib.DEFS;
import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.xml.RootNode;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;

/**
 * Writes milter settings to settings.xml, stamped with the application version.
 */
public class ServerSettingsWriter {

	private final IContext context;
	private final File file;

	public ServerSettingsWriter(IContext context, File file) {
		this.context = context;
		this.file = file;
	}

	public void proceed(IMilterSettings settings) throws Exception {
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
		Document doc = documentBuilder.newDocument();

		doc.appendChild(RootNode.createElement(context, doc, DEFS.APP_VERSION.toString(3), settings));

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// Vendor property that makes the JDK's Xalan-based transformer indent nested elements by
		// four spaces; other transformers may ignore it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		// A StreamResult built on a File writes into that file and replaces its contents.
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
