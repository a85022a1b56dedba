/*
 * Shows the server list in a one-column table and turns button clicks and dispatcher messages into
 * changes to that list. Buttons read the selected row's server from ServersTable. They then either
 * change the table directly or send commands through CommandsDispatcher. The panel also registers
 * itself with CommandsDispatcher and DataDispatcher, and its receive overloads handle settings
 * replies, save and discard commands, dirty marks, and loading or saving the server list in local
 * settings. The table model is the state these handlers share, and saving local settings writes
 * out its current server descriptors. dispose undoes the registration that init makes during
 * construction.
 */
package msh.app.lib.ui.panel.content.servers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import msh.app.lib.settings.GetServerSettingsReq;
import msh.app.lib.settings.IServerSettings;
import msh.app.lib.settings.SaveServerSettingsReq;
import msh.app.lib.ui.commands.CmdAddServerNode;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdDiscardChanges;
import msh.app.lib.ui.commands.CmdDisconnectServer;
import msh.app.lib.ui.commands.CmdLoadLocalSettings;
import msh.app.lib.ui.commands.CmdReconnectServer;
import msh.app.lib.ui.commands.CmdRefresh;
import msh.app.lib.ui.commands.CmdSaveChanges;
import msh.app.lib.ui.commands.CmdSaveLocalSettings;
import msh.app.lib.ui.commands.CmdSelectStartPageNode;
import msh.app.lib.ui.dlg.DlgAddServerWithCredentialsEx;
import msh.app.lib.xml.LocalAppSettingsProcessor;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IServerDescCollection;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.base.log.iface.ILogger;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

public class ServersPanel extends AbstractContentPanel {

	private static final long serialVersionUID = 8723130844140235634L;

	////////////////////////////////////////////////////////////////////////////
	

	@Override
	public String getTitle() {
		return "List of connected servers";
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private final class ButtonReconnectAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// -1 means nothing is selected; ServersTable allows single selection, so at most
				// one row can be.
				int selectedRow = wndTable.getSelectedRow();
				if (-1 == selectedRow) return;
				
				IServerDesc serverDesc = wndTable.getServerDesc(selectedRow);
				
				// The panel itself changes nothing on reconnect; it only hands the selected server
				// to whatever handles CmdReconnectServer.
				CommandsDispatcher.getInstance().sendCommand(new CmdReconnectServer(serverDesc));
			}
			catch(Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////

	private final class ButtonDiscardActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				int row = wndTable.getSelectedRow();
				IServerDesc serverDesc = wndTable.getServerDesc(row);
				
				// Calls this panel's own handler directly rather than sending the command through
				// the dispatcher.
				receive(new CmdDiscardChanges(serverDesc));
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////

	private final class ButtonSaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				int row = wndTable.getSelectedRow();
				IServerDesc serverDesc = wndTable.getServerDesc(row);
				
				// Passing the selected server limits the save to that server; a null descriptor
				// would make the handler save every dirty server.
				receive(new CmdSaveChanges(serverDesc));
			}
			catch(Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////

	private final class ButtonRemoveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				if (null == env) {
					throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
				}
				
				// question
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(), 
						"Are you sure you want to remove selected server?", env.getAppName(), 
						JOptionPane.YES_NO_OPTION);
				
				// 0 is JOptionPane.YES_OPTION; answering No or closing the dialog leaves the list
				// untouched.
				if (0 != option) return;
				
				int row = wndTable.getSelectedRow();
				// The descriptor is read before removeServer because afterwards the same index
				// points at the next server in address order, or past the end.
				IServerDesc serverDesc = wndTable.getServerDesc(row);

				wndTable.removeServer(row);
				
