/*
 * Wraps an HtmlComposePanel in a scroll pane beneath a toolbar whose buttons change its text: font
 * family and size picked from popup menus, bold, italic, underline, colour, hyperlinks, a clear
 * action and, when LDAP is set up, insertion of ${ldap:name} placeholders. The constructor builds
 * every widget and menu once. Formatting handlers create StyledEditorKit actions per click, while
 * the link, clear and placeholder handlers call the compose panel directly. Each handler catches
 * its own exceptions and hands them to the IUIMessageHandler found in the shared context. Callers
 * load and read content through setHtmlSource and getHtmlSource, and setEditable switches editing
 * and the toolbar together.
 */
package msh.app.lib.ui.html;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.StyledEditorKit;

import msh.app.lib.ldap.LdapType;
import msh.app.lib.ldap.iface.ILdapAttribute;
import msh.app.lib.ldap.iface.ILdapAttributes;
import msh.app.lib.ldap.iface.ILdapSettings;
import msh.app.lib.ldap.scheme.LdapSchema;
import msh.app.lib.ui.dlg.DlgHtmlHyperlink;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IServicesContainer;
import msh.lib.base.iface.IUIEnvContext;
import msh.lib.base.iface.IUIMessageHandler;
import msh.lib.ui.dlg.DialogResult;
import msh.lib.ui.html.HtmlComposePanel;

public class DisclaimerHtmlComposePanel extends JPanel {

	private static final long serialVersionUID = -4698680046021138529L;

	/**
	 * Editor holding the content; created in the constructor and used by all handlers and public
	 * accessors.
	 */
	private HtmlComposePanel wndHtmlPanel;

