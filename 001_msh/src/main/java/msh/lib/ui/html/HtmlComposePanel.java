package msh.lib.ui.html;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.google.common.html.HtmlEscapers;

/**
 * HTML editor: a text pane with an HTMLEditorKit, so the StyledEditorKit font, size and colour
 * actions act on it. getSource/setSource read and write the HTML, getOuterText the plain text.
 */
public class HtmlComposePanel extends JTextPane {

	private static final long serialVersionUID = 6713032519398166325L;

	public HtmlComposePanel() {
		setEditorKit(new HTMLEditorKit());
		setContentType("text/html");
	}

	/**
	 * The document's text without any markup.
	 */
	public String getOuterText() throws BadLocationException {
		return getDocument().getText(0, getDocument().getLength());
	}

	/**
	 * Inserts plain text at the caret, replacing the selection, in the current input style.
	 */
	public void insertText(String text) {
		replaceSelection(text);
	}

	/**
	 * Inserts a hyperlink showing text and pointing to url at the caret, replacing the selection.
	 */
	public void insertLink(String text, String url) throws Exception {
		replaceSelection("");
		String html = String.format("<a href=\"%s\">%s</a>", HtmlEscapers.htmlEscaper().escape(url),
				HtmlEscapers.htmlEscaper().escape(text));
		HTMLEditorKit kit = (HTMLEditorKit) getEditorKit();
		kit.insertHTML((HTMLDocument) getDocument(), getCaretPosition(), html, 0, 0, HTML.Tag.A);
		// Text typed right after the link is not part of it.
		getInputAttributes().removeAttribute(HTML.Tag.A);
	}

	public String getSource() {
		return getText();
	}

	public void setSource(String html) {
		setText(html);
	}

}
