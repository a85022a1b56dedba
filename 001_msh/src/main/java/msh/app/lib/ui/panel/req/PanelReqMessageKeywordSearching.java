/*
 * Builds a Swing editor for a keyword-search condition. The constructor lays out two choice boxes
 * and a text area, then fills them from the given MessageKeywordSearchingReqDesc. getDesc reads
 * the controls back into a fresh descriptor. Every edit of the text area runs updateControlsState,
 * which tells the base panel's listeners whether OK may be enabled, depending on whether the
 * trimmed text is non-empty. The search-in choice uses the inner item class, whose equality on the
 * wrapped type lets a newly built item select the matching entry.
 */
package msh.app.lib.ui.panel.req;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.SearchKeywordsInType;
import msh.app.lib.req.desc.MessageKeywordSearchingReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.SearchPatternType;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.ui.panel.ComboItemSearchPatternType;

public class PanelReqMessageKeywordSearching extends AbstractDescPanel<IReqDesc> {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only so getHelpUrl can resolve the environment context.
	 */
	private IContext context;

	/**
	 * Combo box item for message search in field.
	 */
	private class SearchInComboItem {
		/** Search type */
		final private SearchKeywordsInType type;
		/**
		 * Constructor.
		 * @param type Search type
		 */
		public SearchInComboItem(SearchKeywordsInType type) {
			this.type = type;
		}
		/**
		 * Get description for serach type
		 * @return Returns description as string
		 */
		@Override
		public String toString() {
			// Maps the wrapped type to its combo label; BODY and any constant not listed fall to
			// the default branch and show as Body.
			switch (this.type){
			case SUBJECT:
				return "Subject";
			case SUBJECT_BODY:
				return "Subject and Body";
			case BODY:
			default:
				return "Body";
			}
		}
		/**
		 * Get value.
		 */
		public SearchKeywordsInType getValue(){
			return this.type;
		}
		/**
		 * Compare
		 */
		@Override
		public boolean equals(Object obj) {
			// Items are equal when they wrap the same type, which lets setSelectedItem in the
			// constructor pick an existing entry from a new instance; any other object falls back
			// to Object identity.
			if (!(obj instanceof SearchInComboItem))
				return super.equals(obj);
			SearchInComboItem oth = (SearchInComboItem)obj;
			return type == oth.getValue();
		}
	}

	/**
	 * Holds the search phrase, which getDesc reads trimmed and updateControlsState tests for
	 * emptiness.
	 */
	private JTextArea wndTextFieldAddress;
	private JComboBox wndComboSearchIn;
	private JComboBox wndComboMatchWith;

