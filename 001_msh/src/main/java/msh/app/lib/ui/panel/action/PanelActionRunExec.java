/*
 * Lets the user edit a "run executable" action through a Swing form with a path field, an
 * arguments field and a "Wait for finish" checkbox. The constructor lays out the controls, fills
 * them from the given description and then reports the initial control state. Every edit of the
 * path text reports it again, so the OK button is enabled only while the trimmed path is
 * non-empty. getDesc builds a new description from the current field values, and the help link is
 * looked up in the UI environment context.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.action.desc.RunExecActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

public class PanelActionRunExec extends AbstractDescPanel<IActionDesc> {
	private IContext context;
	private static final long serialVersionUID = 1287419605713097568L;
	private JTextField wndTextFieldPath;
	private JTextField wndTextFieldArgs;
	private JCheckBox wndCheckBoxSync;

	public PanelActionRunExec(IContext context, RunExecActionDesc desc) {
		this.context = context;

		JLabel lblNewLabel = new JLabel("Executable path:");
		lblNewLabel.setDisplayedMnemonic('e');

		wndTextFieldPath = new JTextField();
		wndTextFieldPath.setColumns(10);
		// All three document callbacks recompute the state, so typing, deleting or pasting into
		// the path all refresh the OK button; without this listener the button would keep the
		// state set at construction.
		wndTextFieldPath.getDocument().addDocumentListener(
				new DocumentListener() {

					@Override
					public void removeUpdate(DocumentEvent event) {
						updateControlsState();
					}

					@Override
					public void insertUpdate(DocumentEvent event) {
						updateControlsState();
					}

					@Override
					public void changedUpdate(DocumentEvent event) {
						updateControlsState();
					}
				});

		JLabel lblNewLabel_1 = new JLabel("Arguments:");
		lblNewLabel_1.setDisplayedMnemonic('a');

		wndTextFieldArgs = new JTextField();
		wndTextFieldArgs.setColumns(10);

		wndCheckBoxSync = new JCheckBox("Wait for finish");
		wndCheckBoxSync.setMnemonic('w');
		GroupLayout groupLayout = new GroupLayout(this);
		// Single column; the two text fields can stretch from 1 to 32767 pixels wide, so they
		// follow the panel's width.
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																wndCheckBoxSync)
														.addComponent(
																wndTextFieldPath,
																GroupLayout.DEFAULT_SIZE,
																1, 32767)
														.addComponent(
																lblNewLabel)
														.addComponent(
																lblNewLabel_1)
														.addComponent(
																wndTextFieldArgs,
																GroupLayout.DEFAULT_SIZE,
																1, 32767))
										.addContainerGap()));
		// The controls are stacked top to bottom, and the trailing gap of 1 to 32767 takes up any
		// extra height so they stay at the top.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblNewLabel)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												wndTextFieldPath,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(lblNewLabel_1)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												wndTextFieldArgs,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18)
										.addComponent(wndCheckBoxSync)
										.addContainerGap(1, 32767)));
		setLayout(groupLayout);

		wndTextFieldPath.setText(desc.getPath());
		wndTextFieldArgs.setText(desc.getArgs());
		// The checkbox shows the inverse of the async flag: a description with async false appears
		// checked.
		wndCheckBoxSync.setSelected(!desc.isAsync());

		// Needed so a description that starts with an empty path opens with OK already disabled.
		updateControlsState();
	}

	@Override
	public IActionDesc getDesc() {
		// Input "  /opt/tool  " is stored as "/opt/tool"; a checked box gives async false.
		return new RunExecActionDesc(wndTextFieldPath.getText().trim(),
				wndTextFieldArgs.getText().trim(), !wndCheckBoxSync.isSelected());
	}

	@Override
	public String getDescription() {
		return "Provide absolute path and arguments for executable.";
	}

	@Override
	public String getWindowTitle() {
		return "Run Executable";
	}

	@Override
	public void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		// A path of only spaces counts as empty here.
		event.enableButtonOK = !wndTextFieldPath.getText().trim().isEmpty();
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		// Without a UI environment in the context there is no help link.
		if (env == null)
			return null;
		return env.get("url:116");
	}

}
