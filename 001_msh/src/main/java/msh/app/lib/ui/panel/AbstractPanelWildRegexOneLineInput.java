/*
 * Base panel that takes one free-text pattern together with a match type: exact, wildcards or
 * regex. A combo box holds the three SearchPatternType choices, and a line-wrapping text area
 * inside a scroll pane holds the pattern. Every edit to the text area calls updateControlsState,
 * which fires a DescPanelEvent that enables OK only when the trimmed text is non-empty. Subclasses
 * set the labels, prefill the text and read back the trimmed input and the chosen pattern type.
 */
package msh.app.lib.ui.panel;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ui.DescPanelEvent;
import msh.lib.base.SearchPatternType;
import msh.lib.ui.panel.ComboItemSearchPatternType;

/**
 * One-line text input panel. Able to handle wildcard and regex comparison.
 */
public abstract class AbstractPanelWildRegexOneLineInput <T> extends AbstractDescPanel <T>
{
    //--------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = -4146753310488008867L;


    //--------------------------------------------------------------------------------------------------
    private String  description;
    private String  windowTitle;
    private javax.swing.JLabel      wndLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextArea   wndTextArea;
    private javax.swing.JComboBox   wndComboBoxSearchPattern;
    private javax.swing.JLabel      wndMatchType;

    
    //--------------------------------------------------------------------------------------------------
    public AbstractPanelWildRegexOneLineInput()
    {
        // Preferred size of 320 by 140, so the dialog opens with room for a few wrapped lines.
        this.setPreferredSize(new Dimension(320, 140));
        
        wndLabel = new JLabel("(sample label text):");
        wndLabel.setDisplayedMnemonic(' ');
        
        // Created empty here; the text area is put in as its viewport view after the layout is
        // defined.
        scrollPane = new javax.swing.JScrollPane();

        wndComboBoxSearchPattern = new javax.swing.JComboBox();
        
        wndMatchType = new javax.swing.JLabel("(sample label text)");
        // Default mnemonic for the match-type label; setMatchTypeLabelText can replace it.
        wndMatchType.setDisplayedMnemonic('m');
           
        GroupLayout groupLayout = new GroupLayout(this);
        // One leading-aligned column. The combo box is fixed at 178 pixels wide, and the scroll
        // pane fills the width, aligned to the trailing edge.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(scrollPane, Alignment.TRAILING)
                        .addComponent(wndLabel)
                        .addComponent(wndMatchType)
                        .addComponent(wndComboBoxSearchPattern, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        // Top to bottom: match-type label, a 5-pixel gap, combo box, label, then the scroll pane.
        // The scroll pane (minimum 1, maximum Short.MAX_VALUE) takes all the extra height.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndMatchType)
                    .addGap(5)
                    .addComponent(wndComboBoxSearchPattern, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndLabel)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                    .addContainerGap())
        );
        wndTextArea = new javax.swing.JTextArea();
        // Wrapping keeps long patterns inside the visible width, so only vertical scrolling is
        // ever needed.
        wndTextArea.setLineWrap(true);
        scrollPane.setViewportView(wndTextArea);
        this.setLayout(groupLayout);

        // Any change to the text, whether typed or set through setUserInput, re-evaluates whether
        // OK is allowed.
        wndTextArea.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void removeUpdate(DocumentEvent event)
            {
                updateControlsState();
            }

            @Override
            public void insertUpdate(DocumentEvent event)
            {
                updateControlsState();
            }

            @Override
            public void changedUpdate(DocumentEvent event)
            {
                updateControlsState();
            }

        });

        // The default combo model selects the first item added, so EXACT is the selection until
        // setSearchPattern or the user changes it. This order is also the display order.
        wndComboBoxSearchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.EXACT));
        wndComboBoxSearchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.WILDCARDS));
        wndComboBoxSearchPattern.addItem(new ComboItemSearchPatternType(SearchPatternType.REGEX));
    }

    
    //--------------------------------------------------------------------------------------------------
    public void     setDescription(String description)
    {
        this.description = description;
    }

    
    //--------------------------------------------------------------------------------------------------
    public String   getDescription()
    {
        return description;
    }


    //--------------------------------------------------------------------------------------------------
    public void     updateControlsState()
    {
        DescPanelEvent event = new DescPanelEvent(this);
        
        // Only the text is checked; every pattern type is always acceptable. Whitespace-only text
        // leaves OK disabled.
        event.enableButtonOK = !wndTextArea.getText().trim().isEmpty();
        
        fireUpdateControlsEvent(event);
    }


    public String   getWindowTitle()
    {
        return windowTitle;
    }


    public void     setWindowTitle(String title)
    {
        windowTitle = title;
    }


    public void setLabelText(String text, char mnemonic)
    {
        wndLabel.setText(text);
        wndLabel.setDisplayedMnemonic(mnemonic);
    }


    public void setMatchTypeLabelText(String text, char mnemonic)
    {
        wndMatchType.setText(text);
        wndMatchType.setDisplayedMnemonic(mnemonic);
    }


    protected String    getUserInput()
    {
        // Trimmed to match the check in updateControlsState.
        return wndTextArea.getText().trim();
    }
    
    
    protected void      setUserInput(String input)
    {
        wndTextArea.setText(input);
    }

    
    public void setSearchPattern(SearchPatternType type)
    {
        // The combo box is not editable, so setSelectedItem selects the list entry equal to this
        // new wrapper. If no entry is equal, the previous selection stays.
        wndComboBoxSearchPattern.setSelectedItem(new ComboItemSearchPatternType(type));
    }
    
    
    public SearchPatternType getSearchPattern()
    {
        // Unwraps the selected combo entry back to its SearchPatternType.
        return ((ComboItemSearchPatternType)wndComboBoxSearchPattern.getSelectedItem()).getValue();
    }

}
