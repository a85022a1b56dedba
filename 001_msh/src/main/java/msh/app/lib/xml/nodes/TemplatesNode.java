/*
 * Stores a collection of templates as a "templates" element whose "template" children hold only
 * metadata. Each template's HTML and plain text bodies live as separate files in the templates
 * directory taken from IEnvContext. createElement rebuilds that directory and writes the bodies,
 * and parse reads the element back and loads the bodies from the same directory. Both methods take
 * their helpers from the IContext and throw UnsupportedOperationException when a required one is
 * missing, so the context must be filled before either call.
 */
package msh.app.lib.xml.nodes;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import msh.app.lib.helpers.BufferedReadFileToString;
import msh.app.lib.templates.TemplateDesc;
import msh.app.lib.templates.TemplatesDescCollection;
import msh.app.lib.xml.AbstractNode;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplatesNode extends AbstractNode {

	private static String TEMPLATES_NODE = "templates";
	private static String TEMPLATE_NODE = "template";
	private static final String NAME_ATTR = "name";
	private static final String HTML_ATTR = "html";
	private static final String PLAIN_ATTR = "plain";
	private static final String ID_ATTR = "id";
	
	public TemplatesNode(Element node) {
		super(node);
	}

	/**
	 * Besides building the element, this changes the disk: the templates directory is emptied
	 * first, so afterwards it holds only the files of the templates passed in, and templates left
	 * out of the collection lose their files.
	 */
	public static Element createElement(IContext context, Document doc, TemplatesDescCollection templates) throws DOMException, Exception {
		IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
		if(env==null)
			throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IEnvContext!");
		
		String templatesDirPath = env.getTemplatesDirPath();

		File dir = new File(templatesDirPath);
		// Deleting first removes files of templates that are no longer present, and mkdirs then
		// recreates the directory so the writes below have a parent to write into.
		FsUtils.deleteRecursive(dir);
		dir.mkdirs();
		
		Element result = doc.createElement(TEMPLATES_NODE);
		for(TemplateDesc t : templates) {
			Element templateElement = doc.createElement(TEMPLATE_NODE);
			templateElement.setAttribute(ID_ATTR, t.getId());
			templateElement.setAttribute(HTML_ATTR, t.getHtmlFileName());
			templateElement.setAttribute(PLAIN_ATTR, t.getPlainFileName());
			templateElement.setAttribute(NAME_ATTR, t.getName());
			// Stored as "yes" or "no"; parse treats a missing attribute as editable.
			templateElement.setAttribute("editable", t.isEditable()? "yes": "no");
			
			result.appendChild(templateElement);
			
			// The file name kept in the attribute is also the name on disk, which is how parse
			// finds the body again.
			String htmlFilePath = FsUtils.combinePath(templatesDirPath, t.getHtmlFileName());
			// Each body is written as UTF-8; an IOException here propagates and leaves the
			// directory partly written.
			FileUtils.writeStringToFile(new File(htmlFilePath), t.getHtmlTemplate(), "UTF-8");
			
			String plainFilePath = FsUtils.combinePath(templatesDirPath, t.getPlainFileName());
			FileUtils.writeStringToFile(new File(plainFilePath), t.getPlainTemplate(), "UTF-8");
		}
		
		return result;
	}

	public static boolean is(Element elem) {
		return StringHelper.equal(elem.getNodeName(), TEMPLATES_NODE);
	}

	/**
	 * Requires both a BufferedReadFileToString and an IEnvContext in the context; a missing logger
	 * only means read errors go unreported.
	 */
	public static TemplatesDescCollection parse(IContext context, Element el) throws ParseException {
		TemplatesDescCollection templates = new TemplatesDescCollection();
		
		BufferedReadFileToString bufferedReader = (BufferedReadFileToString) context.get(BufferedReadFileToString.class);		
		if(bufferedReader==null)
			throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid BufferedReadFileToString!");
		
		IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
		if(env==null)
			throw new UnsupportedOperationException("[INTERNAL ERROR] Provide valid IEnvContext!");
		
		NodeList children = el.getChildNodes();
		for(int index = 0; index < children.getLength(); ++index) {
			Node child = children.item(index);
			if(child instanceof Element) {
				Element ch = (Element)child;
				if (StringHelper.equal(ch.getNodeName(), TEMPLATE_NODE)) {
					String htmlFilename = ch.getAttribute(HTML_ATTR);
					String plainFilename = ch.getAttribute(PLAIN_ATTR);
					String name = ch.getAttribute(NAME_ATTR);
					String id = ch.getAttribute(ID_ATTR);
					// The default true covers elements written without the attribute; when
					// present, "YES" and "yes" both count as editable, and anything else is false.
					boolean editable = true;
					if(ch.hasAttribute("editable")) {
						String editableStr = ch.getAttribute("editable");
						editable = editableStr.equalsIgnoreCase("yes");
					}
					
					String dirPath = env.getTemplatesDirPath();
					
					// A body whose file does not exist stays an empty string rather than failing
					// the parse.
					String htmlTemplate = "";
					String plainTemplate = "";
					
					try {
						File htmlFile = new File(FsUtils.combinePath(dirPath, htmlFilename));
						if(htmlFile.exists())
							htmlTemplate = bufferedReader.proceed(htmlFile);
						
						File plainFile = new File(FsUtils.combinePath(dirPath, plainFilename));
						if(plainFile.exists())
							plainTemplate = bufferedReader.proceed(plainFile);
					} catch (IOException e) {
						ILogger logger = (ILogger) context.get(ILogger.class);
						if(logger!=null)
							logger.exception(e);
					} 
					
					// Id and file names are set after construction so that a later createElement
					// writes the bodies back under the same names.
					TemplateDesc template = new TemplateDesc(name, htmlTemplate, plainTemplate, editable);
					template.setId(id);
					template.setHtmlFileName(htmlFilename);
					template.setPlainFileName(plainFilename);
					
					templates.add(template);
				}
			}
		}
		
		return templates;
	}

}