	private final class ButtonClearFormattingActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// Replaces the whole content with the trimmed string from getOuterText, so any
				// markup that string lacks is gone and leading and trailing whitespace is dropped.
				String plainText = wndHtmlPanel.getOuterText().trim();
				wndHtmlPanel.setText(plainText);
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class ButtonVariableActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// Settings are fetched at click time, not captured at construction, so if LDAP was
				// switched to NONE afterwards the user gets a message instead of a placeholder.
				ILdapSettings ldap = data.get(ILdapSettings.class);
				if (ldap == null)
					return;
				// If no context or no message handler is available, the click is ignored without
				// any feedback.
				if (ldap.getType() == LdapType.NONE) {
					if (context != null) {
						IUIMessageHandler handler = context.get(IUIMessageHandler.class);
						if (handler != null) {
							handler.showMessageBox(
									"To use this option enable LDAP Directory Services first.");
							return;
						}
					}
					return;
				}
				JMenuItem mi = (JMenuItem) ev.getSource();
				// The placeholder is built from the item's text, which the constructor sets to the
				// attribute name; an item labelled mail passes ${ldap:mail} to insertText.
				final String field = String.format("${ldap:%s}", mi.getText());
				wndHtmlPanel.insertText(field);
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class ButtonLinkActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			try {
				IUIEnvContext env = context.get(IUIEnvContext.class);
				// The dialog is owned by the application's main frame; on any result other than OK
				// nothing is inserted.
				DlgHtmlHyperlink dlg = new DlgHtmlHyperlink(env.getMainFrame(),
						context);
				if (dlg.showDialog() != DialogResult.OK)
					return;
				wndHtmlPanel.insertLink(dlg.getTextToDisplay(),
						dlg.getUrl());
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class FontSizeActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				// The cast holds because this listener is attached only to FontSizeMenuItem
				// instances in the constructor.
				FontSizeMenuItem mi = (FontSizeMenuItem) ev.getSource();
				// The action name is simply the size as text, e.g. the Large item gives name 18
				// and size 18. Since the event source is a menu item rather than a text component,
				// StyledEditorKit applies it to the text component that last had focus.
				StyledEditorKit.FontSizeAction action =
						new StyledEditorKit.FontSizeAction(
								String.format("%d", mi.getFontSize()),
								mi.getFontSize());
				action.actionPerformed(ev);
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	private final class FontFamilyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				JMenuItem mi = (JMenuItem) ev.getSource();
				// The menu text serves as both action name and font family, e.g. Courier New.
				StyledEditorKit.FontFamilyAction action =
						new StyledEditorKit.FontFamilyAction(mi.getText(),
								mi.getText());
				action.actionPerformed(ev);
			}
			catch (Exception ex) {
				context.get(IUIMessageHandler.class).showException(ex);
			}
		}
	}

	/**
	 * Menu item that carries a point size beside its label; FontSizeActionListener reads the size
	 * back from the clicked item.
	 */
	public class FontSizeMenuItem extends JMenuItem {

		private static final long serialVersionUID = -2390091967470860773L;

		private int size;

		public FontSizeMenuItem(String name, int size) {
			super(name);
			this.size = size;
		}

		public int getFontSize() {
			return size;
		}
	}

	/**
	 * Both popups are filled in the constructor and opened under their toolbar buttons.
	 */
	private JPopupMenu wndPopupMenuFontSize = new JPopupMenu();
	private JPopupMenu wndPopupMenuFontFamily = new JPopupMenu();

	/**
	 * Looked up on each event for the UI environment and message handler; every catch block relies
	 * on it yielding an IUIMessageHandler.
	 */
	private final IContext context;

	private JButton wndButtonVariables;

	/**
	 * May be null or lack ILdapSettings, in which case the variables menu stays empty and its
	 * button hidden.
	 */
	private IServicesContainer data;

	private JToolBar wndToolBar;

	public DisclaimerHtmlComposePanel(IContext context, IServicesContainer data) {
		this.context = context;
		this.data = data;
		setLayout(new BorderLayout(0, 0));

		wndToolBar = new JToolBar();
		wndToolBar.setBorderPainted(false);
		wndToolBar.setOpaque(false);
		wndToolBar.setFloatable(false);
		add(wndToolBar, BorderLayout.NORTH);

		JButton buttonFontFamily = new JButton("");
		buttonFontFamily.setToolTipText("Font Family");
		buttonFontFamily.setIcon(new ImageIcon(
				DisclaimerHtmlComposePanel.class.getResource("/resources/font-family.png")));
		buttonFontFamily.setMaximumSize(new Dimension(35, 25));
		buttonFontFamily.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					JButton button = (JButton) ev.getSource();
					// Showing at (0, button height) puts the popup's top-left corner at the
					// button's bottom-left corner.
					wndPopupMenuFontFamily.show(button, 0, button.getHeight());
				}
				catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		wndToolBar.add(buttonFontFamily);

		JButton buttonSize = new JButton("");
		buttonSize.setToolTipText("Font Size");
		buttonSize.setIcon(new ImageIcon(
				DisclaimerHtmlComposePanel.class.getResource("/resources/font-size.png")));
		buttonSize.setMaximumSize(new Dimension(35, 25));
		buttonSize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					JButton button = (JButton) ev.getSource();
					wndPopupMenuFontSize.show(button, 0, button.getHeight());
				}
				catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		wndToolBar.add(buttonSize);
		wndToolBar.addSeparator();

		// The HTML label renders the letter in bold; Swing's BoldAction toggles bold on the
		// selection of the styled editor that last had focus.
		JButton wndButtonBold = new JButton("<html><b>B</b></html>");
		wndButtonBold.setToolTipText("Bold");
		wndButtonBold.setMaximumSize(new Dimension(35, 25));
		wndButtonBold.addActionListener(new StyledEditorKit.BoldAction());
		wndToolBar.add(wndButtonBold);

		JButton wndButtonItalic = new JButton("<html><i>I</i></html>");
		wndButtonItalic.setToolTipText("Italic");
		wndButtonItalic.setMaximumSize(new Dimension(35, 25));
		wndButtonItalic.addActionListener(new StyledEditorKit.ItalicAction());
		wndToolBar.add(wndButtonItalic);

		JButton wndButtonUnderline = new JButton("<html><u>U</u></html>");
		wndButtonUnderline.setToolTipText("Underline");
		wndButtonUnderline.setMaximumSize(new Dimension(35, 25));
		wndButtonUnderline.addActionListener(new StyledEditorKit.UnderlineAction());
		wndToolBar.add(wndButtonUnderline);

		wndToolBar.addSeparator();
		final JButton wndButtonTextColor = new JButton("");
		wndButtonTextColor.setIcon(new ImageIcon(
				DisclaimerHtmlComposePanel.class.getResource("/resources/text-color.png")));
		wndButtonTextColor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					IUIEnvContext env = context.get(IUIEnvContext.class);
					// showDialog blocks until closed, starts at black and returns null on cancel,
					// which leaves the text unchanged.
					Color color = JColorChooser.showDialog(env.getMainFrame(), "Text Color",
							Color.black);
					if (color == null)
						return;
					// A new ForegroundAction is made per pick because each carries one fixed
					// colour.
					StyledEditorKit.ForegroundAction customColorAction =
							new StyledEditorKit.ForegroundAction("CustomColor", color);
					customColorAction.actionPerformed(e);
				}
				catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		wndButtonTextColor.setToolTipText("Text Color");
		wndButtonTextColor.setMaximumSize(new Dimension(35, 25));
		wndToolBar.add(wndButtonTextColor);
		JButton wndButtonLink = new JButton("");
		wndButtonLink.setIcon(
				new ImageIcon(DisclaimerHtmlComposePanel.class.getResource("/resources/link.png")));
		wndButtonLink.addActionListener(new ButtonLinkActionListener());
		wndButtonLink.setToolTipText("Insert Link");
		wndButtonLink.setMaximumSize(new Dimension(35, 25));
		wndToolBar.add(wndButtonLink);
		wndToolBar.addSeparator();

		JButton wndButtonClearFormatting = new JButton("");
		wndButtonClearFormatting.setIcon(new ImageIcon(
				DisclaimerHtmlComposePanel.class.getResource("/resources/clear-formatting.png")));
		wndButtonClearFormatting.addActionListener(new ButtonClearFormattingActionListener());
		wndButtonClearFormatting.setToolTipText("Clear All Formatting");
		wndButtonClearFormatting.setMaximumSize(new Dimension(35, 25));
		wndToolBar.add(wndButtonClearFormatting);
		wndToolBar.addSeparator();

		wndButtonVariables = new JButton("Insert Field");
		// Hidden until the constructor finds an LDAP schema, or a caller uses
		// setInsertVariablesButtonVisible.
		wndButtonVariables.setVisible(false);
		wndButtonVariables.setToolTipText("Insert Ldap Variable");
		wndButtonVariables
				.setIcon(new ImageIcon(DisclaimerHtmlComposePanel.class
						.getResource("/resources/view_menu.gif")));
		wndButtonVariables.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					JButton button = (JButton) ev.getSource();
					// Opens the menu of attribute names built at the end of the constructor.
					wndPopupMenuVariables.show(button, 0, button.getHeight());
				}
				catch (Exception ex) {
					context.get(IUIMessageHandler.class).showException(ex);
				}
			}
		});
		wndToolBar.add(wndButtonVariables);

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);

		// The editor sits in the scroll pane's viewport so long content scrolls instead of growing
		// the panel.
		wndHtmlPanel = new HtmlComposePanel();
		scrollPane.setViewportView(wndHtmlPanel);

		// Seven sizes from 8 to 32 points, each item with its own listener instance; the label is
		// what the user sees, the number is what gets applied.
		FontSizeMenuItem fsmi = new FontSizeMenuItem("Smallest", 8);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Smaller", 10);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Small", 12);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Regular", 14);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Large", 18);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Larger", 24);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		fsmi = new FontSizeMenuItem("Largest", 32);
		fsmi.addActionListener(new FontSizeActionListener());
		wndPopupMenuFontSize.add(fsmi);

		JMenuItem ffmi;
		// Twelve family names; each item's text is the exact family string passed to Swing.
		ffmi = new JMenuItem("Arial");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Comic Sans MS");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Courier New");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Georgia");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Impact");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Lucida Console");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Tahoma");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Times New Roman");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Trebuchet MS");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("Verdana");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("MS Sans Serif");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);
		ffmi = new JMenuItem("MS Serif");
		ffmi.addActionListener(new FontFamilyActionListener());
		wndPopupMenuFontFamily.add(ffmi);

		// Fill the variables menu from the LDAP schema, sorted, and show its button
		ButtonVariableActionListener varAction = new ButtonVariableActionListener();
		// One listener instance serves every variable item because it reads the clicked item from
		// the event. Items are built only when data exists, the LDAP type is not NONE and a schema
		// is present.
		if (data != null) {
			ILdapSettings ldap = data.get(ILdapSettings.class);
			if (ldap != null && ldap.getType() != LdapType.NONE) {
				LdapSchema schema = ldap.getSchema();
				if (schema != null) {
					ILdapAttributes ldapAttributes = schema.getEntryAttributes();
					List<ILdapAttribute> attributesList = new ArrayList<>();
					Set<String> attributesIds = ldapAttributes.getIds();
					// Each id is resolved to its attribute object; the sort below relies on
					// ILdapAttribute's natural ordering, which therefore fixes the menu order.
					attributesIds.forEach(id -> attributesList.add(ldapAttributes.get(id)));
					Collections.sort(attributesList);
					attributesList.forEach(attribute -> {
						final JMenuItem mi = new JMenuItem(attribute.getName());
						// The tooltip shows the attribute's first value in placeholder form, while
						// clicking inserts the attribute name.
						mi.setToolTipText(String.format("${ldap:%s}", attribute.getFirstValue()));
						mi.addActionListener(varAction);
						wndPopupMenuVariables.add(mi);
					});
					// The button becomes visible only after the popup has been filled.
					wndButtonVariables.setVisible(true);
				}
			}
		}
	}

	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * this menu already exists when the constructor adds items to it.
	 */
	private JPopupMenu wndPopupMenuVariables = new JPopupMenu();

	/**
	 * Returns the HTML source.
	 *
	 * @return the HTML source.
	 */
	public String getHtmlSource() {
		try {
			// Any exception from the editor is swallowed and reported as null, so callers must
			// treat null as unreadable content, distinct from an empty string.
			return wndHtmlPanel.getSource();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sets the HTML source.
	 */
	public void setHtmlSource(String html) {
		// Unlike getHtmlSource, exceptions from the editor propagate to the caller.
		wndHtmlPanel.setSource(html);
	}

	/**
	 * Overrides the constructor's visibility decision in either direction, whether or not any
	 * variable items were added.
	 */
	public void setInsertVariablesButtonVisible(boolean visible) {
		wndButtonVariables.setVisible(visible);
	}

	public void setEditable(boolean input) {
		// Read-only mode also hides the whole toolbar, so no formatting button can be clicked
		// while editing is off.
		wndHtmlPanel.setEditable(input);
		wndToolBar.setVisible(input);
	}
}
