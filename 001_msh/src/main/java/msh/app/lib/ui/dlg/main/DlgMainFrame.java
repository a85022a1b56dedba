/*
 * Builds the application's main window: a left tree of nodes, a right content area and a bottom
 * status strip. The constructor lays all of these out and then calls onInitFrame to wire them
 * together. Subclasses supply the tree through createMainFrameTree. The frame registers itself
 * with the shared CommandsDispatcher and handles two commands: CmdDirty toggles the Save All
 * button, and CmdRefresh refreshes the tree. The enabled state of Save All also serves as the
 * unsaved-changes flag that the close handler checks before it lets the window exit. The split
 * divider position is stored through WindowPersistState and restored on startup.
 */
package msh.app.lib.ui.dlg.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import msh.app.lib.ui.commands.CmdDirty;
import msh.app.lib.ui.commands.CmdLoadLocalSettings;
import msh.app.lib.ui.commands.CmdRefresh;
import msh.app.lib.ui.commands.CmdSaveChanges;
import msh.lib.base.dispatcher.CommandsDispatcher;
import msh.lib.base.dispatcher.MultiMethodEx;
import msh.lib.base.dispatcher.iface.IDispatchCmd;
import msh.lib.base.dispatcher.iface.IDispatchListener;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.WebBrowserHelper;
import msh.lib.ui.WindowPersistState;
import msh.lib.ui.panel.ContentPanelContainer;

