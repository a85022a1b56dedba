/*
 * Builds a panel with a caption label above one text field, and reports after every edit whether
 * the OK button may be enabled. Each change to the field's document calls updateControlsState,
 * which puts the result in a DescPanelEvent and hands it to fireUpdateControlsEvent of the base
 * class. Subclasses read the trimmed text through getUserInput and prefill the field through
 * setUserInput. setLabelText sets the caption and its mnemonic, while the title and description
 * are only held for callers.
 */
package msh.app.lib.ui.panel;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ui.DescPanelEvent;

/**
 * One-line text input panel. The input should not be blank.
 */
public abstract class AbstractPanelOneLineInput <T> extends AbstractDescPanel <T>
{
    //--------------------------------------------------------------------------------------------------
    private static final long serialVersionUID = 2817390263614531262L;


    //--------------------------------------------------------------------------------------------------
    private String      description;
    private String      windowTitle;
    private JLabel      wndLabel;
    private JTextField  wndInput;


    //--------------------------------------------------------------------------------------------------
    public AbstractPanelOneLineInput()
    {
        // The panel asks for 320 by 70 pixels; the layout below lets the field grow wider but
        // keeps the field at its own height.
        this.setPreferredSize(new Dimension(320, 70));

        // The placeholder caption stays until a subclass calls setLabelText with real text and a
        // mnemonic.
        wndLabel = new JLabel("(sample label text):");
        wndLabel.setDisplayedMnemonic(' ');

        wndInput = new JTextField();
        wndInput.setColumns(10);
        // Ties the label to the field, so pressing the label's mnemonic moves focus into the text
        // field.
        wndLabel.setLabelFor(wndInput);

        GroupLayout groupLayout = new GroupLayout(this);
        // Horizontally, the label and the field share one left-aligned column between container
        // gaps, and the field's maximum of Short.MAX_VALUE lets it stretch with the panel's width.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(wndLabel)
                        .addComponent(wndInput, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Vertically, the label sits over the field with a related gap; the field is pinned to its
        // preferred height, and the trailing gap takes up any extra height.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndLabel)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        this.setLayout(groupLayout);

        // All three document callbacks recompute the OK state, so typing, deleting, pasting and
        // setUserInput each refresh it.
        wndInput.getDocument().addDocumentListener(new DocumentListener()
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

        // OK is enabled only when the input holds more than whitespace.
        event.enableButtonOK = !wndInput.getText().trim().isEmpty();

        // Listeners of the base panel receive the event; for example, "   " trims to empty and
        // disables OK, while " a " enables it.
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


    public void     setLabelText(String text, char mnemonic)
    {
        wndLabel.setText(text);
        // The mnemonic is shown underlined in the caption and, through setLabelFor, focuses the
        // input.
        wndLabel.setDisplayedMnemonic(mnemonic);
    }


    protected String    getUserInput()
    {
        // Trims the text the same way as the OK test, so whenever OK was enabled this returns a
        // non-empty string.
        return wndInput.getText().trim();
    }


    protected void      setUserInput(String input)
    {
        // Setting the text fires the document listener, so the OK state follows the new value
        // without a separate call.
        wndInput.setText(input);
    }

}
