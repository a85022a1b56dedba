/*
 * Writes action descriptions out as XML, appending one child element per action to a given parent
 * element of a DOM document. The public proceed walks a collection and passes each action to the
 * inherited invoke. The private proceed overloads, one per action type, have no direct caller
 * here; each creates one element from doc, copies the action's fields into attributes and appends
 * it to parent. The tag and attribute names are held in constants, and the static parse also
 * compares child node names against them. The class is marked deprecated.
 */
package msh.ds.lib.settings;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.AttachAddActionDesc;
import msh.app.lib.action.desc.AttachCompressActionDesc;
import msh.app.lib.action.desc.AttachRemoveNameActionDesc;
import msh.app.lib.action.desc.AttachRemoveSizeActionDesc;
import msh.app.lib.action.desc.AttachRemoveTypeActionDesc;
import msh.app.lib.action.desc.AttachStripActionDesc;
import msh.app.lib.action.desc.BlockMessageActionDesc;
import msh.app.lib.action.desc.EnvRecipientAddActionDesc;
import msh.app.lib.action.desc.EnvRecipientRemoveActionDesc;
import msh.app.lib.action.desc.ForwardMessageActionDesc;
import msh.app.lib.action.desc.HeaderAddActionDesc;
import msh.app.lib.action.desc.HeaderModifyActionDesc;
import msh.app.lib.action.desc.HeaderRemoveActionDesc;
import msh.app.lib.action.desc.SubjectModifyActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IMilterHandlerStatus;
import msh.app.lib.iface.MilterHandlerStatusType;
import msh.lib.base.dispatcher.MultiMethodExDispatcher;
import msh.lib.base.helpers.StringHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class ActionsNodeSettingsProcessor extends MultiMethodExDispatcher<IActionDesc> {

	/**
	 * Used only as the factory for new elements; the nodes it creates are appended to parent, so
	 * parent has to belong to this same document.
	 */
	private final Document doc;
	/**
	 * Receives every element written, in the order the collection yields actions; existing
	 * children are kept and new ones go after them.
	 */
	private final Element parent;
	
	/**
	 * Tag and attribute names below define the XML vocabulary: the proceed overloads write them
	 * and parse compares node names against them, so renaming a tag changes both the output and
	 * what parse recognises. Attribute names such as name and value repeat across tags, which is
	 * fine because attributes belong to their own element.
	 */
	private static final String BLOCK_MESSAGE = "block-message";
	private static final String BLOCK_MESSAGE_TYPE = "type";
	private static final String BLOCK_MESSAGE_RCODE = "rcode";
	private static final String BLOCK_MESSAGE_XCODE = "xcode";
	
	private static final String ADD_HEADER_NODE = "header-add";
	private static final String ADD_HEADER_ATTR_NAME = "name";
	private static final String ADD_HEADER_ATTR_VALUE = "value";
	
	private static final String REMOVE_HEADER_NODE = "header-remove";
	private static final String REMOVE_HEADER_NAME_ATTR = "name";
	
	private static final String MODIFY_HEADER_NODE = "header-modify";
	private static final String MODIFY_HEADER_NAME_ATTR = "name";
	private static final String MODIFY_HEADER_VALUE_ATTR = "value";
	
	private static final String MODIFY_SUBJECT_NODE = "subject-modify";
	private static final String MODIFY_SUBJECT_VALUE_ATTR = "value";
	
	private static final String FORWARD_NODE = "send-copy";
	private static final String FORWARD_TO_ATTR = "to";
	private static final String FORWARD_SUBJECT_ATTR = "subject";
	
	private static final String ADD_RECIPIENT_NODE = "env-recipient-add";
	private static final String ADD_RECIPIENT_EMAIL_ATTR = "email";
	
	private static final String REMOVE_RECIPIENT_NODE = "env-recipient-remove";
	private static final String REMOVE_RECIPIENT_EMAIL_ATTR = "email";
	
	private static final String ATTACH_ADD_NODE = "attach-add";
	private static final String ATTACH_ADD_FILE_ATTR = "file";
	
	private static final String ATTACH_REMOVE_NAME_NODE = "attach-remove-name";
	private static final String ATTACH_REMOVE_NAME_VALUE_ATTR = "value";
	
	private static final String ATTACH_REMOVE_TYPE_NODE = "attach-remove-type";
	private static final String ATTACH_REMOVE_TYPE_VALUE_ATTR = "value";
	
	private static final String ATTACH_REMOVE_SIZE_NODE = "attach-remove-size";
	private static final String ATTACH_REMOVE_SIZE_VALUE_ATTR = "value";
	private static final String ATTACH_REMOVE_SIZE_UNIT_ATTR = "unit";
	private static final String ATTACH_REMOVE_SIZE_CMP_ATTR = "cmp";
	
	private static final String ATTACH_COMPRESS_NAME_NODE = "attach-compress";
	private static final String ATTACH_COMPRESS_VALUE_ATTR = "value";
	private static final String ATTACH_COMPRESS_UNIT_ATTR = "unit";
	private static final String ATTACH_COMPRESS_SKIP_NAME_ATTR = "skip-name";
	private static final String ATTACH_COMPRESS_SKIP_TYPE_ATTR = "skip-type";
	
	private static final String ATTACH_STRIP_NAME_NODE = "attach-strip";
	private static final String ATTACH_STRIP_DIR_ATTR = "dir";
	private static final String ATTACH_STRIP_TEMPLATE_ID_ATTR = "template-id";
	
	/**
	 * Stores the target document and element; nothing is written until proceed is called.
	 */
	public ActionsNodeSettingsProcessor(Document doc, Element parent) {
		this.doc = doc;
		this.parent = parent;
	}
	
	/**
	 * Handles actions one by one in collection order; if invoke throws, the exception propagates
	 * and elements already appended for earlier actions stay in parent. A null collection throws
	 * NullPointerException from the loop.
	 */
	public void proceed(IActionDescCollection actions) throws Exception {
		for (IActionDesc action : actions)
			this.invoke(action);
	}
	
	/**
	 * Writes the status type as text in every case; rcode, xcode and the message text are added
	 * only for a Custom status, so for any other type the type attribute alone describes the
	 * block. For example, a Custom status yields a block-message element with type, rcode and
	 * xcode attributes and the message as its body.
	 */
	private void proceed(BlockMessageActionDesc action) {
		Element el = doc.createElement(BLOCK_MESSAGE);
		IMilterHandlerStatus status = action.getMilterHandlerStatus();
		el.setAttribute(BLOCK_MESSAGE_TYPE, status.getType().toString());
		
		if (status.getType() == MilterHandlerStatusType.Custom) {
			el.setAttribute(BLOCK_MESSAGE_RCODE, status.getRCode());
			el.setAttribute(BLOCK_MESSAGE_XCODE, status.getXCode());
			el.setTextContent(status.getMessage());
		}
		
		this.parent.appendChild(el);
	}
	
	/**
	 * Name and value are copied verbatim; a second header-add with the same name produces a second
	 * element rather than replacing the first.
	 */
	private void proceed(HeaderAddActionDesc action) {
		Element el = doc.createElement(ADD_HEADER_NODE);
		el.setAttribute(ADD_HEADER_ATTR_NAME, action.getHeaderName());
		el.setAttribute(ADD_HEADER_ATTR_VALUE, action.getHeaderValue());
		this.parent.appendChild(el);
	}
	
	private void proceed(HeaderRemoveActionDesc action) {
		Element el = doc.createElement(REMOVE_HEADER_NODE);
		el.setAttribute(REMOVE_HEADER_NAME_ATTR, action.getHeaderName());
		this.parent.appendChild(el);
	}

	private void proceed(SubjectModifyActionDesc action) {
		Element el = doc.createElement(MODIFY_SUBJECT_NODE);
		el.setAttribute(MODIFY_SUBJECT_VALUE_ATTR, action.getSubject());
		this.parent.appendChild(el);
	}

	private void proceed(HeaderModifyActionDesc action) {
		Element el = doc.createElement(MODIFY_HEADER_NODE);
		el.setAttribute(MODIFY_HEADER_NAME_ATTR, action.getHeaderName());
		el.setAttribute(MODIFY_HEADER_VALUE_ATTR, action.getHeaderValue());
		this.parent.appendChild(el);
	}
	
	private void proceed(ForwardMessageActionDesc action) {
		Element el = doc.createElement(FORWARD_NODE);
		this.parent.appendChild(el);
	}
	
	private void proceed(EnvRecipientAddActionDesc action) {
		Element el = doc.createElement(ADD_RECIPIENT_NODE);
		el.setAttribute(ADD_RECIPIENT_EMAIL_ATTR,action.getRecipientEmail());
		this.parent.appendChild(el);
	}
	
	private void proceed(EnvRecipientRemoveActionDesc action) {
		Element el = doc.createElement(REMOVE_RECIPIENT_NODE);
		el.setAttribute(REMOVE_RECIPIENT_EMAIL_ATTR,action.getRecipientEmail());
		this.parent.appendChild(el);
	}

	private void proceed(AttachAddActionDesc action) {
		Element el = doc.createElement(ATTACH_ADD_NODE);
		el.setAttribute(ATTACH_ADD_FILE_ATTR, action.getFilePath());
		this.parent.appendChild(el);
	}
	
	private void proceed(AttachRemoveNameActionDesc action) {
		Element el = doc.createElement(ATTACH_REMOVE_NAME_NODE);
		el.setAttribute(ATTACH_REMOVE_NAME_VALUE_ATTR, action.getFileName());
		this.parent.appendChild(el);
	}
	
	private void proceed(AttachRemoveTypeActionDesc action) {
		Element el = doc.createElement(ATTACH_REMOVE_TYPE_NODE);
		el.setAttribute(ATTACH_REMOVE_TYPE_VALUE_ATTR, action.getTypeName());
		this.parent.appendChild(el);
	}

	/**
	 * The size is written as a decimal integer through %d, so a size of 5 becomes the attribute
	 * value 5; unit and cmp are written with whatever their toString returns.
	 */
	private void proceed(AttachRemoveSizeActionDesc action) {
		Element el = doc.createElement(ATTACH_REMOVE_SIZE_NODE);
		el.setAttribute(ATTACH_REMOVE_SIZE_VALUE_ATTR,String.format("%d",action.getSize()));
		el.setAttribute(ATTACH_REMOVE_SIZE_UNIT_ATTR, action.getUnit().toString());
		el.setAttribute(ATTACH_REMOVE_SIZE_CMP_ATTR, action.getCmp().toString());
		this.parent.appendChild(el);
	}
	
	/**
	 * Value is formatted with %d like the remove-size size; unit goes through toString, and the
	 * skip-name and skip-type strings are copied as they are.
	 */
	private void proceed(AttachCompressActionDesc action) {
		Element el = doc.createElement(ATTACH_COMPRESS_NAME_NODE);
		el.setAttribute(ATTACH_COMPRESS_VALUE_ATTR, String.format("%d",action.getValue()));
		el.setAttribute(ATTACH_COMPRESS_UNIT_ATTR, action.getUnit().toString());
		el.setAttribute(ATTACH_COMPRESS_SKIP_NAME_ATTR, action.getSkipFileName());
		el.setAttribute(ATTACH_COMPRESS_SKIP_TYPE_ATTR, action.getSkipFileType());
		this.parent.appendChild(el);
	}

	/**
	 * Stores the directory path and template id as plain attributes; no check is made that either
	 * exists.
	 */
	private void proceed(AttachStripActionDesc action) {
		Element el = doc.createElement(ATTACH_STRIP_NAME_NODE);
		
		el.setAttribute(ATTACH_STRIP_DIR_ATTR,action.getDirPath());
		el.setAttribute(ATTACH_STRIP_TEMPLATE_ID_ATTR,action.getTemplateId());
		
		this.parent.appendChild(el);
	}
	
	/**
	 * Parses <code>ActionDescCollection</code>
	 * from <code>Element</code> parent node.
	 * Known action nodes are recognized but no
	 * action is added, so the collection is empty.
	 * 
	 * @param parentElement
	 * @return IActionDescCollection. Never null.
	 */
	public static IActionDescCollection parse(Element parentElement) {
		
		ActionDescCollection actions = new ActionDescCollection();
		
		NodeList children = parentElement.getChildNodes();
		
		// Only Element children are looked at, so text, whitespace and comment nodes between
		// action tags are skipped.
		for (int index = 0; index < children.getLength(); ++index) {
			Node child = children.item(index);
			if ((child instanceof Element)) {
				Element el = (Element)child;
				// Names are compared in full, so a prefixed tag such as x:header-add would not
				// match.
				String name = el.getNodeName();
				if ((StringHelper.equal(name,BLOCK_MESSAGE)) || 
					(StringHelper.equal(name,ADD_HEADER_NODE)) || 
					(StringHelper.equal(name,REMOVE_HEADER_NODE)) || 
					(StringHelper.equal(name,MODIFY_SUBJECT_NODE)) || 
					(StringHelper.equal(name,MODIFY_HEADER_NODE)) || 
		    		(StringHelper.equal(name,FORWARD_NODE)) || 
		    		(StringHelper.equal(name,ADD_RECIPIENT_NODE)) || 
		    		(StringHelper.equal(name,REMOVE_RECIPIENT_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_ADD_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_REMOVE_NAME_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_REMOVE_TYPE_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_REMOVE_SIZE_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_COMPRESS_NAME_NODE)) ||
		    		(StringHelper.equal(name,ATTACH_STRIP_NAME_NODE))) {
		    	}
			}
		}
		
		return actions;
	}
	
}