public abstract class DlgMainFrame extends javax.swing.JFrame 
											implements IDispatchListener {
	
	/**
	 * Shared with subclasses. Every handler here looks up IUIMessageHandler through it to show
	 * exceptions, and onInitFrame uses it without a null check, so it must be non-null.
	 */
	protected IContext context;	
	private static final long serialVersionUID = 7169911118599560136L;
	private JSplitPane wndSplitPanel;
	private JPanel wndPanelBottom;
	private JPanel wndPanelBottomRight;
	private JPanel wndPanelBottomLeft;
	private JLabel wndLabelAppNameWithVersion;
	private JLabel wndLinkCompanyWebsite;
	
	private JScrollPane wndTreeScrollPane;
	private JPanel wndTreePanelTop;
	private MainFrameTree	wndTree;
	
	
	private JScrollPane wndContentScrollPane;
	private JPanel wndContentPanelTop;
	private ContentPanelContainer wndContentPanel;
	private JButton  wndButtonSaveAll;
	/**
	 * Stays null until onInitFrame creates it, so divider moves made earlier in the constructor
	 * are not stored.
	 */
	private WindowPersistState windowPersistState;
	private JLabel wndLinkOnlineHelp;
	
	
	
	
	
	/**
	 * Opens whatever help address the content container reports for its current panel. A browser
	 * failure is shown to the user instead of escaping the mouse handler.
	 */
	private final class OnOnlineHelpAction extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent arg0) {
			try {
				WebBrowserHelper.browseUrl(wndContentPanel.getCurrentPanelOnlineHelpUrl());				
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}						
		}		
	};	
	
	/**
	 * Broadcasts CmdSaveChanges through the dispatcher. The button is not disabled here; only a
	 * later CmdDirty or the close handler changes it.
	 */
	private final class OnButtonSaveAllAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			try {
				CommandsDispatcher.getInstance().sendCommand(new CmdSaveChanges());				
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}	
	
	/**
	 * Opens the fixed vendor site in the system browser. Errors are reported to the user, not
	 * thrown.
	 */
	private final class OnCompanyLinkClicked extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent arg0) {
			try {
				WebBrowserHelper.browseUrl("http://www.vendor.example");
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}				
		}
	}
	
	private final class WindowActions extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			try {
				CmdLoadLocalSettings cmd = new CmdLoadLocalSettings();
				CommandsDispatcher.getInstance().sendCommand(cmd);				
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}			
		}
		
		/**
		 * The default close operation is DO_NOTHING_ON_CLOSE, so the window only closes if this
		 * handler switches that operation. With unsaved changes (Save All enabled) the user
		 * chooses: Yes saves and then exits, No exits without saving, and Cancel or dismissing the
		 * box returns with the window still open. With no unsaved changes it exits straight away.
		 */
		@Override
		public void windowClosing(WindowEvent e) {			
			try {
				IUIMessageHandler handler = context.get(IUIMessageHandler.class);
				if (wndButtonSaveAll.isEnabled()) {									
					int choice = handler.showConfirmBox("Do you want to save all changes?", JOptionPane.YES_NO_CANCEL_OPTION);
					switch (choice) {
						case JOptionPane.YES_OPTION:							
							CommandsDispatcher.getInstance().sendCommand(new CmdSaveChanges());
							// Clears the flag after a save that did not throw. If sendCommand
							// throws, the catch shows the error, and the window stays open because
							// the close operation was never changed.
							wndButtonSaveAll.setEnabled(false);
							break;
						case JOptionPane.NO_OPTION:
							break;
						// CANCEL_OPTION and CLOSED_OPTION both land here and abort the close.
						default:
							return;
					}
				}
				// JFrame applies its default close operation after the window listeners run, so
				// switching to EXIT_ON_CLOSE here makes this same close request exit the
				// application.
				JFrame frame = (JFrame) e.getSource();
		        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			} catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	};
	
	
	/**
	 * Every component is created before onInitFrame runs, because onInitFrame reads
	 * wndLabelAppNameWithVersion, wndTree and wndContentPanel and needs them assigned.
	 */
	public DlgMainFrame(IContext context) {
		this.context = context;		
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setMinimumSize(new Dimension(640, 480));
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		wndPanelBottom = new JPanel();
		getContentPane().add(wndPanelBottom, BorderLayout.SOUTH);
		GridBagLayout gbl_wndPanelBottom = new GridBagLayout();
		gbl_wndPanelBottom.columnWidths = new int[]{0, 0, 0};
		gbl_wndPanelBottom.rowHeights = new int[]{0, 0};
		// Both columns get weight 1.0, so extra width splits evenly between the left half (name
		// and version) and the right half (vendor link).
		gbl_wndPanelBottom.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_wndPanelBottom.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		wndPanelBottom.setLayout(gbl_wndPanelBottom);
		
				
		
		
		wndPanelBottomLeft = new JPanel();
		FlowLayout flowLayout_6 = (FlowLayout) wndPanelBottomLeft.getLayout();
		flowLayout_6.setAlignment(FlowLayout.LEFT);
		GridBagConstraints gbc_wndPanelBottomLeft = new GridBagConstraints();
		gbc_wndPanelBottomLeft.insets = new Insets(0, 0, 0, 5);
		gbc_wndPanelBottomLeft.fill = GridBagConstraints.BOTH;
		gbc_wndPanelBottomLeft.gridx = 0;
		gbc_wndPanelBottomLeft.gridy = 0;
		wndPanelBottom.add(wndPanelBottomLeft, gbc_wndPanelBottomLeft);
		
		wndLabelAppNameWithVersion = new JLabel("New label");
		wndPanelBottomLeft.add(wndLabelAppNameWithVersion);
		
		wndPanelBottomRight = new JPanel();
		FlowLayout flowLayout_3 = (FlowLayout) wndPanelBottomRight.getLayout();
		flowLayout_3.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbc_wndPanelBottomRight = new GridBagConstraints();
		gbc_wndPanelBottomRight.fill = GridBagConstraints.BOTH;
		gbc_wndPanelBottomRight.gridx = 1;
		gbc_wndPanelBottomRight.gridy = 0;
		wndPanelBottom.add(wndPanelBottomRight, gbc_wndPanelBottomRight);
		
		wndLinkCompanyWebsite = new JLabel("<html><u>www.vendor.example</u></html>");
		wndLinkCompanyWebsite.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		wndLinkCompanyWebsite.addMouseListener(new OnCompanyLinkClicked());
		wndPanelBottomRight.add(wndLinkCompanyWebsite);
		
		wndSplitPanel = new JSplitPane();
		// Writes every divider move to the persisted custom value, so the last position wins. The
		// null check skips events fired before windowPersistState exists, such as the
		// setDividerLocation(200) call below.
		wndSplitPanel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				try {
					if (evt.getPropertyName().equalsIgnoreCase("dividerLocation"))	{
						Object value = evt.getNewValue();
						if (value != null) {
							// dividerLocation events carry an Integer, which is unboxed here.
							int dividerLocation = (int) value;
							if (windowPersistState != null) {								
								windowPersistState.setCustomValue("DlgMainFrameDividerLocation", Integer.toString(dividerLocation));
							}
						}
					}	
				} catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}			
		});
		getContentPane().add(wndSplitPanel, BorderLayout.CENTER);
		
		wndTreeScrollPane = new JScrollPane();
		wndSplitPanel.setLeftComponent(wndTreeScrollPane);
		
		wndTreePanelTop = new JPanel();
		wndTreePanelTop.setPreferredSize(new Dimension(10, 35));
		FlowLayout flowLayout_1 = (FlowLayout) wndTreePanelTop.getLayout();
		flowLayout_1.setAlignment(FlowLayout.LEFT);
		wndTreeScrollPane.setColumnHeaderView(wndTreePanelTop);
		wndTreePanelTop.setBackground(Color.DARK_GRAY);
		wndTreePanelTop.setBorder(null);
		
		wndButtonSaveAll = new JButton("Save All");
		wndButtonSaveAll.addActionListener(new OnButtonSaveAllAction());
		wndButtonSaveAll.setIcon(new ImageIcon(DlgMainFrame.class.getResource("/resources/SaveAll.png")));
		// Starts disabled. Only CmdDirty and the close handler change it, and windowClosing treats
		// enabled as meaning there are unsaved changes.
		wndButtonSaveAll.setEnabled(false);
		wndTreePanelTop.add(wndButtonSaveAll);
		
		
		// This is called from the superclass constructor, so a subclass implementation runs before
		// that subclass's own fields are assigned and must not rely on them.
		wndTree = createMainFrameTree();
		wndTreeScrollPane.setViewportView(wndTree);
		
		
		
		wndContentScrollPane = new JScrollPane();
		wndSplitPanel.setRightComponent(wndContentScrollPane);
		
		wndContentPanelTop = new JPanel();
		wndContentPanelTop.setBorder(new EmptyBorder(0, 0, 0, 10));
		wndContentPanelTop.setPreferredSize(new Dimension(10, 35));
		wndContentPanelTop.setBackground(Color.DARK_GRAY);
		wndContentScrollPane.setColumnHeaderView(wndContentPanelTop);
		GridBagLayout gbl_wndContentPanelTop = new GridBagLayout();
		gbl_wndContentPanelTop.columnWidths = new int[]{0, 0, 0};
		gbl_wndContentPanelTop.rowHeights = new int[]{0, 0, 0, 0};
		// Column 0 and rows 0 and 2 take all the spare space. This pushes the help link in cell
		// (1,1) to the right edge and centres it vertically.
		gbl_wndContentPanelTop.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_wndContentPanelTop.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		wndContentPanelTop.setLayout(gbl_wndContentPanelTop);
		
		
		wndLinkOnlineHelp = new JLabel("<html><u>Online Help</u></html>");
		wndLinkOnlineHelp.setToolTipText("View online help");
		wndLinkOnlineHelp.addMouseListener(new OnOnlineHelpAction());
		wndLinkOnlineHelp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		wndLinkOnlineHelp.setIcon(new ImageIcon(DlgMainFrame.class.getResource("/resources/HelpIcon.png")));
		wndLinkOnlineHelp.setForeground(Color.WHITE);
		// Hidden at start. The content container is handed a reference to this label just below.
		wndLinkOnlineHelp.setVisible(false);
		GridBagConstraints gbc_wndLinkOnlineHelp = new GridBagConstraints();
		gbc_wndLinkOnlineHelp.insets = new Insets(0, 0, 5, 0);
		gbc_wndLinkOnlineHelp.gridx = 1;
		gbc_wndLinkOnlineHelp.gridy = 1;
		wndContentPanelTop.add(wndLinkOnlineHelp, gbc_wndLinkOnlineHelp);
		
		
		
		wndContentPanel = new ContentPanelContainer(context);
		wndContentPanel.setOnlineHelpLinkRef(wndLinkOnlineHelp);
		wndContentScrollPane.setViewportView(wndContentPanel);
		
		// Provisional position. windowPersistState is still null here, so this value is not saved,
		// and onInitFrame replaces it with the stored value.
		wndSplitPanel.setDividerLocation(200);
    	
    	setIconImage(Toolkit.getDefaultToolkit().getImage(DlgMainFrame.class.getResource("/resources/MSHSoftwareIcon.png")));	    	
		// Passing null centres the frame on the screen.
		setLocationRelativeTo(null);
		
		onInitFrame();		
	}	
	
	/**
	 * Drops the dispatcher registration made in onInitFrame, so a disposed frame no longer
	 * receives commands.
	 */
	@Override
	public void dispose() {
		super.dispose();		
		CommandsDispatcher.getInstance().unregisterHandler(this);
	}
	
	
	
	private void onInitFrame() {
		IUIEnvContext env = context.get(IUIEnvContext.class);
		env.setMainFrame(this);				
		addWindowListener(new WindowActions());
    	wndLabelAppNameWithVersion.setText(String.format("%s %s", env.getAppName(), env.getAppVersion().toString(3)));
    	wndTree.setContentPanelRef(wndContentPanel);
    	// From here on, commands reach invoke, and CmdDirty and CmdRefresh act on components built
    	// in the constructor.
    	CommandsDispatcher.getInstance().registerHandler(this);
    	
    	// Must be created before the divider is read back, since that read goes through it.
    	windowPersistState = new WindowPersistState(context, this);
    	
    	setTitle(env.getAppName() + " - Administrator Panel");
    	
    	
    	// Falls back to 200 when nothing is stored. A stored "315" becomes 315 and moves the
    	// divider, which fires the listener above and writes 315 back. A non-numeric stored value
    	// makes parseInt throw out of the constructor.
    	String dividerLocation = windowPersistState.getCustomValue("DlgMainFrameDividerLocation", "200");
    	wndSplitPanel.setDividerLocation(Integer.parseInt(dividerLocation));
    	
	}
	
	protected abstract MainFrameTree createMainFrameTree();
	
	
	/**
	 * Hands the command to the MultiMethodEx built for DlgMainFrame and the name proceed, so the
	 * private proceed overloads below are the candidates. The lookup is repeated on every call.
	 */
	public void invoke(IDispatchCmd cmd) throws Exception {
		MultiMethodEx mm = MultiMethodEx.getMultiMethod(DlgMainFrame.class, "proceed");
		mm.invoke(this, cmd);
	}		
	
	private void proceed(CmdDirty cmd) throws Exception {
		// Copies the dirty flag onto Save All, which is the state windowClosing checks.
		wndButtonSaveAll.setEnabled(cmd.getValue());
	}
	
	private void proceed(CmdRefresh cmd) throws Exception {
		Runnable updateTree = new Runnable() {
			@Override
			public void run() {
				try {
					wndTree.updateUI();	
    			} catch (Exception ex) {}
				
			}			
		};
		
		// Queued with invokeLater, so updateUI runs on the event dispatch thread after the current
		// event has been handled.
		SwingUtilities.invokeLater(updateTree);
	}
	
	
	

}
