/*
 * Builds the Swing form for saving attachments: one text field for a directory path on the server.
 * A document listener re-runs updateControlsState on every text change, so OK is enabled only
 * while the trimmed path is non-empty. The constructor fills the field from an
 * AttachSaveActionDesc and fires the initial state. getDesc returns a new descriptor holding the
 * trimmed path.
 */
package msh.app.lib.ui.panel.action;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.action.desc.AttachSaveActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * GUI panel action.
 * 
 */
public class PanelActionAttachSave extends AbstractDescPanel<IActionDesc> {

	private IContext context;

	/**
	 * Serial ID.
	 */
	private static final long serialVersionUID = 4400414600771987894L;

	/**
	 * GUI element holding info about absolute directory path.
	 */
	private JTextField wndTextFieldDirPath;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PanelActionAttachSave(IContext context, AttachSaveActionDesc desc) {
		this.context = context;
		JLabel lblType = new JLabel("Directory path:"); //$NON-NLS-1$
		lblType.setDisplayedMnemonic('d');

		wndTextFieldDirPath = new JTextField();
		wndTextFieldDirPath.setColumns(10);
		// All three document callbacks re-check the field, so typing, deleting and attribute
		// changes each recompute whether OK is allowed.
		wndTextFieldDirPath.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateControlsState();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateControlsState();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateControlsState();
			}
		});

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(wndTextFieldDirPath, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE).addComponent(lblType))
						.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup().addContainerGap().addComponent(lblType).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(wndTextFieldDirPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(1, Short.MAX_VALUE)));
		setLayout(groupLayout);
		// The listener is already attached, so setting the text here also fires
		// updateControlsState; the explicit call below still runs when the path is empty and
		// setText makes no change.
		wndTextFieldDirPath.setText(desc.getDirPath());

		updateControlsState();
	}

	@Override
	public IActionDesc getDesc() {
		// The path is trimmed, so " /tmp/out " becomes "/tmp/out", matching the check that
		// updateControlsState makes.
		String dir = wndTextFieldDirPath.getText().trim();
		return new AttachSaveActionDesc(dir);
	}

	@Override
	public String getDescription() {
		return "Provide absolute directory path on server where attachments will be saved. You can use advanced variables."; //$NON-NLS-1$
	}

	@Override
	public String getWindowTitle() {
		return "Save Attachments"; //$NON-NLS-1$
	}

	@Override
	public void updateControlsState() {
		// The path is trimmed before the check, so a field holding only spaces still leaves OK
		// disabled.
		boolean enableButtonOK = !wndTextFieldDirPath.getText().trim().isEmpty();
		DescPanelEvent event = new DescPanelEvent(this);
		event.enableButtonOK = enableButtonOK;
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl() {
		// Returns null when the context holds no IUIEnvContext; otherwise it returns whatever that
		// environment maps to this panel's key.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null) {
			return null;
		}
		return env.get("url:117"); //$NON-NLS-1$
	}
}
