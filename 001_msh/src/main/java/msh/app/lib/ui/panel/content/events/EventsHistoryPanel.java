/*
 * Shows the event history of one server in three tabs: message events with a details view, general
 * events, and settings-service events. Buttons, combo boxes, table selection and the search field
 * build request objects and send them through the DataDispatcher singleton. The panel registers
 * itself with that dispatcher in the constructor and unregisters in dispose. Replies come back
 * through the receive overloads, one per request type, which fill the table models and text areas
 * and set the panel state. Each state change sends a CmdLoading command, and the split-pane layout
 * is kept in user Preferences between sessions.
 */
package msh.app.lib.ui.panel.content.events;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import msh.app.lib.ui.commands.CmdLoading;
import msh.app.lib.ui.panel.content.events.iface.ITransformMessageLog;
import msh.lib.base.MshException;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.helpers.StringHelper;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.dlg.DlgMshException;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

public class EventsHistoryPanel extends AbstractContentPanel {
	
	/**
	 * Item strings for the view combo box. They are also the values stored under
	 * "message.split.view", so renaming them makes previously saved preferences fall back to the
	 * current selection.
	 */
	private final static String VERTICAL = "Vertical";
	private final static String HORIZONTAL = "Horizontal";
	
	private GeneralEventsTableModel generalEventsTableModel;
	private final IServerDesc serverDesc;
	private MessageEventsTableModel messageEventsTableModel;
	private final IContext context;

