/*
 * Converts an add-signature action to and from an <add-signature> element whose attributes hold
 * the template id, the encoding source and the template position. parse() supplies defaults where
 * the type or value is absent, and createElement() writes every attribute. A written element reads
 * back with the same values as long as each enum's fromString accepts the form that its toString
 * writes.
 */
package msh.ds.lib.settings.xml;

import msh.app.lib.EncodingConvertType;
import msh.app.lib.TemplatePosition;
import msh.app.lib.TemplatePositionType;
import msh.app.lib.action.desc.AddSignatureActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.xml.iface.IActionDescXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AddSignatureActionDescXml implements IActionDescXml {

    private final static String NAME_NODE           = "add-signature";

    private final static String TEMPLATE_ID_ATTR    = "template-id";

    private final static String ENCODING_FROM       = "encoding-from";

    private final static String POSITION_TYPE_ATTR  = "position";

    private final static String POSITION_VALUE_ATTR = "position-value";

    @Override
    public String getNodeName() {
        return NAME_NODE;
    }

    @Override
    public IActionDesc parse(Element el) {

        String templateId = el.getAttribute(TEMPLATE_ID_ATTR);

        String encodingStr = el.getAttribute(ENCODING_FROM);
        // ENCODING_FROM_MESSAGE is passed to fromString as the fallback value.
        EncodingConvertType encoding = EncodingConvertType.fromString(encodingStr,
                EncodingConvertType.ENCODING_FROM_MESSAGE);

        TemplatePositionType positionType = TemplatePositionType.REGEX;
        String positionValue = "";

        // position-value is read only when position is present. A value without a type is
        // therefore dropped, and the position stays REGEX with an empty value.
        if (el.hasAttribute(POSITION_TYPE_ATTR)) {
            positionType = TemplatePositionType.fromString(el.getAttribute(POSITION_TYPE_ATTR),
                    TemplatePositionType.REGEX);
            if (el.hasAttribute(POSITION_VALUE_ATTR)) {
                positionValue = el.getAttribute(POSITION_VALUE_ATTR);
            }
        }

        TemplatePosition position = new TemplatePosition(positionType, positionValue);

        AddSignatureActionDesc result = new AddSignatureActionDesc(templateId, encoding, position);

        return result;
    }

    @Override
    public Element createElement(Document doc, IActionDesc at) throws Exception {

        // Other descriptor types give null rather than an exception, so callers must check the
        // result.
        if (!(at instanceof AddSignatureActionDesc)) {
            return null;
        }

        AddSignatureActionDesc desc = (AddSignatureActionDesc) at;

        Element node = doc.createElement(NAME_NODE);
        node.setAttribute(TEMPLATE_ID_ATTR, desc.getTemplateId());
        node.setAttribute(ENCODING_FROM, desc.getEncodingType().toString());

        TemplatePosition position = desc.getPosition();
        // Both position attributes are always written, even when the value is empty, so parse()
        // reads the stored type and value instead of its defaults.
        node.setAttribute(POSITION_TYPE_ATTR, position.getType().toString());
        node.setAttribute(POSITION_VALUE_ATTR, position.getValue());

        return node;
    }

}
