/*
 * Builds a vertical list dialog and immediately starts a SwingWorker that searches the directory
 * with a copy of the settings whose schema holds only the given query. The results go into items,
 * sorted once, and applyFilter copies the matching subset into listModel. The filter field's
 * text-change hook reruns applyFilter on each edit, and every list selection change reruns
 * updateControlsState, which enables OK only while an entry is selected. setChooser switches
 * between picking mode, where a double-click closes with OK, and a view-only mode with a Close
 * button.
 */
package msh.app.lib.ui.dlg.ldap;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import msh.app.lib.ldap.LdapAttribute;
import msh.app.lib.ldap.LdapAttributes;
import msh.app.lib.ldap.LdapEntryType;
import msh.app.lib.ldap.LdapService;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapEntry;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.dlg.DlgBase;

/**
 * Lists the LDAP users or groups a query finds, with a filter box. As a chooser, OK returns the
 * selected entry (getSelectedEntry); otherwise the list is only shown and the dialog has a Close
 * button. The directory is read in the background when the dialog is built.
 */
public class DlgListLdapObjects extends DlgBase {

	private static final long serialVersionUID = 5129937000417016127L;

	private final IContext context;
	private final JLabel wndLabelDescription = new JLabel();
	private final JLabel wndLabelObjectType = new JLabel("Items:");
	private final JTextField wndTextFilter = new JTextField();
	private final DefaultListModel<Item> listModel = new DefaultListModel<>();
	private final JList<Item> wndList = new JList<>(listModel);
	private final JLabel wndLabelStatus = new JLabel("Loading...");
	private final JButton wndButtonOK = new JButton("OK");
	private final JButton wndButtonCancel = new JButton("Cancel");
	/**
	 * Holds the full sorted result. It is filled in done, which SwingWorker runs on the event
	 * thread, while listModel holds only the filtered view.
	 */
	private final List<Item> items = new ArrayList<>();
	/**
	 * Read at click time by the double-click handler, so a later setChooser(false) stops
	 * double-clicks from closing with OK.
	 */
	private boolean chooser = true;

