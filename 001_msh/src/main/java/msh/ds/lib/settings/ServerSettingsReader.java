package msh.ds.lib.settings;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import msh.ds.lib.settings.iface.IMilterSettings;
import msh.ds.lib.settings.xml.RootNode;
import msh.lib.base.iface.IContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads settings.xml (root element msh-disclaimer) into milter settings.
 */
public class ServerSettingsReader {

	private final IContext context;
	private final File file;
	private IMilterSettings result = null;

	public ServerSettingsReader(IContext context, File file) {
		this.context = context;
		this.file = file;
	}

	/**
	 * Throws when the file is not well-formed or its root element is not msh-disclaimer.
	 */
	public void proceed() throws Exception {
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		// the settings file never needs a DTD; refuse it to keep external entities out
		documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

		Document doc = documentBuilder.parse(file);
		Element root = doc.getDocumentElement();

		if (!RootNode.is(root)) {
			throw new IllegalArgumentException(String.format("Unexpected root element '%s' in '%s'.",
					root.getNodeName(), file.getPath()));
		}

		result = RootNode.parse(context, doc, root);
	}

	public IMilterSettings getResult() {
		return result;
	}
}
