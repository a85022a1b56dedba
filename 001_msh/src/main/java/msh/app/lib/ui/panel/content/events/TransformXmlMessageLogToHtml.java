/*
 * Turns a message's XML log into an HTML page: a heading with the message id, then a summary table
 * from the root's attributes and its status, envelope and processing children. Optional tables of
 * headers, macros and attachments follow, then the processing events, coloured by type. Blank
 * input gives an empty string, and input that fails to parse is shown escaped inside a pre block.
 * Elements are found through children and child, which look only at direct children by tag name,
 * and every value taken from the log passes through esc before it enters the HTML.
 */
package msh.app.lib.ui.panel.content.events;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.google.common.html.HtmlEscapers;

import msh.app.lib.ui.panel.content.events.iface.ITransformMessageLog;

/**
 * Turns the XML message log written by MessageXmlLogCreator into HTML for the events panel: a
 * summary, then the envelope, headers, MTA macros, attachments and processing events.
 */
public class TransformXmlMessageLogToHtml implements ITransformMessageLog {

	@Override
	public String proceed(String message) {
		if (message == null || message.trim().isEmpty()) {
			return "";
		}
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the log never needs a DTD; refuse it to keep external entities out
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Any failure, whether in parser setup, from a rejected DOCTYPE or from malformed XML,
			// goes to the catch below.
			root = builder.parse(new InputSource(new StringReader(message))).getDocumentElement();
		} catch (Exception ex) {
			// not a readable XML log: show it as it is
			return "<html><body><pre>" + esc(message) + "</pre></body></html>";
		}

		StringBuilder html = new StringBuilder("<html><body style=\"font-family:sans-serif;font-size:10px\">");

		// Looked up once, because both the summary's processing time and the events section read
		// it; a missing element gives empty cells rather than an error.
		Element processing = child(root, "processing");
		html.append("<h3>Message ").append(esc(root.getAttribute("id"))).append("</h3>");
		html.append("<table>");
		row(html, "Queue ID", root.getAttribute("queueId"));
		row(html, "Size", root.getAttribute("size"));
		row(html, "Status", text(child(root, "status")));
		row(html, "Processing time", processing == null ? "" : processing.getAttribute("time"));
		Element envelope = child(root, "envelope");
		row(html, "Envelope", envelope == null ? "" : envelope.getAttribute("participants"));
		html.append("</table>");

		// A section is skipped entirely when its parent element is missing; if the parent is
		// present but has no children, it still prints a heading and a header row.
		section(html, "Headers", child(root, "headers"), "header", new String[] { "Name", "Value" }, "name", "value");
		section(html, "MTA macros", child(root, "macros"), "macro", new String[] { "Name", "Value" }, "name", "value");

		Element attachments = child(root, "attachments");
		if (attachments != null) {
			html.append("<h4>Attachments: ").append(esc(attachments.getAttribute("count")))
					.append(" (").append(esc(attachments.getAttribute("total-size"))).append(" bytes)</h4>");
			table(html, attachments, "attachment", new String[] { "File name", "Size", "Content type" },
					"filename", "size", "content-type");
		}

		if (processing != null) {
			html.append("<h4>Processing</h4><table><tr><th>#</th><th>Time</th><th>Type</th><th>Event</th></tr>");
			// Each event's colour follows its type: "exception" is red, "warning" is dark orange,
			// and anything else is black; the event cell shows the element's whole text content.
			for (Element event : children(processing, "event")) {
				String type = event.getAttribute("type");
				String color = "exception".equals(type) ? "#C00000" : "warning".equals(type) ? "#B06000" : "#000000";
				html.append("<tr style=\"color:").append(color).append("\"><td>").append(esc(event.getAttribute("num")))
						.append("</td><td>").append(esc(event.getAttribute("time")))
						.append("</td><td>").append(esc(type))
						.append("</td><td>").append(esc(event.getTextContent())).append("</td></tr>");
			}
			html.append("</table>");
		}

		return html.append("</body></html>").toString();
	}

	private static void section(StringBuilder html, String title, Element parent, String name, String[] heads,
			String... attrs) {
		if (parent == null) {
			return;
		}
		html.append("<h4>").append(title).append("</h4>");
		table(html, parent, name, heads, attrs);
	}

	/**
	 * Column heads are fixed strings written unescaped. Each row writes the given attributes of
	 * one matching child in order, so heads and attrs must pair up, and a missing attribute gives
	 * an empty cell because getAttribute returns an empty string.
	 */
	private static void table(StringBuilder html, Element parent, String name, String[] heads, String... attrs) {
		html.append("<table><tr>");
		for (String head : heads) {
			html.append("<th align=\"left\">").append(head).append("</th>");
		}
		html.append("</tr>");
		for (Element e : children(parent, name)) {
			html.append("<tr>");
			for (String attr : attrs) {
				html.append("<td>").append(esc(e.getAttribute(attr))).append("</td>");
			}
			html.append("</tr>");
		}
		html.append("</table>");
	}

	/**
	 * The name is a fixed label written as is; only the value is escaped.
	 */
	private static void row(StringBuilder html, String name, String value) {
		html.append("<tr><td><b>").append(name).append(":</b></td><td>").append(esc(value)).append("</td></tr>");
	}

	private static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Only direct children count, in document order; an element of the same name nested deeper is
	 * not picked up.
	 */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static String text(Element e) {
		return e == null ? "" : e.getTextContent();
	}

	/**
	 * Null becomes an empty string, so callers can pass missing text straight in.
	 */
	private static String esc(String s) {
		return s == null ? "" : HtmlEscapers.htmlEscaper().escape(s);
	}
}
