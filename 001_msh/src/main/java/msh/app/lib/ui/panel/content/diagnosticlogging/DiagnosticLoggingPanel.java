/*
 * Edits the diagnostic logging settings of one server and lists the .tgz log archives kept for it
 * under the app settings directory at servers/<server id>/logs. The constructor builds two
 * sub-panels, a settings grid and a download area that starts hidden, loads values through
 * setSettings, and then marks itself initialized and NORMAL. From then on every edit calls
 * dirty(), which sends a CmdDirty for the server and copies all control values into the held
 * IServerConfig through apply(). updateControlsState() rebuilds the archive list from disk and
 * decides which controls are enabled. The download button sends a LogFilesReq, and
 * receive(LogFilesReq) ends the waiting state it starts.
 */
package msh.app.lib.ui.panel.content.diagnosticlogging;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ServerConfig;
import msh.app.lib.iface.IServerConfig;
import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.panel.content.events.LogFilesReq;
import msh.lib.base.ac.iface.AccessType;
import msh.lib.base.ac.iface.IAccessControlUser;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.fs.FilenameFilterRegex;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServerDesc;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.ComponentRecurEnabler;
import msh.lib.ui.ContentPanelState;
import msh.lib.ui.panel.AbstractContentPanel;
import msh.lib.ui.panel.datareq.DataDispatcher;

public class DiagnosticLoggingPanel extends AbstractContentPanel {
	private JCheckBox wndCheckBoxStoreOnlyErrors;

	private static final long serialVersionUID = -8189595769554208930L;

	/**
	 * Key used to look up this panel's access rights; a ReadOnly result freezes the controls in
	 * both setUAC and updateControlsState.
	 */
	public static final String UID = "c45985d1-78a4-433d-abab-4c76e728e520"; //$NON-NLS-1$

	/**
	 * Target of apply(); while null, apply() does nothing until setSettings or getSettings
	 * supplies a config.
	 */
	private IServerConfig serverConfig = null;
	private IServerDesc serverDesc;
	
	// Controls
	boolean initialized = false;

	private JCheckBox wndCheckBoxEnableDiagnostics;
	private JSpinner wndSpinnerHourOld;
	private JButton wndButtonGetLogs;
	private JProgressBar wndProgressBarWait;
	private JLabel wndLabelPleaseWait;
	private LogsTable wndTableLogFiles;
	private JButton wndButtonOpenDirectory;
	private JButton wndButtonDeleteLogFiles;
	private JTextField wndTextPhraseInSubject;
	private JCheckBox wndCheckBoxDumpMessages;
	
	private IContext context;
	/**
	 * Access-control user set by setUAC; while it is null, no read-only check applies.
	 */
	private IAccessControlUser uac = null;
	