	/**
	 * Create the panel.
	 */
	public PanelReqMessageKeywordSearching(IContext context, MessageKeywordSearchingReqDesc req) {
		setPreferredSize(new Dimension(372, 200));
		this.context = context;

		final JLabel wndLabelEmail = new JLabel("Specify word or phrase:");
		wndLabelEmail.setDisplayedMnemonic('p');

		final JLabel lblSearchIn = new JLabel("Search in:");
		lblSearchIn.setDisplayedMnemonic('i');

		wndComboSearchIn = new JComboBox();		
		wndComboMatchWith = new JComboBox();
		final JLabel lblMatchTextUsing = new JLabel("Match text with:");
		lblMatchTextUsing.setDisplayedMnemonic('m');

		JScrollPane scrollPane = new JScrollPane();
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally the scroll pane has a minimum width of 1 and no practical maximum, so it
		// takes all spare width, while both combos stay fixed at 174 pixels in side-by-side
		// columns.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblSearchIn)
								.addComponent(wndComboSearchIn, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblMatchTextUsing)								
								.addComponent(wndComboMatchWith, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)))
						.addComponent(wndLabelEmail))
					.addContainerGap())
		);
		// Vertically the two label-over-combo columns share a row aligned at their bottoms,
		// followed by an 18-pixel gap, the phrase label and the scroll pane, which absorbs all
		// extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblMatchTextUsing)							
							.addPreferredGap(ComponentPlacement.RELATED)													
							.addComponent(wndComboMatchWith, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)							
							)
						.addGroup(groupLayout.createSequentialGroup()						
							.addComponent(lblSearchIn)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(wndComboSearchIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGap(18)
					.addComponent(wndLabelEmail)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
					.addContainerGap())
		);

		wndTextFieldAddress = new JTextArea();
		wndTextFieldAddress.setLineWrap(true);
		wndTextFieldAddress.addKeyListener(new KeyAdapter() {
			
			/**
			 * Fix ENTER
			 */
			@Override
			public void keyPressed(KeyEvent ev) {
				// Consuming ENTER in the key listener runs before the text area's key bindings, so
				// pressing it inserts no line break; setLineWrap only wraps visually.
				if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
					ev.consume();
				}
			}
		});
		// Any insert, removal or attribute change re-evaluates the OK state at once, so the button
		// follows the text as the user types.
		wndTextFieldAddress.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
			@Override
			public void insertUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				updateControlsState();
			}
		});
		scrollPane.setViewportView(wndTextFieldAddress);
		setLayout(groupLayout);

		wndComboSearchIn.addItem(new SearchInComboItem(SearchKeywordsInType.SUBJECT));
		wndComboSearchIn.addItem(new SearchInComboItem(SearchKeywordsInType.BODY));
		wndComboSearchIn.addItem(new SearchInComboItem(SearchKeywordsInType.SUBJECT_BODY));
		// JComboBox finds the entry with SearchInComboItem.equals; if the request's type matches
		// none, the first added item, Subject, stays selected.
		wndComboSearchIn.setSelectedItem(new SearchInComboItem(req.getSearchIn()));
		
		wndComboMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.EXACT));		
		wndComboMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.WILDCARDS));		
		wndComboMatchWith.addItem(new ComboItemSearchPatternType(SearchPatternType.REGEX));
		// Selection here depends on how ComboItemSearchPatternType compares items; without a
		// match, Exact, added first, stays selected.
		wndComboMatchWith.setSelectedItem(new ComboItemSearchPatternType(req.getSearchPatternType()));

		// setText fires the document listener, so a non-empty pattern already refreshes the OK
		// state.
		wndTextFieldAddress.setText(req.getPattern());

		// Needed for an empty pattern: replacing empty text with empty text fires no document
		// event, so without this call no initial OK state would be published.
		updateControlsState();
	}

	@Override
	public IReqDesc getDesc() {
		// Builds a new descriptor on each call rather than editing the one passed to the
		// constructor; the pattern is trimmed, so "  foo " is stored as "foo".
		MessageKeywordSearchingReqDesc desc = new MessageKeywordSearchingReqDesc();
		desc.setPattern(wndTextFieldAddress.getText().trim());
		// The casts hold because the constructor adds only these item types to the two combos.
		desc.setSearchPatternType(((ComboItemSearchPatternType)wndComboMatchWith.getSelectedItem()).getValue());
		desc.setSearchIn(((SearchInComboItem)wndComboSearchIn.getSelectedItem()).getValue());
		return desc;		
	}

	@Override
	public String getDescription() {
		return "This condition matches messages where text pattern in the Body or Subject field match. " +
				"You can use Exact Match, Wildcards or Regular Expression to search for word or phrase. " +
				"Matching is case insensitive.";
	}

	@Override
	public void updateControlsState() {
		DescPanelEvent event = new DescPanelEvent(this);
		// Whitespace-only text counts as empty, matching the trim in getDesc: " " leaves OK
		// disabled, while "a" enables it.
		event.enableButtonOK = !wndTextFieldAddress.getText().trim().isEmpty();
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getWindowTitle() {
		return "Message Subject or Body contains";
	}

	@Override
	public String getHelpUrl() {
		// The environment context is looked up by its interface class on every call; if none is
		// found, the help address is null.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null)
			return null; // unable to obtain context of environment
		return env.get("url:128");
	}
}
