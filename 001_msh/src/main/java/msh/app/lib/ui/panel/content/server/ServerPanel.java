/*
 * Swing panel that shows a server's connection trace as a read-only HTML log, with a Reconnect
 * button above it. Each message is appended to a StringBuilder, and the whole buffer is
 * re-rendered into the editor pane, so the view always shows the full log. The button sends a
 * reconnect command through the shared dispatcher. Activated links open in the browser, and
 * failures from either path go to the IUIMessageHandler looked up in the context.
 */
package msh.app.lib.ui.panel.content.server;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.panel.AbstractContentPanel;

public class ServerPanel extends AbstractContentPanel
{
	private static final long serialVersionUID = -4597114861704818609L;
	private JEditorPane wndTextArea;
	/**
	 * Holds the whole HTML log, starting with an opening font tag that is never closed, so each
	 * message inherits that font.
	 */
	private StringBuilder logBuilder = new StringBuilder();
	private JButton wndButtonReconnect;
	private IServerDesc serverDesc;
	private IContext context;

	public ServerPanel(IContext context, IServerDesc desc)
	{
		this.context = context;
		this.serverDesc = desc;

		setBackground(Color.WHITE);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 10, 0, 0));
		panel.setOpaque(false);

		JPanel panel_3 = new JPanel();
		panel_3.setOpaque(false);
		// The button strip is fixed at 33 pixels high at the top, and the trace panel below takes
		// all remaining height.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addComponent(panel_3, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
					.addGap(10))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(panel_3, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
					.addContainerGap())
		);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] { 0, 0 };
		gbl_panel_3.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel_3.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Row 0 (header) has weight 0 and row 1 (scroll pane) has weight 1, so all extra height
		// goes to the trace, and the header stays at its preferred size.
		gbl_panel_3.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.insets = new Insets(0, 0, 5, 0);
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 0;
		panel_3.add(panel_2, gbc_panel_2);

		FlowLayout flowLayout_1 = (FlowLayout) panel_2.getLayout();
		flowLayout_1.setAlignment(FlowLayout.LEFT);
		flowLayout_1.setVgap(2);
		panel_2.setBorder(new MatteBorder(0, 0, 1, 0, new Color(192, 192, 192)));

		JLabel lblServerConnectionTrace = new JLabel("Server connection trace");
		lblServerConnectionTrace.setForeground(Color.DARK_GRAY);
		lblServerConnectionTrace.setFont(new Font("Dialog", Font.BOLD, 12));
		panel_2.add(lblServerConnectionTrace);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		panel_3.add(scrollPane, gbc_scrollPane);
		scrollPane.setOpaque(false);
		scrollPane.setBorder(new EmptyBorder(0, 10, 0, 0));

		wndTextArea = new JEditorPane();
		wndTextArea.setCaretColor(Color.BLACK);
		wndTextArea.setForeground(Color.BLACK);
		wndTextArea.setBackground(Color.WHITE);

		wndTextArea.setEditable(false);
		wndTextArea.addHyperlinkListener(new HyperlinkListenerImplementation());
		// HTML content type makes the appended tags render and lets anchors fire hyperlink events;
		// setEditable(false) is needed for those events to be delivered.
		wndTextArea.setContentType("text/html");

		scrollPane.setViewportView(wndTextArea);

		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		wndButtonReconnect = new JButton("Reconnect");
		wndButtonReconnect.addActionListener(new ButtonReconnectAction());
		wndButtonReconnect.setMnemonic('r');
		GridBagConstraints gbc_wndButtonReconnect = new GridBagConstraints();
		gbc_wndButtonReconnect.insets = new Insets(0, 0, 0, 5);
		gbc_wndButtonReconnect.gridx = 0;
		gbc_wndButtonReconnect.gridy = 0;
		panel.add(wndButtonReconnect, gbc_wndButtonReconnect);
		setLayout(groupLayout);

		logBuilder.append("<font face=\"courier-new\" size=\"3\">");
	}

	public String getTitle()
	{
		return "Server";
	}

	/**
	 * Appends a timestamped error block with a help link and the exception details, then
	 * re-renders the full log.
	 */
	public void addMessage(MshException exception)
	{
		String date = DateHelper.getDateFormat(new Date(), "HH:mm:ss.SSS");
		logBuilder.append(String.format("[%s] Error occured!<BR><BR>", date));
		logBuilder.append("<A HREF=\"http://docs.vendor.example/troubleshooting.html#connection-problems\">See troubleshooting in user's guide...</A><BR><BR>");
		logBuilder.append("<B>Below is detailed information about connection problems:</B><BR>");
		// "\\n" matches a literal backslash followed by n, not a newline character, so details
		// such as a\nb written out as text become a<BR>b, while real line breaks collapse in HTML.
		String error = exception.getDetails().replace("\\n", "<BR>");
		logBuilder.append(error);
		logBuilder.append("<br><br>");
		wndTextArea.setText(logBuilder.toString());
	}

	/**
	 * The message is inserted without escaping, so any markup in it renders as HTML. The result
	 * looks like [12:00:01.250] text<BR>.
	 */
	public void addMessage(String message)
	{
		String date = DateHelper.getDateFormat(new Date(), "HH:mm:ss.SSS");
		logBuilder.append(String.format("[%s] %s<BR>", date, message));
		wndTextArea.setText(logBuilder.toString());
	}

	/**
	 * Starts a fresh buffer with its own opening font tag, so later messages use that font. The
	 * pane is emptied at once rather than waiting for the next message.
	 */
	public void clearMessages()
	{
		logBuilder = new StringBuilder();
		logBuilder.append("<font size=3 face=arial>");
		wndTextArea.setText("");
	}

	/**
	 * Any exception from sending the command is caught and shown to the user, not propagated to
	 * the event thread.
	 */
	private final class ButtonReconnectAction implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				if (serverDesc.isConnected())
					;
				CommandsDispatcher.getInstance().sendCommand(new CmdReconnectServer(serverDesc));
			}
			catch (Exception ex)
			{
				((IUIMessageHandler)context.get(IUIMessageHandler.class)).showException(ex);
			}
		}
	}

	private final class HyperlinkListenerImplementation implements HyperlinkListener
	{
		/**
		 * Only ACTIVATED events (clicks) open the link, and hover enter and exit events are
		 * ignored. Only IOException from the browser call is reported.
		 */
		public void hyperlinkUpdate(HyperlinkEvent ev)
		{
			try
			{
				if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					URL url = ev.getURL();
					WebBrowserHelper.browseUrl(url.toString());
				}
			}
			catch (IOException ex)
			{
				((IUIMessageHandler)context.get(IUIMessageHandler.class)).showException(ex);
			}
		}
	}

	/**
	 * No-op: the trace is pushed in by the addMessage calls, so there is nothing to refresh here.
	 */
	@Override
	public void update() throws Exception
	{
	}
}