	public DiagnosticLoggingPanel(final IContext context, IServerDesc serverDesc, IServerConfig serverConfig) {
		super();
		this.context = context;
		this.serverDesc = serverDesc;

		setBackground(Color.WHITE);
		
		JPanel panelDownload = new JPanel();
		panelDownload.setOpaque(false);
		// The download area is created hidden, but its buttons and table are still wired up and
		// refreshed by updateControlsState.
		panelDownload.setVisible(false);
	
		JPanel panelEnable = new JPanel();
		panelEnable.setOpaque(false);
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panelEnable, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
						.addComponent(panelDownload, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(panelEnable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelDownload, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
					.addContainerGap())
		);
		// Settings grid with five rows (enable, persist hours, dump messages, phrase, store only
		// errors) over four columns; only the last column takes extra width, so the phrase field,
		// which spans columns 1 to 3, is the part that stretches.
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 50, 70, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelEnable.setLayout(gbl_panel_1);
		
		wndCheckBoxEnableDiagnostics = new JCheckBox("Enable diagnostic logging"); //$NON-NLS-1$
		GridBagConstraints gbc_wndCheckBoxEnableDiagnostics = new GridBagConstraints();
		gbc_wndCheckBoxEnableDiagnostics.insets = new Insets(0, 0, 5, 5);
		gbc_wndCheckBoxEnableDiagnostics.gridx = 0;
		gbc_wndCheckBoxEnableDiagnostics.gridy = 0;
		panelEnable.add(wndCheckBoxEnableDiagnostics, gbc_wndCheckBoxEnableDiagnostics);
		// Toggling diagnostics changes which dependent controls are enabled, so the enabled state
		// is recomputed before the edit is recorded.
		wndCheckBoxEnableDiagnostics.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					updateControlsState();
					dirty();
				}
				catch (Exception ex) {
					((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
				}
			}
		});
		wndCheckBoxEnableDiagnostics.setMnemonic('e');
		wndCheckBoxEnableDiagnostics.setOpaque(false);
		
		JLabel lblPersistLogFiles = new JLabel("Persist log files for"); //$NON-NLS-1$
		GridBagConstraints gbc_lblPersistLogFiles = new GridBagConstraints();
		gbc_lblPersistLogFiles.insets = new Insets(0, 0, 5, 5);
		gbc_lblPersistLogFiles.gridx = 0;
		gbc_lblPersistLogFiles.gridy = 1;
		panelEnable.add(lblPersistLogFiles, gbc_lblPersistLogFiles);
		lblPersistLogFiles.setDisplayedMnemonic('r');
		
		// Number of hours log files are kept; apply() casts its value to int, which relies on the
		// spinner's default number model holding Integer values.
		wndSpinnerHourOld = new JSpinner();
		GridBagConstraints gbc_wndSpinnerHourOld = new GridBagConstraints();
		gbc_wndSpinnerHourOld.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndSpinnerHourOld.insets = new Insets(0, 0, 5, 5);
		gbc_wndSpinnerHourOld.gridx = 1;
		gbc_wndSpinnerHourOld.gridy = 1;
		panelEnable.add(wndSpinnerHourOld, gbc_wndSpinnerHourOld);
		// This also fires when setSettings sets the value, but dirty() ignores it then because
		// initialized is false.
		wndSpinnerHourOld.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				try {
					dirty();
				}
				catch (Exception ex) {
					((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
				}
			}
		});
		
		JLabel lblHours = new JLabel("hours."); //$NON-NLS-1$
		GridBagConstraints gbc_lblHours = new GridBagConstraints();
		gbc_lblHours.insets = new Insets(0, 0, 5, 5);
		gbc_lblHours.gridx = 2;
		gbc_lblHours.gridy = 1;
		panelEnable.add(lblHours, gbc_lblHours);
		
		wndCheckBoxDumpMessages = new JCheckBox("Dump messages");
		// Dump messages decides whether the phrase field is enabled, so the enabled state is
		// recomputed here too.
		wndCheckBoxDumpMessages.addActionListener(e -> {
			try {
				updateControlsState();
				dirty();
			}
			catch (Exception ex) {
				((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
			}
		});
		wndCheckBoxDumpMessages.setOpaque(false);
		GridBagConstraints gbc_wndCheckBoxDumpMessages = new GridBagConstraints();
		gbc_wndCheckBoxDumpMessages.insets = new Insets(0, 0, 5, 5);
		gbc_wndCheckBoxDumpMessages.gridx = 0;
		gbc_wndCheckBoxDumpMessages.gridy = 2;
		panelEnable.add(wndCheckBoxDumpMessages, gbc_wndCheckBoxDumpMessages);
		
		JLabel lblNewLabel = new JLabel("Phrase in subject:");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 3;
		panelEnable.add(lblNewLabel, gbc_lblNewLabel);
		lblNewLabel.setDisplayedMnemonic('p');
		
		wndTextPhraseInSubject = new JTextField();
		// Every insert, removal or attribute change marks the panel dirty, so apply() stores the
		// trimmed text on each keystroke; any exception from dirty() is ignored here without a
		// message.
		wndTextPhraseInSubject.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				try {
					dirty();
				}
				catch (Exception e1) {
				}
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				try {
					dirty();
				}
				catch (Exception e1) {
				}
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				try {
					dirty();
				}
				catch (Exception e1) {
				}
			}
		});
		GridBagConstraints gbc_wndTextPhraseInSubject = new GridBagConstraints();
		gbc_wndTextPhraseInSubject.insets = new Insets(0, 0, 5, 0);
		gbc_wndTextPhraseInSubject.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndTextPhraseInSubject.gridwidth = 3;
		gbc_wndTextPhraseInSubject.gridx = 1;
		gbc_wndTextPhraseInSubject.gridy = 3;
		panelEnable.add(wndTextPhraseInSubject, gbc_wndTextPhraseInSubject);
		wndTextPhraseInSubject.setColumns(10);
		
		wndCheckBoxStoreOnlyErrors = new JCheckBox("Store only logs with errors");
		// As with the phrase field, an exception from this handler is ignored without a message.
		wndCheckBoxStoreOnlyErrors.addActionListener(e -> {
			try {
				updateControlsState();
				dirty();
			}
			catch (Exception e1) {
			}
		});
		wndCheckBoxStoreOnlyErrors.setMnemonic('s');
		wndCheckBoxStoreOnlyErrors.setOpaque(false);
		// Starts disabled; the constructor's call to updateControlsState enables it when
		// diagnostics are enabled and access is not read-only.
		wndCheckBoxStoreOnlyErrors.setEnabled(false);
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.gridwidth = 2;
		gbc_checkBox.insets = new Insets(0, 0, 0, 5);
		gbc_checkBox.gridx = 0;
		gbc_checkBox.gridy = 4;
		panelEnable.add(wndCheckBoxStoreOnlyErrors, gbc_checkBox);
		
		// Download grid: the button spans the first two rows beside the wait label and the
		// progress bar, and the table below spans three rows and three columns, next to the open
		// and delete buttons in column 3.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 150, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{20, 20, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panelDownload.setLayout(gbl_panel);
		
		wndButtonGetLogs = new JButton("Download diagnostic logs"); //$NON-NLS-1$
		GridBagConstraints gbc_wndButtonGetLogs = new GridBagConstraints();
		gbc_wndButtonGetLogs.fill = GridBagConstraints.BOTH;
		gbc_wndButtonGetLogs.gridheight = 2;
		gbc_wndButtonGetLogs.insets = new Insets(0, 0, 5, 5);
		gbc_wndButtonGetLogs.gridx = 0;
		gbc_wndButtonGetLogs.gridy = 0;
		panelDownload.add(wndButtonGetLogs, gbc_wndButtonGetLogs);
		wndButtonGetLogs.setMnemonic('d');
		
		wndLabelPleaseWait = new JLabel("Please wait..."); //$NON-NLS-1$
		GridBagConstraints gbc_wndLabelPleaseWait = new GridBagConstraints();
		gbc_wndLabelPleaseWait.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndLabelPleaseWait.insets = new Insets(0, 0, 5, 5);
		gbc_wndLabelPleaseWait.gridx = 1;
		gbc_wndLabelPleaseWait.gridy = 0;
		panelDownload.add(wndLabelPleaseWait, gbc_wndLabelPleaseWait);
		
		wndProgressBarWait = new JProgressBar();
		GridBagConstraints gbc_wndProgressBarWait = new GridBagConstraints();
		gbc_wndProgressBarWait.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndProgressBarWait.insets = new Insets(0, 0, 5, 5);
		gbc_wndProgressBarWait.gridx = 1;
		gbc_wndProgressBarWait.gridy = 1;
		panelDownload.add(wndProgressBarWait, gbc_wndProgressBarWait);
		wndProgressBarWait.setVisible(false);
		// Indeterminate, so it only animates; the panel simply shows and hides it around a
		// download request.
		wndProgressBarWait.setIndeterminate(true);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.gridheight = 3;
		gbc_scrollPane_1.gridwidth = 3;
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 2;
		panelDownload.add(scrollPane_1, gbc_scrollPane_1);
		
		wndTableLogFiles = new LogsTable();
		scrollPane_1.setViewportView(wndTableLogFiles);
		
		wndButtonOpenDirectory = new JButton("Open directory");
		GridBagConstraints gbc_wndButtonOpenDirectory = new GridBagConstraints();
		gbc_wndButtonOpenDirectory.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndButtonOpenDirectory.insets = new Insets(0, 0, 5, 0);
		gbc_wndButtonOpenDirectory.gridx = 3;
		gbc_wndButtonOpenDirectory.gridy = 2;
		panelDownload.add(wndButtonOpenDirectory, gbc_wndButtonOpenDirectory);
		wndButtonOpenDirectory.setMnemonic('o');
		
		wndButtonDeleteLogFiles = new JButton("Delete all");
		GridBagConstraints gbc_wndButtonDeleteLogFiles = new GridBagConstraints();
		gbc_wndButtonDeleteLogFiles.fill = GridBagConstraints.HORIZONTAL;
		gbc_wndButtonDeleteLogFiles.insets = new Insets(0, 0, 5, 0);
		gbc_wndButtonDeleteLogFiles.gridx = 3;
		gbc_wndButtonDeleteLogFiles.gridy = 3;
		panelDownload.add(wndButtonDeleteLogFiles, gbc_wndButtonDeleteLogFiles);
		wndButtonDeleteLogFiles.setMnemonic('a');
		wndButtonDeleteLogFiles.addActionListener(new ButtonDeleteAllAction());
		// Starts disabled; updateControlsState enables it once the logs directory exists.
		wndButtonDeleteLogFiles.setEnabled(false);
		
		wndButtonOpenDirectory.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
					// This is the same path that updateControlsState lists and the delete action
					// clears; if the directory does not exist, nothing is opened and no message is
					// shown.
					String logsPath = FsUtils.combinePath(
							new String[] {env.getAppSettingsDirPath(), "servers", serverDesc.getId(), "logs"});
					File file = new File(logsPath);
					if (file.exists()) {
						Desktop.getDesktop().open(file);
					}
				}
				catch (Exception ex) {
					((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
				}
			}
		});
		
		wndLabelPleaseWait.setVisible(false);
		wndButtonGetLogs.addActionListener(new ButtonGetLogsAction());
		
		setLayout(groupLayout);
				
		// Loads the given config into the controls; initialized is still false here, so listeners
		// fired by the setters do not mark the panel dirty.
		setSettings(serverConfig);
		initialized = true;
		
		updateControlsState();
		
		// dirty() acts only in NORMAL state, so edits are recorded only from this point on.
		setState(ContentPanelState.NORMAL);
		
		// This registration is undone by the unregister call in dispose().
		DataDispatcher.getInstance().registerListener(this);
	}

	/**
	 * Recomputes the enabled flags and rebuilds the archive list from disk on every call. Under
	 * ReadOnly access it returns at once, which leaves the components disabled by setUAC untouched
	 * and also skips the table refresh.
	 */
	private void updateControlsState() {
		if ((uac != null) && uac.getAccessControlElements().check(UID, AccessType.ReadOnly)) {
			return;
		}
		
		boolean enable = this.wndCheckBoxEnableDiagnostics.isSelected();
		
		this.wndSpinnerHourOld.setEnabled(enable);
		
		IUIEnvContext env = (IUIEnvContext) this.context.get(IUIEnvContext.class);
		String logsPath = FsUtils.combinePath(
				new String[] { env.getAppSettingsDirPath(), "servers", this.serverDesc.getId(), "logs" });
		File logsDir = new File(logsPath);

		// The table is cleared first so that repeated calls do not duplicate rows; names matched
		// by the .tgz regex are then added as full paths.
		wndTableLogFiles.clearItems();
		if (logsDir.exists()) {
			FilenameFilterRegex filter = new FilenameFilterRegex();
			filter.setRegexFilter(".+\\.tgz"); //$NON-NLS-1$
			String[] fileList = logsDir.list(filter);
			for (String file : fileList) {
				wndTableLogFiles.addLogFile(FsUtils.combinePath(logsPath, file));
			}
		}

		boolean enableDumpMessages = wndCheckBoxDumpMessages.isSelected();

		// Open and delete depend only on whether the directory exists, not on the enable checkbox.
		wndButtonOpenDirectory.setEnabled(logsDir.exists());
		wndButtonDeleteLogFiles.setEnabled(logsDir.exists());
		wndButtonGetLogs.setEnabled(enable);

		wndCheckBoxDumpMessages.setEnabled(enable);
		// The phrase field needs both boxes checked. For example, enable checked with dump
		// unchecked gives a disabled field, and unchecking enable disables it whatever dump is set
		// to.
		wndTextPhraseInSubject.setEnabled(enable && enableDumpMessages);
		wndCheckBoxStoreOnlyErrors.setEnabled(enable);
	}
	
	@Override
	public void dispose() {
		DataDispatcher.getInstance().unregisterListener(this);
		super.dispose();
	}
	
	@Override
	public String getTitle() {
		return "Diagnostic Logging"; //$NON-NLS-1$
	}

	public void apply() {
		// With no config there is nothing to write to; getSettings creates one before calling
		// this.
		if (serverConfig == null) return;
		
		this.serverConfig.setDiagnosticsEnabled(this.wndCheckBoxEnableDiagnostics.isSelected());
		this.serverConfig.setLogsOld((int) this.wndSpinnerHourOld.getValue());
		this.serverConfig.setDumpMessagesEnabled(this.wndCheckBoxDumpMessages.isSelected());
		// Leading and trailing spaces are trimmed, so a phrase made only of spaces is stored as
		// empty.
		this.serverConfig.setPhraseInSubject(this.wndTextPhraseInSubject.getText().trim());
		this.serverConfig.setStoreOnlyErrors(this.wndCheckBoxStoreOnlyErrors.isSelected());
	}

	/**
	 * Set state to be dirty and inform UI that data has changed.
	 */
	protected void dirty() throws Exception {
		// initialized is false during construction and while setSettings loads values, which keeps
		// those programmatic changes from counting as user edits.
		if (!initialized) return;
		if (getState() != ContentPanelState.NORMAL) return;
				
		// The dirty command is sent before apply(), so when it is sent the config still holds the
		// previous values.
		CommandsDispatcher.getInstance().sendCommand(new CmdDirty(serverDesc));
		apply();
	}
	
	
	/**
	 * Creates an empty ServerConfig when none was set, then fills it from the controls so the
	 * result reflects the current UI. If apply fails, the error is shown and the config is
	 * returned anyway.
	 */
	public IServerConfig getSettings() {
		if (serverConfig == null) {
			serverConfig = new ServerConfig();
		}
		try {
			apply();
		}
		catch (Exception ex) {
			((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
		}
		return serverConfig;
	}
	
	/**
	 * Ends the waiting state started by ButtonGetLogsAction and re-lists the archives. The button
	 * is re-enabled first, but unless access is read-only, updateControlsState then sets it to
	 * match the enable checkbox.
	 */
	public void receive(LogFilesReq req) {
		try {
			wndProgressBarWait.setVisible(false);
			wndLabelPleaseWait.setVisible(false);
			wndButtonGetLogs.setEnabled(true);

			updateControlsState();
		}
		catch (Exception ex) {
			((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
		}		
	}
	
	/**
	 * A null argument only clears the held config and leaves the controls as they are. Otherwise
	 * initialized is dropped while the values are copied in, so the setters' listeners do not call
	 * dirty(), and it is set true again afterwards. Enabled states are not recomputed here.
	 */
	public void setSettings(IServerConfig settings) {
		this.serverConfig = settings;
		if (settings != null) {
			initialized = false;
			this.wndCheckBoxEnableDiagnostics.setSelected(serverConfig.isDiagnosticsEnabled());
			this.wndCheckBoxDumpMessages.setSelected(serverConfig.isDumpMessagesEnabled());
			this.wndTextPhraseInSubject.setText(this.serverConfig.getPhraseInSubject());
			this.wndSpinnerHourOld.setValue(this.serverConfig.getLogsOld());
			this.wndCheckBoxStoreOnlyErrors.setSelected(this.serverConfig.isStoreOnlyErrors());
			initialized = true;
		}	
	}
	
	private final class ButtonGetLogsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The request is sent first, so if sending throws, the wait indicators stay hidden
				// and the button stays enabled.
				DataDispatcher.getInstance().sendRequest(new LogFilesReq(serverDesc));
				wndProgressBarWait.setVisible(true);
				wndLabelPleaseWait.setVisible(true);
				wndButtonGetLogs.setEnabled(false);
			}
			catch (Exception ex) {
				((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
			}
		}
	}

	/**
	 * Under ReadOnly access every child component is disabled recursively, and the following
	 * updateControlsState returns early, so they stay disabled. Otherwise the enabled states are
	 * recomputed as usual.
	 */
	public void setUAC(IAccessControlUser uac) {
		this.uac = uac;
		if (uac != null) {
			if (uac.getAccessControlElements().check(UID, AccessType.ReadOnly)) {
				ComponentRecurEnabler.setEnable(this.getComponents(), false);
			}
		}
		updateControlsState();
	}

	private final class ButtonDeleteAllAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
				// Any answer other than Yes, including closing the dialog, cancels the deletion.
				int option = JOptionPane.showConfirmDialog(env.getMainFrame(),
						"Are you sure you want to delete all log files?", env.getAppName(), JOptionPane.YES_NO_OPTION);
				if (option != JOptionPane.YES_OPTION)
					return;

				String logsPath = FsUtils.combinePath(
						new String[] { env.getAppSettingsDirPath(), "servers", serverDesc.getId(), "logs" });
				// Deletes recursively at the server's logs directory, then refreshes the table and
				// the button states.
				FsUtils.deleteRecursive(new File(logsPath));

				updateControlsState();
			}
			catch (Exception ex) {
				((IUIMessageHandler) context.get(IUIMessageHandler.class)).showException(ex);
			}
		}
	}

}