	/**
	 * Copies whatever the message body text area holds to the system clipboard, using the same
	 * StringSelection as both contents and owner; any failure is shown in an error dialog.
	 */
	private final class ButtonMessageBodyCopyToClipboardAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				StringSelection sel = new StringSelection(wndTextAreaMessageBody.getText());
				clipboard.setContents(sel, sel);
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}

	/**
	 * Copies rawMessageXmlLog, the value before transformation, rather than the text pane's
	 * rendered content, so an HTML view still yields the original log text. updateControlsState
	 * disables this button whenever no message row is selected.
	 */
	private final class ButtonMessageLogsCopyToClipActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				StringSelection sel = new StringSelection(rawMessageXmlLog);
				clipboard.setContents(sel, sel);
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Opens a general event by double-click: its id becomes the quick-search text, the tab at
	 * index 1 is selected and filter() sends the search. Single clicks and rows without an id do
	 * nothing.
	 */
	private final class TableGeneralMouseAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent ev) {
			try {
				if (ev.getClickCount() != 2)
					return;

				// getSelectedRow returns -1 with no selection, and the index may be stale if the
				// model was just replaced, so both ends are checked.
				int row = generalEventsTable.getSelectedRow();
				if (row < 0 || row >= generalEventsTable.getRowCount())
					return;

				String id = generalEventsTableModel.getIdAt(row);
				if (id == null || id.isEmpty())
					return;

				wndTextFieldQuickSearch.setText(id);

				wndTabbedPane.setSelectedIndex(1);

				filter();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Runs the search only when Enter is released; every other key just edits the field.
	 */
	private final class TextFieldKeyAction extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent ev) {
			try {
				if (ev.getKeyCode() != KeyEvent.VK_ENTER)
					return;

				filter();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Clears the search field and detail pane, then asks for message events with a null filter.
	 * filter() would instead send "**" for an empty field.
	 */
	private final class ButtonClearAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				wndTextFieldQuickSearch.setText("");
				wndTextPaneMessageXml.setText("");
				setState(ContentPanelState.RECEIVING_DATA);
				MessageEventsByFilterReq req = new MessageEventsByFilterReq(serverDesc, null);
				DataDispatcher.getInstance().sendRequest(req);
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	private final class ButtonSearchAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				filter();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Applies the chosen layout to the message split pane. SwingConstants.VERTICAL is 1, the same
	 * value as JSplitPane.HORIZONTAL_SPLIT, so "Vertical" puts the table and details side by side
	 * with a vertical divider.
	 */
	private final class ComboBoxViewListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				String sel = (String) wndComboBoxView.getSelectedItem();
				if (StringHelper.equal(sel, VERTICAL)) {
					wndSplitPaneMessages.setOrientation(SwingConstants.VERTICAL);
				} else {
					wndSplitPaneMessages.setOrientation(SwingConstants.HORIZONTAL);
				}
				// Resets the divider to 60% of the pane before saving, so a switch of view always
				// stores the new pixel location rather than the one from the old orientation.
				wndSplitPaneMessages.setDividerLocation(0.6);
				savePref();
				wndSplitPaneMessages.updateUI();
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Loads the settings-service events page chosen in the combo box. The NORMAL check drops
	 * action events fired while receive(EventsCountReq) refills the combo, because the state is
	 * still RECEIVING_DATA then; it also drops picks made while another request is pending.
	 */
	private final class ComboBoxSettingsAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if (getState() != ContentPanelState.NORMAL)
					return;

				String selectedItem = (String) wndComboBoxSettingsEventsCount.getSelectedItem();
				// "(none)" is the first item added in receive(EventsCountReq); choosing it only
				// clears the text area and sends no request.
				if (StringHelper.equal(selectedItem, "(none)")) {
					wndTextAreaSettingsEvents.setText(null);
					return;
				}

				setState(ContentPanelState.RECEIVING_DATA);
				DataDispatcher.getInstance().sendRequest(new SettingsEventsReq(serverDesc, selectedItem));
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Requests details for the message row the user selected. The reply arrives in
	 * receive(MessageEventReq).
	 */
	private final class TableMessageListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent ev) {

			try {

				// ignore when no valid row is selected
				int selectedRow = messageEventsTable.getSelectedRow();
				if ((selectedRow < 0 || selectedRow >= messageEventsTable.getRowCount()))
					return;

				// Selection changes arrive in bursts while the mouse drags; waiting for the final
				// event sends one request per selection instead of one per intermediate row.
				if (ev.getValueIsAdjusting())
					return;

				// send data request
				setState(ContentPanelState.RECEIVING_DATA);
				MessageEventReq req = new MessageEventReq(serverDesc);
				String item = messageEventsTableModel.getItem(selectedRow);
				req.setId(item);
				DataDispatcher.getInstance().sendRequest(req);

			} catch (Exception ex) {

				DlgMshException.showDialog(context, ex, "Error while sending request for message details.");

			}

		}
	}


	/**
	 * Same flow as ComboBoxSettingsAction but for general events: a real page sends
	 * GeneralEventsReq, while "(none)" empties the table model locally.
	 */
	private final class ComboBoxGeneralEventsAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if (getState() != ContentPanelState.NORMAL)
					return;

				String selectedItem = (String) wndComboBoxGeneralEventsCount.getSelectedItem();
				if (StringHelper.equal(selectedItem, "(none)")) {
					generalEventsTableModel.clear();
					return;
				}

				setState(ContentPanelState.RECEIVING_DATA);
				DataDispatcher.getInstance().sendRequest(new GeneralEventsReq(serverDesc, selectedItem));
			} catch (Exception ex) {
				DlgMshException.showDialog(context, ex);
			}
		}
	}


	/**
	 * Clears the search field and detail pane, then reloads through update(), which refetches page
	 * lists and message events.
	 */
	private final class ButtonRefreshAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				wndTextFieldQuickSearch.setText("");
				wndTextPaneMessageXml.setText("");
				update();
			} catch (Exception e1) {
				DlgMshException.showDialog(context, e1);
			}
		}
	}


	
	//***** Fields *****
	
	private Preferences pref = Preferences.userRoot().node(getClass().getName());
	/**
	 * Renders the raw message log for display; its concrete type also decides the text pane
	 * content type in getMessageXmlLogContentType.
	 */
	private ITransformMessageLog transformer = null;
	
	private static final long serialVersionUID = -1254664891389909887L;
	private JTextField wndTextFieldQuickSearch;
	private JTable messageEventsTable;
	private JTable generalEventsTable;
	private JTextPane wndTextPaneMessageXml;
	private JTextArea wndTextAreaSettingsEvents;
	private JLabel wndLabelEventsCount;
	private JComboBox wndComboBoxGeneralEventsCount;
	private JComboBox wndComboBoxSettingsEventsCount;
	private JComboBox wndComboBoxView;
	private JSplitPane wndSplitPaneMessages;
	private JTabbedPane wndTabbedPane;
	private JButton wndButtonMessageLogsCopyToClip;
	/**
	 * Last value received from MessageEventReq, kept untransformed so the copy button can put the
	 * original text on the clipboard.
	 */
	private String rawMessageXmlLog;
	private JPanel wndPanelMessageBody;
	private JTextArea wndTextAreaMessageBody;
	/**
	 * Tab pane on the details side of the split; its tabs are rebuilt for every received message.
	 */
	private JTabbedPane wndPaneMessage;
	private JPanel wndPanelMessageDetails;

	
	
	//***** Construction *****

	
	public EventsHistoryPanel(IContext context, IServerDesc desc, ITransformMessageLog transformer) {
		
		// Context is needed by every error dialog, and serverDesc by every request, so both are
		// stored before any listener is created.
		this.context = context;
		
		this.serverDesc = desc;
		
		this.transformer = transformer;

		setBackground(Color.WHITE);
		
		JLabel lblNewLabel = new JLabel("");
		
		wndTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		JButton wndButtonRefresh = new JButton("Refresh");
		wndButtonRefresh.setMnemonic('r');
		wndButtonRefresh.addActionListener(new ButtonRefreshAction());
		
		// Top-level layout: an empty label row, the Refresh button pushed right by a stretchable
		// gap of at least 359, then the tab pane filling the remaining height.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap(359, Short.MAX_VALUE)
					.addComponent(wndButtonRefresh)
					.addContainerGap())
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndTabbedPane, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(lblNewLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndButtonRefresh)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(wndTabbedPane, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE))
		);
		
		JPanel wndPanelMessages = new JPanel();
		wndTabbedPane.addTab("Messages", null, wndPanelMessages, null);
		
		wndSplitPaneMessages = new JSplitPane();
		// Persists the split layout each time the divider moves. Other property changes are
		// ignored, and exceptions are swallowed so a preference failure never interrupts dragging.
		wndSplitPaneMessages.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				try {
					if (!StringHelper.equal(e.getPropertyName(), "dividerLocation"))
						return;
					
					savePref();
				} catch (Exception e1) {
					
				}
			}
		});
		// Only an initial orientation; loadPref at the end of the constructor selects the saved
		// view, whose listener sets the orientation again.
		wndSplitPaneMessages.setOrientation(JSplitPane.VERTICAL_SPLIT);
		
		JPanel wndPanelGeneral = new JPanel();
		// Added second, so this tab sits at index 1; "Messages" is index 0 and "Settings Service"
		// index 2.
		wndTabbedPane.addTab("General", null, wndPanelGeneral, null);
		
		JScrollPane scrollPane = new JScrollPane();
		// Both scroll bars always show, because the single wide column below is meant to scroll
		// horizontally.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		wndComboBoxGeneralEventsCount = new JComboBox();
		wndComboBoxGeneralEventsCount.addActionListener(new ComboBoxGeneralEventsAction());
		GroupLayout gl_wndPanelGeneral = new GroupLayout(wndPanelGeneral);
		gl_wndPanelGeneral.setHorizontalGroup(
			gl_wndPanelGeneral.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelGeneral.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_wndPanelGeneral.createParallelGroup(Alignment.LEADING)
						.addComponent(wndComboBoxGeneralEventsCount, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_wndPanelGeneral.setVerticalGroup(
			gl_wndPanelGeneral.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelGeneral.createSequentialGroup()
					.addGap(7)
					.addComponent(wndComboBoxGeneralEventsCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// General events are shown as plain lines: a monospaced font, no grid or header, and one
		// column 2000 pixels wide. Auto-resize is off so long lines overflow into the horizontal
		// scroll bar instead of being squeezed.
		generalEventsTableModel = new GeneralEventsTableModel();
		generalEventsTable = new JTable(generalEventsTableModel);
		generalEventsTable.addMouseListener(new TableGeneralMouseAction());
		generalEventsTable.setFont(new Font("Courier New", Font.PLAIN, 12));
		generalEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		generalEventsTable.setFillsViewportHeight(true);
		generalEventsTable.setShowGrid(false);
		generalEventsTable.getTableHeader().setVisible(false);
		// Hiding the header alone may still reserve its space; a zero preferred height collapses
		// it.
		generalEventsTable.getTableHeader().setPreferredSize(new Dimension(-1, 0));
		generalEventsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		generalEventsTable.getColumnModel().getColumn(0).setPreferredWidth(2000);
		generalEventsTable.setRowHeight(17);
		scrollPane.setViewportView(generalEventsTable);
		wndPanelGeneral.setLayout(gl_wndPanelGeneral);
		
		JPanel panel_1 = new JPanel();
		GroupLayout gl_wndPanelMessages = new GroupLayout(wndPanelMessages);
		gl_wndPanelMessages.setHorizontalGroup(
			gl_wndPanelMessages.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_wndPanelMessages.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_wndPanelMessages.createParallelGroup(Alignment.TRAILING)
						.addComponent(wndSplitPaneMessages, Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
						.addComponent(panel_1, Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE))
					.addContainerGap())
		);
		gl_wndPanelMessages.setVerticalGroup(
			gl_wndPanelMessages.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelMessages.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(wndSplitPaneMessages, GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		// Toolbar above the split pane: view selector on the left (CENTER) and search controls on
		// the right (EAST).
		panel_1.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_2 = new JPanel();
		FlowLayout flowLayout_1 = (FlowLayout) panel_2.getLayout();
		flowLayout_1.setAlignment(FlowLayout.RIGHT);
		panel_1.add(panel_2, BorderLayout.EAST);
		
		wndTextFieldQuickSearch = new JTextField();
		wndTextFieldQuickSearch.addKeyListener(new TextFieldKeyAction());
		wndTextFieldQuickSearch.setPreferredSize(new Dimension(250, 22));
		panel_2.add(wndTextFieldQuickSearch);
		
		JButton wndButtonClear = new JButton("");
		wndButtonClear.addActionListener(new ButtonClearAction());
		wndButtonClear.setToolTipText("Clear text");
		wndButtonClear.setMargin(new Insets(2, 0, 2, 0));
		wndButtonClear.setIcon(new ImageIcon(EventsHistoryPanel.class.getResource("/resources/clear.gif")));
		panel_2.add(wndButtonClear);
		
		JButton wndButtonSearch = new JButton("Search");
		wndButtonSearch.addActionListener(new ButtonSearchAction());
		panel_2.add(wndButtonSearch);
		
		JPanel panel_4 = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel_4.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panel_1.add(panel_4, BorderLayout.CENTER);
		
		JLabel lblView = new JLabel("View:");
		panel_4.add(lblView);
		
		wndComboBoxView = new JComboBox();
		wndComboBoxView.addActionListener(new ComboBoxViewListener());
		// Item order is HORIZONTAL then VERTICAL; the saved view is applied later in loadPref.
		wndComboBoxView.setModel(new DefaultComboBoxModel(new String[] {HORIZONTAL, VERTICAL}));
		panel_4.add(wndComboBoxView);
		
		wndLabelEventsCount = new JLabel("0 events");
		wndLabelEventsCount.setVisible(false);
		panel_4.add(wndLabelEventsCount);
		
		// Details side of the split pane; it stays empty until the first message reply adds its
		// tabs.
		wndPaneMessage = new JTabbedPane(JTabbedPane.TOP);
		wndSplitPaneMessages.setRightComponent(wndPaneMessage);
		
		// Built once here but attached to wndPaneMessage only in receive(MessageEventReq),
		// together with wndPanelMessageBody.
		wndPanelMessageDetails = new JPanel();
		wndPanelMessageDetails.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane_3 = new JScrollPane();
		wndPanelMessageDetails.add(scrollPane_3, BorderLayout.CENTER);
		
		wndTextPaneMessageXml = new JTextPane();
		wndTextPaneMessageXml.setFont(new Font("Courier New", Font.PLAIN, 12));
		wndTextPaneMessageXml.setEditable(false);
		scrollPane_3.setViewportView(wndTextPaneMessageXml);
		
		JPanel panel_6 = new JPanel();
		FlowLayout flowLayout_2 = (FlowLayout) panel_6.getLayout();
		flowLayout_2.setAlignment(FlowLayout.RIGHT);
		wndPanelMessageDetails.add(panel_6, BorderLayout.NORTH);
		
		wndButtonMessageLogsCopyToClip = new JButton("Copy to clipboard");
		wndButtonMessageLogsCopyToClip.addActionListener(new ButtonMessageLogsCopyToClipActionListener());
		panel_6.add(wndButtonMessageLogsCopyToClip);
		
		wndPanelMessageBody = new JPanel();
		wndPanelMessageBody.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane_2 = new JScrollPane();
		wndPanelMessageBody.add(scrollPane_2, BorderLayout.CENTER);
		
		wndTextAreaMessageBody = new JTextArea();
		wndTextAreaMessageBody.setEditable(false);
		wndTextAreaMessageBody.setLineWrap(true);
		wndTextAreaMessageBody.setFont(new Font("Courier New", Font.PLAIN, 12));
		scrollPane_2.setViewportView(wndTextAreaMessageBody);
		
		JPanel panel = new JPanel();
		FlowLayout flowLayout_3 = (FlowLayout) panel.getLayout();
		flowLayout_3.setAlignment(FlowLayout.RIGHT);
		wndPanelMessageBody.add(panel, BorderLayout.NORTH);
		
		JButton wndButtonCopyMessageBodyToClipboard = new JButton("Copy to clipboard");
		wndButtonCopyMessageBodyToClipboard.addActionListener(new ButtonMessageBodyCopyToClipboardAction());
		panel.add(wndButtonCopyMessageBodyToClipboard);
		
		JPanel panel_5 = new JPanel();
		// Minimum height of 100 keeps part of the message table visible when the divider is
		// dragged toward it.
		panel_5.setMinimumSize(new Dimension(10, 100));
		panel_5.setPreferredSize(new Dimension(10, 100));
		wndSplitPaneMessages.setLeftComponent(panel_5);
		panel_5.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane_1 = new JScrollPane();
		panel_5.add(scrollPane_1, BorderLayout.CENTER);
			
		// The column setup below assumes the model exposes at least five columns; columns 0, 1, 3
		// and 4 get fixed widths, so only column 2 grows with the table.
		messageEventsTableModel = new MessageEventsTableModel();
		messageEventsTable = new JTable(messageEventsTableModel);
		messageEventsTable.setShowGrid(false);
		messageEventsTable.setFillsViewportHeight(true);
		// Selecting a row here starts a details request through TableMessageListener.
		messageEventsTable.getSelectionModel().addListSelectionListener(new TableMessageListener());
		messageEventsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		messageEventsTable.setIntercellSpacing(new Dimension(0, 0));
		messageEventsTable.setRowHeight(17);
		messageEventsTable.setFocusable(true);
		messageEventsTable.getTableHeader().setReorderingAllowed(false);
		
		//
		// setting renderer for messageEventsTable
		//

		MessageEventsTableCellRenderer render = new MessageEventsTableCellRenderer();

		messageEventsTable.getColumnModel().getColumn(0).setMinWidth(70);
		messageEventsTable.getColumnModel().getColumn(0).setMaxWidth(70);
		messageEventsTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		messageEventsTable.getColumnModel().getColumn(0).setCellRenderer(render);

		messageEventsTable.getColumnModel().getColumn(1).setMinWidth(200);
		messageEventsTable.getColumnModel().getColumn(1).setMaxWidth(200);
		messageEventsTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		messageEventsTable.getColumnModel().getColumn(1).setCellRenderer(render);

		messageEventsTable.getColumnModel().getColumn(2).setCellRenderer(render);

		messageEventsTable.getColumnModel().getColumn(3).setMinWidth(40);
		messageEventsTable.getColumnModel().getColumn(3).setMaxWidth(40);
		messageEventsTable.getColumnModel().getColumn(3).setPreferredWidth(40);
		messageEventsTable.getColumnModel().getColumn(3).setCellRenderer(render);

		messageEventsTable.getColumnModel().getColumn(4).setMinWidth(75);
		messageEventsTable.getColumnModel().getColumn(4).setMaxWidth(75);
		messageEventsTable.getColumnModel().getColumn(4).setPreferredWidth(75);
		messageEventsTable.getColumnModel().getColumn(4).setCellRenderer(render);
		
		messageEventsTable.getTableHeader().addMouseMotionListener(new MessageEventsHeaderToolTips());
		
		scrollPane_1.setViewportView(messageEventsTable);
		wndPanelMessages.setLayout(gl_wndPanelMessages);
		
		JPanel wndPanelSettingsService = new JPanel();
		wndTabbedPane.addTab("Settings Service", null, wndPanelSettingsService, null);
		
		JScrollPane scrollPane_4 = new JScrollPane();
		
		wndComboBoxSettingsEventsCount = new JComboBox();
		wndComboBoxSettingsEventsCount.addActionListener(new ComboBoxSettingsAction());
		GroupLayout gl_wndPanelSettingsService = new GroupLayout(wndPanelSettingsService);
		gl_wndPanelSettingsService.setHorizontalGroup(
			gl_wndPanelSettingsService.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_wndPanelSettingsService.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_wndPanelSettingsService.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane_4, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
						.addComponent(wndComboBoxSettingsEventsCount, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		gl_wndPanelSettingsService.setVerticalGroup(
			gl_wndPanelSettingsService.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_wndPanelSettingsService.createSequentialGroup()
					.addContainerGap()
					.addComponent(wndComboBoxSettingsEventsCount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane_4, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
					.addContainerGap())
		);
		
		wndTextAreaSettingsEvents = new JTextArea();
		wndTextAreaSettingsEvents.setEditable(false);
		wndTextAreaSettingsEvents.setFont(new Font("Courier New", Font.PLAIN, 12));
		scrollPane_4.setViewportView(wndTextAreaSettingsEvents);
		wndPanelSettingsService.setLayout(gl_wndPanelSettingsService);
		setLayout(groupLayout);
		
		// Registration lets the dispatcher deliver replies to the receive methods; dispose undoes
		// it.
		DataDispatcher.getInstance().registerListener(this);
		
		// Runs last because it needs both the view combo and the split pane built; it selects the
		// view first, then sets the divider. Selecting fires ComboBoxViewListener, which resets
		// the divider to 0.6 and saves, so the stored location set afterwards is what remains.
		loadPref();
	}




	//******* Content Panel Overrides *******
	
	
	@Override
	public void dispose() {
		
		// Without this the dispatcher keeps a reference to a closed panel and keeps calling its
		// receive methods.
		DataDispatcher.getInstance().unregisterListener(this);
	}

	@Override
	public String getTitle() {
		
		return "Events History";
	}

	@Override
	public void update() throws Exception {

		try {

			setState(ContentPanelState.RECEIVING_DATA);
			
			DataDispatcher.getInstance().sendRequest(new EventsCountReq(serverDesc));
			
			// Called while the request is still pending, so a missing selection already clears the
			// detail pane and disables the copy button.
			updateControlsState();
			
		} catch (Exception e) {
			
			DlgMshException.showDialog(context, e, "Error while updating events panel.");
		}
	}

	/**
	 * Keeps the detail pane and copy button in step with the message table: with no valid selected
	 * row, the XML pane is emptied and copying is disabled.
	 */
	private void updateControlsState() {
		
		int selectedRow = messageEventsTable.getSelectedRow();
		
		boolean enableButtonCopyToClipboard = true;
		
		if (selectedRow < 0 || selectedRow >= messageEventsTable.getRowCount()) {
			
			wndTextPaneMessageXml.setText(null);
			enableButtonCopyToClipboard = false;
		}
		
		wndButtonMessageLogsCopyToClip.setEnabled(enableButtonCopyToClipboard);
	}
	
	
	

	//******* Request Listener *******	
	
	public void receive(GeneralEventsReq req) {
		
		try {

			// Only UPDATE and ERROR are handled; any other type leaves the state and table as they
			// are.
			switch (req.getType()) {

			case UPDATE:

				setState(ContentPanelState.NORMAL);
				
				generalEventsTableModel.setCollection(req.getGeneralEvents());

				break;
				
			case ERROR:

				setState(ContentPanelState.ERROR, req.getException());
				
				break;
			}
			
		} catch (Exception e) {
			
			DlgMshException.showDialog(context, e, "Error while updating general events panel.");
		}

	}
	

	/**
	 * Shows settings-service events as text, ending each line with a newline; for example, lines
	 * "a" and "b" become "a\nb\n".
	 */
	public void receive(SettingsEventsReq req) {

		try {

			switch (req.getType()) {

			case UPDATE:

				setState(ContentPanelState.NORMAL);

				StringBuilder builder = new StringBuilder();
				for (String line : req.getEvents()) {
					
					builder.append(line + "\n");
				}
				
				wndTextAreaSettingsEvents.setText(builder.toString());
				
				break;
				
			case ERROR:

				setState(ContentPanelState.ERROR, req.getException());
				
				break;
			}

		} catch (Exception e) {
			
			DlgMshException.showDialog(context, e, "Error while updating settings events panel.");
		}

	}	
	

	public void receive(EventsCountReq req) {

		try {

			// UPDATE rebuilds both page combos with "(none)" first, reloads message events and
			// empties the other two tabs. The state stays RECEIVING_DATA until the end, so the
			// action events fired by removeAllItems and addItem are ignored by the combo listeners
			// instead of sending page requests.
			switch (req.getType()) {

			case UPDATE:

				// updating page count list
				wndComboBoxGeneralEventsCount.removeAllItems();
				wndComboBoxGeneralEventsCount.addItem("(none)");
				// A null page list leaves only "(none)" in the combo.
				if (req.getGeneralEventsPageCount() != null) {
					
					for (String item : req.getGeneralEventsPageCount()) {
						
						wndComboBoxGeneralEventsCount.addItem(item);
					}
				}

				// updating page count list
				wndComboBoxSettingsEventsCount.removeAllItems();
				wndComboBoxSettingsEventsCount.addItem("(none)");
				if (req.getSettingsEventsPageCount() != null) {
					
					for (String item : req.getSettingsEventsPageCount()) {
						
						wndComboBoxSettingsEventsCount.addItem(item);
					}
				}

				// updating message events
				messageEventsTableModel.setCollection(req.getMessageEvents());
				
				generalEventsTableModel.clear();
				
				wndTextAreaSettingsEvents.setText(null);
				
				// Set only after both combos are filled, so that from now on a user pick in either
				// combo sends a request.
				setState(ContentPanelState.NORMAL);

				break;
							
			case ERROR:

				setState(ContentPanelState.ERROR, req.getException());
				
				break;
			}
			
			// Runs for both outcomes; the new message collection may have dropped the previous
			// selection.
			updateControlsState();
			
		} catch (Exception e) {
			
			DlgMshException.showDialog(context, e, "Error while updating events panel.");
		}
	}

	
	/**
	 * Shows one message: keeps the raw value, renders it through the transformer and rebuilds the
	 * detail tabs. Details always appear first, and a Body tab only when the reply carries a
	 * non-null body.
	 */
	public void receive(MessageEventReq req) {
		
		try {
			
			switch (req.getType()) {
			
			case UPDATE:
				
				setState(ContentPanelState.NORMAL);

				rawMessageXmlLog = req.getValue();
				
				String text = transformMessageXmlLog(rawMessageXmlLog);
				
				String contentType = getMessageXmlLogContentType();

				// The content type is set before the text, because changing it replaces the
				// document and its editor kit; text set earlier would be lost or parsed with the
				// wrong kit.
				wndTextPaneMessageXml.setContentType(contentType);
				wndTextPaneMessageXml.setText(text);
				
				// initializing message body tabs 
				wndPaneMessage.removeAll();
				wndPaneMessage.addTab("Details", null, wndPanelMessageDetails, null);				
				
				String body = req.getBody();
				if (body != null) {
					
					wndTextAreaMessageBody.setText(body);
					wndPaneMessage.addTab("Body", null, wndPanelMessageBody, null);
				}
			
				break;
							
			case ERROR:
				
				setState(ContentPanelState.ERROR, req.getException());

				break;
			}

			updateControlsState();
			
		} catch (Exception e) {
			
			DlgMshException.showDialog(context, e, "Error while updating messages panel.");		
		}
	}

	
	protected String getMessageXmlLogContentType() {
	
		// HTML rendering is chosen only for a TransformXmlMessageLogToHtml transformer; every
		// other transformer's output is shown as plain text.
		return transformer instanceof TransformXmlMessageLogToHtml ? "text/html" : "text/plain";
	}




	protected String transformMessageXmlLog(String input) {
		
		// Depends on the transformer passed to the constructor; a null transformer throws here,
		// and receive(MessageEventReq) reports it in an error dialog.
		return transformer.proceed(input);
	}




	public void receive(MessageEventsByFilterReq req) {

		try {
			
			// Unlike the other receive methods, every type other than UPDATE goes to the error
			// state.
			switch (req.getType()) {
			
			case UPDATE:

				setState(ContentPanelState.NORMAL);
				
				messageEventsTableModel.setCollection(req.getMessageEvents());
				
				// With exactly one match, row 0 is selected (toggle true, extend false); the
				// selection fires TableMessageListener, which requests that message's details at
				// once.
				if (messageEventsTable.getRowCount() == 1) {
					
					messageEventsTable.changeSelection(0, 0, true, false);
				}
				
				break;

			default:

				setState(ContentPanelState.ERROR, req.getException());
			}
			
			updateControlsState();
					
		} catch (Exception ex) {
			
			DlgMshException.showDialog(context, ex);
		}
	}

	
	/**
	 * Stores the view name and the divider's pixel location. It runs on every divider move and
	 * view change.
	 */
	private void savePref() {

		String view = (String) wndComboBoxView.getSelectedItem();
		int loc = wndSplitPaneMessages.getDividerLocation();
		
		pref.put("message.split.view", view);
		pref.putInt("message.split.div", loc);
	}
	
	
	/**
	 * Defaults for first use: "Vertical" view and a divider at 250 pixels.
	 */
	private void loadPref() {

		String view = pref.get("message.split.view", VERTICAL);
		int loc = pref.getInt("message.split.div", 250);
		
		wndComboBoxView.setSelectedItem(view);
		wndSplitPaneMessages.setDividerLocation(loc);
	}


	/**
	 * Searches message events with the trimmed field text wrapped in asterisks; for example, "
	 * abc " becomes "*abc*" and an empty field becomes "**". The results arrive in
	 * receive(MessageEventsByFilterReq).
	 */
	private void filter() throws Exception {
		
		// The old details are cleared first so they are not shown next to a result list that may
		// not contain that message.
		wndTextPaneMessageXml.setText("");
		
		String to = String.format("*%s*", wndTextFieldQuickSearch.getText().trim());
		
		setState(ContentPanelState.RECEIVING_DATA);

		MessageEventsByFilterReq req = new MessageEventsByFilterReq(serverDesc, to);

		DataDispatcher.getInstance().sendRequest(req);
	}




	/**
	 * Runs this class's setState first to store the state and switch the loading indicator, then
	 * the inherited version with the exception.
	 */
	@Override
	public void setState(ContentPanelState val, MshException ex) {
		setState(val);
		super.setState(val, ex);
	}




	/**
	 * Stores the state in the inherited field, then sends CmdLoading(true) only for RECEIVING_DATA
	 * and CmdLoading(false) for every other state. A failure to send the command is ignored, so
	 * the state change itself still takes effect.
	 */
	@Override
	public void setState(ContentPanelState val) {
		
		this.state = val;
		
		try {
			
			switch (val) {
			
			case RECEIVING_DATA: CommandsDispatcher.getInstance().sendCommand(new CmdLoading(true)); break;
			
			default: CommandsDispatcher.getInstance().sendCommand(new CmdLoading(false)); break;
			}
			
		} catch (Exception e) {

		}

	}
}