				// The row is already gone when CmdSaveLocalSettings is sent, and that save writes
				// the table model's current server list, so the removed server is not written.
				CommandsDispatcher.getInstance().sendCommand(new CmdDisconnectServer(serverDesc));
				CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
				CommandsDispatcher.getInstance().sendCommand(new CmdSaveLocalSettings());
			}
			catch(Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private final class ButtonAddServerAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			DlgAddServerWithCredentialsEx dlg = null;
			
			try {
				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				if (null == env) {
					throw new UnsupportedOperationException("PROVIDE VALID IUIENVCONTEXT!");
				}
				
				// The dialog's default port comes from the environment. A missing or empty value
				// is rejected, and a non-numeric one makes parseInt throw NumberFormatException;
				// both reach the message handler.
				String defaultTcpPortIn = env.get("default.tcp.port.in");
				if (null == defaultTcpPortIn || defaultTcpPortIn.isEmpty()) {
					throw new UnsupportedOperationException("No 'default.tcp.port.in' value available in EnvContext.");
				}
				
				int port = Integer.parseInt(defaultTcpPortIn);
				
				dlg = new DlgAddServerWithCredentialsEx(env.getMainFrame(), context, port);
				dlg.setDlgVisibleCredentials(false);
				
				// Cancelling or closing the dialog returns here with nothing added, and the
				// finally block still disposes the dialog.
				if (DialogResult.OK != dlg.showDialog()) return;
					
				IServerDesc serverDesc = dlg.getServerDesc();
				
				// addServer puts the server in the table with no settings yet and announces it
				// with CmdAddServerNode; its settings are filled in only when an UPDATE settings
				// reply for it is handled.
				addServer(serverDesc);
				
				CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
				CommandsDispatcher.getInstance().sendCommand(new CmdSaveLocalSettings());
			}
			catch(Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
			finally {
				// dlg is still null if an exception is thrown before the dialog is built, hence
				// the check before dispose.
				if (null != dlg) {
					dlg.dispose();
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////

	private IContext 		context;
	/**
	 * Holds the panel's server list; every handler reads or changes servers through this table.
	 */
	private ServersTable 	wndTable;
	/**
	 * Labelled "Remove"; enabled only while a row is selected.
	 */
	private JButton 		wndButtonDisconnect;
	private JButton 		wndButtonDiscard;
	/**
	 * Save and Discard are created hidden; updateControlsState only switches whether they are
	 * enabled.
	 */
	private JButton 		wndButtonSave;
	private JButton 		wndButtonReconnect;
	
	////////////////////////////////////////////////////////////////////////////
	
	public ServersPanel(IContext context) {
		this.context = context;
		setPreferredSize(new Dimension(400, 300));
		
		JPanel panel = new JPanel();
		
		// Kept local because adding needs no selection, so updateControlsState never has to touch
		// this button.
		JButton wndButtonAddServer = new JButton("Connect to server...");
		wndButtonAddServer.setMnemonic('c');
		wndButtonAddServer.addActionListener(new ButtonAddServerAction());

		setLayout(new BorderLayout(0, 0));

		wndButtonDisconnect = new JButton("Remove");
		wndButtonDisconnect.setMnemonic('e');
		wndButtonDisconnect.addActionListener(new ButtonRemoveActionListener());

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY));

		wndTable = new ServersTable();
		scrollPane.setViewportView(wndTable);

		add(panel, BorderLayout.NORTH);

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel.add(wndButtonAddServer);

		wndButtonReconnect = new JButton("Reconnect");
		wndButtonReconnect.addActionListener(new ButtonReconnectAction());
		wndButtonReconnect.setMnemonic('r');
		panel.add(wndButtonReconnect);
		panel.add(wndButtonDisconnect);

		wndButtonSave = new JButton("Save");
		wndButtonSave.setVisible(false);
		wndButtonSave.addActionListener(new ButtonSaveActionListener());
		wndButtonSave.setToolTipText("Save changes");
		panel.add(wndButtonSave);

		wndButtonDiscard = new JButton("Discard");
		wndButtonDiscard.setVisible(false);
		wndButtonDiscard.addActionListener(new ButtonDiscardActionListener());
		wndButtonDiscard.setToolTipText("Discard changes");
		panel.add(wndButtonDiscard);

		add(scrollPane, BorderLayout.CENTER);

		// Each selection change re-evaluates which buttons apply to the newly selected server.
		wndTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent event) {
				try {
					updateControlsState();
				}
				catch(Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		
		// Handlers use wndTable, so registering after it is built avoids a message reaching the
		// panel before the table exists. The next call disables the selection-dependent buttons
		// because the new table has no rows.
		init();
		updateControlsState();
	}
	
	////////////////////////////////////////////////////////////////////////////

	private void init() {
		DataDispatcher.getInstance().registerListener(this);
		CommandsDispatcher.getInstance().registerHandler(this);
	}
	
	////////////////////////////////////////////////////////////////////////////

	@Override
	public void dispose() {
		// Reverses both registrations made in init.
		DataDispatcher.getInstance().unregisterListener(this);
		CommandsDispatcher.getInstance().unregisterHandler(this);
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private void updateControlsState() {
		// With single selection the count is 0 or 1, so Remove and Reconnect share one condition.
		int selectedRowCount 	= wndTable.getSelectedRowCount();
		boolean enableDisconnect 	= selectedRowCount > 0;
		boolean enableReconnect		= selectedRowCount > 0;
		boolean isDirty 		= false;
		
		int selectedRowIndex 	= wndTable.getSelectedRow();
		
		if (enableDisconnect) {
			// A server that was added but has had no settings reply yet has no settings, and null
			// leaves Save and Discard disabled.
			IServerSettings settings = wndTable.getServerSettings(selectedRowIndex);
			if (null != settings) {
				isDirty = settings.isDirty();
			}
		}
		
		wndButtonDisconnect.setEnabled(enableDisconnect);
		wndButtonSave.setEnabled(isDirty);
		wndButtonDiscard.setEnabled(isDirty);
		wndButtonReconnect.setEnabled(enableReconnect);
	}

	////////////////////////////////////////////////////////////////////////////
	

	private void receive(GetServerSettingsReq req) {
		TRACE("+ ServersPanel::receive(RequestGetServerSettings req)");
		TRACE(req);

		try {
			// UPDATE stores the new settings and license for the server and marks it connected,
			// which the renderer shows with the connected icon. ERROR changes nothing here. Both
			// cases then forward the request through DataDispatcher.sendData. Any other type
			// returns at once and skips both the forward and the closing trace.
			switch(req.getType()) {
			case UPDATE: {
				TRACE("case UPDATE");
				
				wndTable.updateServer(req);
				req.getServerDesc().setConnected(true);
				
				break;
			}
			case ERROR: {
				TRACE("case ERROR");
				
				break;
			}
			default: {
				TRACE("case default");
				
				return;
			}
			}
			
			DataDispatcher.getInstance().sendData(req);
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}

		TRACE("- ServersPanel::receive(RequestGetServerSettings req)");
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private void receive(CmdSaveChanges cmd) throws Exception {
		try {

			Map<IServerDesc, ServersTableItemDesc> serversSettings = wndTable.getServersSettings();
			Set<IServerDesc> keys = serversSettings.keySet();

			// A null descriptor in the command means every server; otherwise only the key equal to
			// it by equals is taken. Servers without settings, or with no unsaved changes, are
			// skipped, so each dirty server gets exactly one SaveServerSettingsReq.
			for (IServerDesc desc : keys) {
				if (null != cmd.getServerDesc()) {
					if (!cmd.getServerDesc().equals(desc)) {
						continue;
					}
				}
				
				ServersTableItemDesc item = serversSettings.get(desc);
				if (null == item) continue;
				
				IServerSettings settings = item.getSettings();
				if (null == settings || !settings.isDirty()) continue;
			
				DataDispatcher.getInstance().sendData(new SaveServerSettingsReq(desc, settings));
			}
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}

 	////////////////////////////////////////////////////////////////////////////
	
	private void receive(SaveServerSettingsReq request) throws Exception {
		try {
			// UPDATE redraws the whole table and broadcasts CmdDirty(false); ERROR shows the
			// exception carried by the request; other types are ignored.
			switch (request.getType()) {
			case UPDATE: {
				wndTable.getTableModel().fireTableDataChanged();
				
				CommandsDispatcher.getInstance().sendCommand(new CmdDirty(false));

				break;
			}
			case ERROR: {
				context.get(IUIMessageHandler.class).showException(request.getException());
				
				break;
			}
			default: {
				break;
			}
			}
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	
	private void receive(CmdDiscardChanges cmd) throws Exception {
		try {
			// Unlike saving, discarding with no server named does nothing.
			if (null == cmd.getServerDesc()) {
				return;
			}
			
			Map<IServerDesc, ServersTableItemDesc> serversSettings = wndTable.getServersSettings();
			final Set<IServerDesc> keys = serversSettings.keySet();
			
			for (IServerDesc desc : keys) {
				if (!cmd.getServerDesc().equals(desc)) continue;
				
				ServersTableItemDesc item = serversSettings.get(desc);
				if (null == item) continue;
				
				IServerSettings settings = item.getSettings();
				if (!settings.isDirty()) continue;
				
				// Discarding works by requesting the server's settings again. When an UPDATE reply
				// reaches receive(GetServerSettingsReq), the edited settings in the table are
				// replaced by the ones received.
				DataDispatcher.getInstance().sendRequest(new GetServerSettingsReq(cmd.getServerDesc()));
			}
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}

	////////////////////////////////////////////////////////////////////////////

	private void receive(CmdDirty cmd) throws Exception {
		try {
			IServerDesc serverDesc = cmd.getServer();
			// A command that names no server changes nothing.
			if (null == serverDesc) return;

			Map<IServerDesc, ServersTableItemDesc> serversSettings = wndTable.getServersSettings();
			final Set<IServerDesc> keys = serversSettings.keySet();

			for (IServerDesc server : keys) {
				if (!server.equals(serverDesc)) continue;
				
				ServersTableItemDesc item = serversSettings.get(server);
				if (null == item) continue;
				
				IServerSettings settings = item.getSettings();
				// Only the flag is set here; the buttons are not refreshed, so Save and Discard
				// pick it up on the next selection change.
				settings.setDirty();
			}
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	
	private void receive(CmdSaveLocalSettings cmd) throws ParserConfigurationException, TransformerException {
		try {
			IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
			
			LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(context, env.getAppSettingsDirPath());
			// Only the table model's server descriptors are written under the application settings
			// directory; per-server settings and licenses are not part of the save.
			processor.save(wndTable.getTableModel().getServersDesc());
		}
		catch (Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	private void receive(CmdLoadLocalSettings cmd) throws Exception {
		TRACE("+ ServersPanel::receive(CmdLoadLocalSettings cmd)");
		TRACE(cmd);

		try {
			IEnvContext env = (IEnvContext) context.get(IEnvContext.class);
			
			LocalAppSettingsProcessor processor = new LocalAppSettingsProcessor(context, env.getAppSettingsDirPath());
			IServerDescCollection descCollection = processor.load();
			
			TRACE("for (IServerDesc server : descCollection)");

			// Each stored server goes through addServer, so it appears in the table without
			// settings and also gets a CmdAddServerNode. The refresh and start-page selection
			// follow once all servers are added.
			for (IServerDesc server : descCollection) {
				TRACE(server);
				addServer(server);
			}
			
			CommandsDispatcher.getInstance().sendCommand(new CmdRefresh());
			CommandsDispatcher.getInstance().sendCommand(new CmdSelectStartPageNode());
		}
		catch(Exception ex) {
			context.get(IUIMessageHandler.class).showException(ex);
		}

		TRACE("- ServersPanel::receive(CmdLoadLocalSettings cmd)");
	}
	
	////////////////////////////////////////////////////////////////////////////

	private void addServer(IServerDesc serverDesc) throws Exception {
		// Both paths that add servers, the add button and loading local settings, go through here
		// so the table and the CmdAddServerNode notification stay together.
		wndTable.addServer(serverDesc);
		
		CommandsDispatcher.getInstance().sendCommand(new CmdAddServerNode(serverDesc));
	}
	
	////////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean isDirty() {
		Map<IServerDesc, ServersTableItemDesc> serversSettings = wndTable.getServersSettings();
		final Set<IServerDesc> keys = serversSettings.keySet();

		// Returns true at the first server with unsaved settings; entries still without settings
		// are skipped. With three servers where only the second is dirty, the loop returns true on
		// the second.
		for (IServerDesc server : keys) {
			ServersTableItemDesc item = serversSettings.get(server);
			if (null == item) continue;

			IServerSettings settings = item.getSettings();

			if (null == settings) continue;
			if (settings.isDirty()) return true;
		}
		
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////

	private void TRACE(Object obj) {
		// Tracing is optional: without an ILogger in the context the call does nothing.
		ILogger log = (ILogger) context.get(ILogger.class);
		if (null == log) return;
		
		log.trace(obj);
	}
}
