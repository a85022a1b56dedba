/*
 * Converts a NewMessageActionDesc to and from a new-message element. parse reads to, subject,
 * template and format from attributes, then walks the direct child elements. It collects file
 * paths from attachments/file and name/value pairs from headers/header into collections set on the
 * description. Elements with other names at either level are skipped. createElement writes the
 * same attributes and always appends both container elements.
 */
package msh.app.lib.xml.actions;

import msh.app.lib.EmailAddress;
import msh.app.lib.FileCollection;
import msh.app.lib.FilePath;
import msh.app.lib.MimeHeader;
import msh.app.lib.MimeHeaderCollection;
import msh.app.lib.action.desc.NewMessageActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.iface.IFile;
import msh.app.lib.iface.IFilePath;
import msh.app.lib.iface.IMimeHeader;
import msh.app.lib.templates.ContentFormat;
import msh.app.lib.xml.iface.IActionDescXml;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewMessageActionDescXml implements IActionDescXml {

	private final static String HEADER_VALUE_ATTR = "value";
	private final static String HEADER_NAME_ATTR = "name";
	private final static String HEADER_NODE = "header";
	private final static String HEADERS_NODE = "headers";
	private final static String ATTACH_PATH_ATTR = "path";
	/**
	 * Despite its name, this constant names the child element of attachments, not an attribute;
	 * each such element carries its path in the path attribute.
	 */
	private final static String ATT_NAME_ATTR = "file";
	private final static String ATTACHMENTS_NODE = "attachments";
	private final static String FORMAT_ATTR = "format";
	private final static String TEMPLATE_ATTR = "template";
	private final static String SUBJECT_ATTR = "subject";
	private final static String TO_ATTR = "to";
	private final static String NODE = "new-message";
	
	
	@Override
	public String getNodeName() {
		return NODE;
	}

	@Override
	public IActionDesc parse(Element el) {
		NewMessageActionDesc desc = new NewMessageActionDesc();
		
		String to = el.getAttribute(TO_ATTR);
		// The to attribute is wrapped as a single EmailAddress, without splitting or checking.
		desc.setTo(new EmailAddress(to));
		
		String subject = el.getAttribute(SUBJECT_ATTR);
		desc.setSubject(subject);
		
		String template = el.getAttribute(TEMPLATE_ATTR);
		desc.setTemplateId(template);
		
		// Format text is converted by ContentFormat.fromString, which also receives TEXT as its
		// second argument.
		ContentFormat format = ContentFormat.fromString(el.getAttribute(FORMAT_ATTR), ContentFormat.TEXT); 
		desc.setBodyFormat(format);
		
		FileCollection attachments = new FileCollection();
		MimeHeaderCollection headers = new MimeHeaderCollection();
		NodeList children = el.getChildNodes();
		// getChildNodes also returns text and comment nodes, such as whitespace between tags, so
		// only Element children are examined.
		for(int index = 0; index < children.getLength(); index++){
			Node child = children.item(index);
			if(child instanceof Element){
				String nodeName = child.getNodeName();
				// Attachments and headers are searched only one level deep, and repeated
				// attachments or headers containers all add to the same collections.
				if(StringHelper.equal(nodeName, ATTACHMENTS_NODE)){
					NodeList attachmentsNode = child.getChildNodes();
					for(int i = 0; i < attachmentsNode.getLength(); i++){
						Node attachNode = attachmentsNode.item(i);
						if(attachNode instanceof Element){
							Element attachElement = (Element)attachNode;
							if(StringHelper.equal(attachElement.getNodeName(), ATT_NAME_ATTR)){
								String path = attachElement.getAttribute(ATTACH_PATH_ATTR);
								FilePath filePath = new FilePath(path);
								attachments.add(filePath);
							}
						}
					}
				}else if(StringHelper.equal(nodeName, HEADERS_NODE)){
					NodeList headersNode = child.getChildNodes();
					for(int i = 0; i < headersNode.getLength(); i++){
						Node headerNode = headersNode.item(i);
						if(headerNode instanceof Element){
							Element headerElement = (Element)headerNode;
							if(StringHelper.equal(headerElement.getNodeName(), HEADER_NODE)){
								String name = headerElement.getAttribute(HEADER_NAME_ATTR);
								String value = headerElement.getAttribute(HEADER_VALUE_ATTR);
								// Header name and value are taken as written; under DOM rules a
								// header element without them gives empty strings.
								MimeHeader header = new MimeHeader(name,value);
								headers.add(header);
							}
						}
					}
				}
				
			}
		}

		// Both collections are set even when empty, so a message with no attachment or header
		// elements still gets collection objects rather than nothing.
		desc.setAttachments(attachments);
		desc.setHeaders(headers);
		
		return desc;
	}

	@Override
	public Element createElement(Document doc, IActionDesc at) throws Exception {
		if(!(at instanceof NewMessageActionDesc)){
			return null;
		}
		NewMessageActionDesc desc = (NewMessageActionDesc) at;
		Element el = doc.createElement(NODE);
		el.setAttribute(TO_ATTR, desc.getTo().getValue());
		el.setAttribute(SUBJECT_ATTR,desc.getSubject());
		el.setAttribute(TEMPLATE_ATTR,desc.getTemplateId());
		el.setAttribute(FORMAT_ATTR, desc.getBodyFormat().toString());
		
		Element elAttachments = doc.createElement(ATTACHMENTS_NODE);
		for(IFile file: desc.getAttachments()){
			// Only attachments implementing IFilePath are written; any other IFile in the
			// collection is left out of the XML.
			if(file instanceof IFilePath){
				IFilePath fp = (IFilePath)file;
				// The element is named file, the same name parse matches inside attachments.
				Element elAttach = doc.createElement(ATT_NAME_ATTR);
				elAttach.setAttribute(ATTACH_PATH_ATTR, fp.getPath());
				elAttachments.appendChild(elAttach);
			}
		}
		// The attachments and headers containers are appended even when empty, which gives, for
		// example, an empty attachments element for a message without files.
		el.appendChild(elAttachments);
		
		Element elHeaders = doc.createElement(HEADERS_NODE);
		for(IMimeHeader header: desc.getHeaders()){
			Element elHeader = doc.createElement(HEADER_NODE);
			elHeader.setAttribute(HEADER_NAME_ATTR, header.getName());
			elHeader.setAttribute(HEADER_VALUE_ATTR, header.getValue());
			elHeaders.appendChild(elHeader);
		}
		el.appendChild(elHeaders);
		
		return el;
	}

}
