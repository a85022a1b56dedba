/*
 * Base panel with two labelled text fields, each of which must hold some text. Subclasses set the
 * label texts and mnemonics through setLabelText and read or prefill the fields through the
 * protected getters and setters. A document listener on each field calls updateControlsState on
 * every edit, and that method fires a DescPanelEvent whose OK flag is true only when both trimmed
 * fields are non-empty. The description and window title are plain stored strings that subclasses
 * set for the surrounding dialog.
 */
package msh.app.lib.ui.panel;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import msh.app.lib.ui.DescPanelEvent;

/**
 * Two-line text input panel. Each text area should not be empty.
 */
public abstract class AbstractPanelTwoLinesInput<T> extends AbstractDescPanel <T>
{
    private static final long serialVersionUID = -4146753310488008867L;

    /**
     * Text a subclass sets for the dialog to show; the panel itself only stores and returns it.
     */
    private String  description;
    private String  windowTitle;
    private javax.swing.JLabel    wndLabelFirst = new javax.swing.JLabel("(sample label text):");
    private JTextField      wndInputFirst;
    private JLabel    wndLabelSecond = new JLabel("(sample label text):");
    private JTextField      wndInputSecond;

    //--------------------------------------------------------------------------------------------------
    public AbstractPanelTwoLinesInput()
    {
        // A blank placeholder mnemonic until setLabelText supplies a real one.
        wndLabelFirst.setDisplayedMnemonic(' ');
        
        wndInputFirst = new JTextField();
        // Ties the first label to the first field, so the label's mnemonic moves focus to the
        // field.
        wndLabelFirst.setLabelFor(wndInputFirst);
        // Ten columns only sets the preferred width; the horizontal group below lets the field
        // stretch.
        wndInputFirst.setColumns(10);
        
        wndLabelSecond.setDisplayedMnemonic(' ');
        wndInputSecond = new JTextField();
        wndInputSecond.setColumns(10);
        
        GroupLayout groupLayout = new GroupLayout(this);
        // All four components stack in one leading-aligned column between container gaps. The
        // fields have a minimum of 1 and a maximum of Short.MAX_VALUE, so they widen with the
        // panel, while the second label is fixed at 141 pixels.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(wndInputFirst, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addComponent(wndLabelFirst)
                        .addComponent(wndLabelSecond, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .addComponent(wndInputSecond, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The order top to bottom is label, small gap, field, larger gap, label, small gap, field.
        // The fields are pinned to their preferred height, and the final gap (1 up to
        // Short.MAX_VALUE) takes up any extra vertical space.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndLabelFirst)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndInputFirst, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(wndLabelSecond)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndInputSecond, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(1, Short.MAX_VALUE))
        );
        setLayout(groupLayout);
        
        // Insert, remove and attribute changes all recompute the OK state, including changes made
        // in code through setFirstUserInput.
        wndInputFirst.getDocument().addDocumentListener(new DocumentListener()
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

        // Same wiring as the first field, so an edit in either field re-evaluates both.
        wndInputSecond.getDocument().addDocumentListener(new DocumentListener()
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
        // The panel itself is the event source, so a listener can tell which panel sent it.
        DescPanelEvent event = new DescPanelEvent(this);
        
        // Trimming makes whitespace-only input count as empty. For example, "  " and "abc" give
        // false, while "a" and "b" give true.
        event.enableButtonOK = 
                !wndInputFirst.getText().trim().isEmpty() && 
                !wndInputSecond.getText().trim().isEmpty();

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


    /**
     * Sets both labels at once; each mnemonic replaces the blank placeholder set in the
     * constructor.
     */
    public void setLabelText(String firstText, char firstMnemonic, String secondText, char secondMnemonic)
    {
        wndLabelFirst.setText(firstText);
        wndLabelFirst.setDisplayedMnemonic(firstMnemonic);

        wndLabelSecond.setText(secondText);
        wndLabelSecond.setDisplayedMnemonic(secondMnemonic);
    }


    protected String    getFirstUserInput()
    {
        // Trimmed the same way as in updateControlsState, so text that enabled OK is never
        // returned empty.
        return wndInputFirst.getText().trim();
    }

    
    protected void      setFirstUserInput(String input)
    {
        // setText fires the document listener, so prefilling a field also recomputes and fires the
        // OK state.
        wndInputFirst.setText(input);
    }

    
    protected String    getSecondUserInput()
    {
        return wndInputSecond.getText().trim();
    }

    
    protected void      setSecondUserInput(String input)
    {
        wndInputSecond.setText(input);
    }

}
