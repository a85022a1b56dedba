/*
 * Builds the error dialog from an HTML summary pane whose links open in the system browser, a
 * details area hidden behind a toggle button, and an OK button. The static entry finds the main
 * frame through the context to use as owner, shows the dialog modally, and disposes it afterwards
 * even when showing throws. Every dynamic string is HTML-escaped before it is put into the
 * summary.
 */
package msh.lib.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import com.google.common.escape.Escaper;
import com.google.common.html.HtmlEscapers;

import msh.lib.base.MshException;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.WebBrowserHelper;

/**
 * Error dialog for any exception. For an MshException it shows the message, the causes, the to-do
 * list, the "more help" link and the details; for other exceptions the message and the stack
 * trace as details. An optional caller message is shown above the exception's own message.
 */
public class DlgMshException extends DlgBase {

	private static final long serialVersionUID = -5231049373915822571L;

	/**
	 * Escapes every dynamic string put into the summary, including the link's href attribute.
	 */
	private static final Escaper ESC = HtmlEscapers.htmlEscaper();

	/**
	 * Kept as a field so the toggle listener can switch its visibility.
	 */
	private JScrollPane wndScrollDetails;

	public static void showDialog(IContext context, Exception ex) {
		// With a null message the summary has no bold caller line.
		showDialog(context, ex, null);
	}

	/**
	 * Shows the dialog modally on the Swing thread; called from another thread it is queued there
	 * and this call returns at once.
	 */
	public static void showDialog(final IContext context, final Exception ex, final String message) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				JFrame owner = null;
				// With no context or no registered UI environment, the owner stays null and the
				// dialog has no owner.
				if (context != null) {
					IUIEnvContext env = context.get(IUIEnvContext.class);
					if (env != null) {
						owner = env.getMainFrame();
					}
				}
				DlgMshException dlg = new DlgMshException(owner, ex, message);
				try {
					dlg.showDialog();
				} finally {
					// showDialog blocks while the dialog is modal, and disposing follows once it
					// returns, because closing only hides the dialog.
					dlg.dispose();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			SwingUtilities.invokeLater(show);
		}
	}

	private DlgMshException(JFrame owner, Exception ex, String message) {
		super(owner);
		setTitle("Error");
		setMinimumSize(new Dimension(480, 260));
		getContentPane().setLayout(new BorderLayout(5, 5));

		// Null for other exceptions, which leaves out the cause, to-do and help sections.
		final MshException mshEx = (ex instanceof MshException) ? (MshException) ex : null;

		JEditorPane wndSummary = new JEditorPane("text/html", buildSummary(ex, mshEx, message));
		wndSummary.setEditable(false);
		wndSummary.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wndSummary.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					WebBrowserHelper.browseUrl(e.getDescription());
				} catch (Exception browseEx) {
					// A browse failure is shown as the pane's tooltip rather than in a second
					// dialog.
					wndSummary.setToolTipText(browseEx.getMessage());
				}
			}
		});
		getContentPane().add(new JScrollPane(wndSummary), BorderLayout.CENTER);

		// An MshException's own details come first; otherwise the stack trace is used, which is
		// null only for a null exception, and that disables the Details button.
		String details = (mshEx != null && mshEx.getDetails() != null) ? mshEx.getDetails() : stackTrace(ex);
		JTextArea wndTextDetails = new JTextArea(details, 12, 60);
		wndTextDetails.setEditable(false);
		// Caret at 0 keeps the text area scrolled to the top.
		wndTextDetails.setCaretPosition(0);
		this.wndScrollDetails = new JScrollPane(wndTextDetails);
		this.wndScrollDetails.setVisible(false);

		JPanel wndPanelBottom = new JPanel(new BorderLayout());
		JPanel wndPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton wndButtonDetails = new JButton("Details >>");
		wndButtonDetails.setEnabled(details != null);
		wndButtonDetails.addActionListener(e -> {
			boolean show = !this.wndScrollDetails.isVisible();
			this.wndScrollDetails.setVisible(show);
			wndButtonDetails.setText(show ? "<< Details" : "Details >>");
			// Repacking resizes the dialog to fit the details area as it is shown or hidden.
			pack();
		});
		JButton wndButtonOK = new JButton("OK");
		wndButtonOK.addActionListener(e -> close(DialogResult.OK));
		wndPanelButtons.add(wndButtonDetails);
		wndPanelButtons.add(wndButtonOK);
		wndPanelBottom.add(this.wndScrollDetails, BorderLayout.CENTER);
		wndPanelBottom.add(wndPanelButtons, BorderLayout.SOUTH);
		getContentPane().add(wndPanelBottom, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(wndButtonOK);

		// The first pack sizes the dialog without the hidden details, but never below the 480 by
		// 260 minimum.
		pack();
	}

	private static String buildSummary(Exception ex, MshException mshEx, String message) {
		StringBuilder html = new StringBuilder("<html><body>");
		if (message != null && !message.isEmpty()) {
			html.append("<p><b>").append(ESC.escape(message)).append("</b></p>");
		}
		String exMessage = (ex == null) ? null : ex.getMessage();
		// toString is used only for a non-null exception whose message is null; for example, a
		// message-less NullPointerException shows its class name.
		if (exMessage == null && ex != null) {
			// MshException.getMessage is null unless set; its toString shows the wrapped exception.
			exMessage = ex.toString();
		}
		if (exMessage != null) {
			html.append("<p>").append(ESC.escape(exMessage)).append("</p>");
		}
		if (mshEx != null) {
			appendList(html, "Cause", mshEx.getCauseList());
			appendList(html, "What to do", mshEx.getTodoList());
			String url = mshEx.getMoreHelpUrl();
			// A null or empty URL leaves out the help line; the escaped URL is used for both the
			// link target and the visible text.
			if (url != null && !url.isEmpty()) {
				html.append("<p>More help: <a href=\"").append(ESC.escape(url)).append("\">")
						.append(ESC.escape(url)).append("</a></p>");
			}
		}
		return html.append("</body></html>").toString();
	}

	private static void appendList(StringBuilder html, String title, List<String> items) {
		// Null or empty lists add nothing, not even the heading.
		if (items == null || items.isEmpty()) {
			return;
		}
		html.append("<p><b>").append(title).append(":</b></p><ul>");
		for (String item : items) {
			// String.valueOf turns a null item into the text null instead of failing.
			html.append("<li>").append(ESC.escape(String.valueOf(item))).append("</li>");
		}
		html.append("</ul>");
	}

	private static String stackTrace(Exception ex) {
		if (ex == null) {
			return null;
		}
		StringWriter result = new StringWriter();
		// The printed trace includes the chain of causes and is written into an in-memory writer.
		ex.printStackTrace(new PrintWriter(result));
		return result.toString();
	}

}