	public DlgListLdapObjects(JFrame owner, IContext context, ILdapSettings settings, String query,
			LdapEntryType entryType) {
		super(owner);
		this.context = context;

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		JLabel wndLabelFilter = new JLabel("Filter:");
		wndLabelFilter.setDisplayedMnemonic('f');
		wndLabelFilter.setLabelFor(wndTextFilter);
		wndLabelObjectType.setLabelFor(wndList);
		wndList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(wndList);
		scrollPane.setPreferredSize(new Dimension(400, 300));
		// BoxLayout aligns children by their alignmentX, so every component gets LEFT_ALIGNMENT to
		// keep them on one edge. A 4-pixel strut follows each one.
		for (JComponent component : new JComponent[] { wndLabelDescription, wndLabelFilter,
				wndTextFilter, wndLabelObjectType, scrollPane, wndLabelStatus }) {
			component.setAlignmentX(LEFT_ALIGNMENT);
			content.add(component);
			content.add(Box.createVerticalStrut(4));
		}
		// Without a cap, BoxLayout would stretch the text field vertically. Capping the height at
		// its preferred value keeps it one line tall while still allowing full width.
		wndTextFilter.setMaximumSize(new Dimension(Short.MAX_VALUE, wndTextFilter.getPreferredSize().height));

		setContent(content, wndButtonOK, wndButtonCancel);

		wndList.addListSelectionListener(ev -> updateControlsState());
		wndList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				if (chooser && ev.getClickCount() == 2 && wndList.getSelectedValue() != null) {
					close(DialogResult.OK);
				}
			}
		});
		onTextChange(wndTextFilter, this::applyFilter);

		updateControlsState();
		pack();
		// Starts last, after pack, so the dialog is laid out before results can arrive. The status
		// label reads "Loading..." until done replaces it.
		load(settings, query, entryType);
	}

	/**
	 * Reads the entries off the Swing thread; LdapService logs and swallows directory errors, so a
	 * failed search shows an empty list.
	 */
	private void load(ILdapSettings settings, String query, LdapEntryType entryType) {
		new SwingWorker<List<ILdapEntry>, Void>() {
			@Override
			protected List<ILdapEntry> doInBackground() throws Exception {
				LdapService service = new LdapService();
				// withQuery may throw CloneNotSupportedException. Like a fetch failure, it
				// surfaces from get() in done.
				service.setSettings(withQuery(settings, query, entryType));
				return service.fetch(context, entryType, false);
			}

			@Override
			protected void done() {
				try {
					// get() rethrows a background failure wrapped in an ExecutionException, which
					// the catch below turns into the failure status.
					for (ILdapEntry entry : get()) {
						items.add(new Item(entry));
					}
					// Sorts by display text, ignoring case. For example, "bob" sorts before
					// "Carol".
					items.sort(Comparator.comparing(Item::toString, String.CASE_INSENSITIVE_ORDER));
					wndLabelStatus.setText(String.format("%d item(s)", items.size()));
				} catch (Exception ex) {
					wndLabelStatus.setText("Reading the directory failed.");
					IUIMessageHandler ui = context == null ? null : context.get(IUIMessageHandler.class);
					if (ui != null) {
						ui.showException(ex);
					}
				}
				// Runs after both success and failure, so the list shows whatever items holds,
				// possibly nothing, and OK is evaluated again.
				applyFilter();
			}
		}.execute();
	}

	/**
	 * A copy of the settings whose schema searches with the given query (LdapService takes its
	 * query from the schema's UsersList / GroupsList).
	 */
	private static ILdapSettings withQuery(ILdapSettings settings, String query, LdapEntryType entryType)
			throws CloneNotSupportedException {
		// A null query keeps the schema's own queries. Without a schema, the settings are passed
		// on unchanged.
		if (query == null || settings.getSchema() == null) {
			return settings;
		}
		// The new schema keeps the original name, id and entry attributes but holds a single query
		// under the name LdapService reads for this entry type. It is set on the clone, not on the
		// caller's settings object.
		LdapSchema schema = new LdapSchema(settings.getSchema().getName(), settings.getSchema().getId());
		schema.setEntryAttributes(settings.getSchema().getEntryAttributes());
		ILdapAttributes queries = new LdapAttributes();
		queries.add(new LdapAttribute(entryType == LdapEntryType.USER ? "UsersList" : "GroupsList", query));
		schema.setQueries(queries);
		ILdapSettings copy = settings.clone();
		copy.setSchema(schema);
		return copy;
	}

	private void applyFilter() {
		// Both sides are lower-cased, so the match is a case-insensitive substring test. An empty
		// filter matches every item.
		String filter = wndTextFilter.getText().trim().toLowerCase();
		// The selection is captured before clear() empties it, and is restored only when the same
		// Item is still in the filtered view.
		Item selected = wndList.getSelectedValue();
		listModel.clear();
		for (Item item : items) {
			if (item.toString().toLowerCase().contains(filter)) {
				listModel.addElement(item);
			}
		}
		if (selected != null) {
			wndList.setSelectedValue(selected, true);
		}
		updateControlsState();
	}

	private void updateControlsState() {
		wndButtonOK.setEnabled(wndList.getSelectedValue() != null);
	}

	public void setDescription(String text) {
		wndLabelDescription.setText(text);
		pack();
	}

	public void setDescriptionVisible(boolean visible) {
		wndLabelDescription.setVisible(visible);
		pack();
	}

	public void setLabelObjectType(String text, char mnemonic) {
		wndLabelObjectType.setText(text);
		wndLabelObjectType.setDisplayedMnemonic(mnemonic);
	}

	/**
	 * True (the default) to pick an entry with OK and Cancel; false to only show the list.
	 */
	public void setChooser(boolean chooser) {
		this.chooser = chooser;
		wndButtonOK.setVisible(chooser);
		wndButtonCancel.setText(chooser ? "Cancel" : "Close");
		// Makes Enter press OK in chooser mode and Close otherwise.
		getRootPane().setDefaultButton(chooser ? wndButtonOK : wndButtonCancel);
	}

	/**
	 * The selected entry, or null.
	 */
	public ILdapEntry getSelectedEntry() {
		Item item = wndList.getSelectedValue();
		return item == null ? null : item.entry;
	}

	/**
	 * Item keeps Object identity equality, so setSelectedValue in applyFilter finds the selection
	 * again because items always holds the same instances.
	 */
	private static final class Item {
		private final ILdapEntry entry;

		Item(ILdapEntry entry) {
			this.entry = entry;
		}

		@Override
		public String toString() {
			String email = entry.getEmail();
			// For example, the name "Ann" with email E gives "Ann (E)". With a null or empty email
			// it gives just "Ann", and a null name renders as "null".
			return email == null || email.isEmpty() ? String.valueOf(entry.getName())
					: String.format("%s (%s)", entry.getName(), email);
		}
	}
}
