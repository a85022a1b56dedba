/*
 * Swing editor panel for a time-range request description. The user sets an optional date window,
 * an hour window or the all-day flag, and a choice between no pattern and a daily pattern limited
 * to chosen weekdays. The constructor builds three sub-panels with GroupLayout, wires every toggle
 * control to updateControlsState, then copies the incoming description into the widgets. getDesc
 * reads the widgets back into a new TimeRangeExReqDesc on each call, so the widgets are the only
 * place the edited values live. updateControlsState enables or disables the dependent inputs and
 * notifies the host through the inherited update event.
 */
package msh.app.lib.ui.panel.req;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;

import msh.app.lib.TimeRangeExPattern;
import msh.app.lib.WeekDays;
import msh.app.lib.req.desc.TimeRangeExReqDesc;
import msh.app.lib.req.desc.iface.ITimeRangeExReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;

/**
 * Editing runs both ways: setTimeRangeDesc pushes a description into the controls and
 * getTimeRangeDesc pulls a new one out, and neither keeps a reference to a description between
 * calls.
 */
public class PanelReqTimeRangeEx extends AbstractDescPanel<IReqDesc> {

    private static final long serialVersionUID = -5572248103229023132L;

    /**
     * Makes the two pattern radio buttons mutually exclusive; getTimeRangeDesc maps any state
     * where No pattern is not selected to DAILY.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private JCheckBox wndCheckBoxTimeRange;
    private JDateChooser wndDateFrom;
    private JDateChooser wndDateTo;
    private JCheckBox wndCheckBoxAllDay;
    private JSpinner wndHourFrom;
    private JSpinner wndHourTo;
    private JRadioButton wndRadioNoPattern;
    private JRadioButton wndRadioDailyPattern;
    private JCheckBox wndCheckBoxSunday;
    private JCheckBox wndCheckBoxMonday;
    private JCheckBox wndCheckBoxTuesday;
    private JCheckBox wndCheckBoxWednesday;
    private JCheckBox wndCheckBoxThursday;
    private JCheckBox wndCheckBoxFriday;
    private JCheckBox wndCheckBoxSaturday;
    private IContext context;

    /**
     * Create the panel.
     */
    public PanelReqTimeRangeEx(final IContext context, final ITimeRangeExReqDesc desc) {
        this.context = context;
        setMinimumSize(new Dimension(250, 250));
        JPanel panelAllDay = new JPanel();
        JPanel panelTimeRange = new JPanel();
        JPanel panelPattern = new JPanel();
        // Outer layout puts the time-range panel (247 wide) and the all-day panel (156 wide) side
        // by side with an 18-pixel gap, and the pattern panel (421 wide) below them. The trailing
        // container gap can grow to Short.MAX_VALUE, so extra width goes to the right margin
        // rather than to the panels.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(panelTimeRange, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                            .addGap(18)
                            .addComponent(panelAllDay, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                        .addComponent(panelPattern, GroupLayout.PREFERRED_SIZE, 421, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(19, Short.MAX_VALUE))
        );
        // The all-day panel has sizes 0 to MAX inside a non-resizable parallel group, so it takes
        // the group's preferred height, which is the 106 pixels of the time-range panel beside it.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(panelAllDay, 0, 0, Short.MAX_VALUE)
                        .addComponent(panelTimeRange, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(panelPattern, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(45, Short.MAX_VALUE))
        );

        wndRadioNoPattern = new JRadioButton("No pattern");
        // No pattern starts selected, so the weekday boxes begin disabled until setTimeRangeDesc
        // loads the real pattern.
        wndRadioNoPattern.setSelected(true);
        // Both radio listeners only refresh enablement; the chosen pattern is read from the
        // buttons later, when getTimeRangeDesc runs.
        wndRadioNoPattern.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateControlsState();
            }
        });
        buttonGroup.add(wndRadioNoPattern);

        wndRadioDailyPattern = new JRadioButton("Daily pattern");
        wndRadioDailyPattern.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateControlsState();
            }
        });
        buttonGroup.add(wndRadioDailyPattern);

        JPanel panelWeekDays = new JPanel();
        // The cast holds because a JPanel built with the no-argument constructor uses FlowLayout.
        // Left alignment keeps the weekday boxes against the 32-pixel indent instead of centering
        // them.
        FlowLayout flowLayout = (FlowLayout) panelWeekDays.getLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        GroupLayout groupLayoutPattern = new GroupLayout(panelPattern);
        groupLayoutPattern.setHorizontalGroup(
            groupLayoutPattern.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayoutPattern.createSequentialGroup()
                    .addGroup(groupLayoutPattern.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayoutPattern.createSequentialGroup()
                            .addGap(32)
                            .addComponent(panelWeekDays, GroupLayout.PREFERRED_SIZE, 377, Short.MAX_VALUE))
                        .addGroup(groupLayoutPattern.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(groupLayoutPattern.createParallelGroup(Alignment.LEADING)
                                .addComponent(wndRadioNoPattern)
                                .addComponent(wndRadioDailyPattern))))
                .addContainerGap())
        );
        groupLayoutPattern.setVerticalGroup(
            groupLayoutPattern.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayoutPattern.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndRadioNoPattern)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(wndRadioDailyPattern)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(panelWeekDays, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(80, Short.MAX_VALUE))
        );

        // Boxes are added in display order from Sunday to Saturday. FlowLayout wraps them onto
        // further rows inside the 61-pixel-high panel when the width runs out.
        wndCheckBoxSunday = new JCheckBox("Sunday");
        panelWeekDays.add(wndCheckBoxSunday);

        wndCheckBoxMonday = new JCheckBox("Monday");
        panelWeekDays.add(wndCheckBoxMonday);

        wndCheckBoxTuesday = new JCheckBox("Tuesday");
        panelWeekDays.add(wndCheckBoxTuesday);

        wndCheckBoxWednesday = new JCheckBox("Wednesday");
        panelWeekDays.add(wndCheckBoxWednesday);

        wndCheckBoxThursday = new JCheckBox("Thursday");
        panelWeekDays.add(wndCheckBoxThursday);

        wndCheckBoxFriday = new JCheckBox("Friday");
        panelWeekDays.add(wndCheckBoxFriday);

        wndCheckBoxSaturday = new JCheckBox("Saturday");
        panelWeekDays.add(wndCheckBoxSaturday);
        panelPattern.setLayout(groupLayoutPattern);

        // When this is unchecked the From/To date choosers are disabled, but getTimeRangeDesc
        // still reads their dates into the description.
        wndCheckBoxTimeRange = new JCheckBox("Enable time range");
        wndCheckBoxTimeRange.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateControlsState();
            }
        });

        JLabel lblFromDate = new JLabel("From:");

        wndDateFrom = new JDateChooser();

        JLabel lblToDate = new JLabel("To:");

        wndDateTo = new JDateChooser();
        // The labels are right-aligned in one column and indented 21 pixels under the checkbox;
        // the date choosers share the next column and absorb any extra width.
        GroupLayout groupLayoutTimeRange = new GroupLayout(panelTimeRange);
        groupLayoutTimeRange.setHorizontalGroup(
            groupLayoutTimeRange.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayoutTimeRange.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayoutTimeRange.createParallelGroup(Alignment.LEADING)
                        .addComponent(wndCheckBoxTimeRange)
                        .addGroup(groupLayoutTimeRange.createSequentialGroup()
                            .addGap(21)
                            .addGroup(groupLayoutTimeRange.createParallelGroup(Alignment.TRAILING)
                                .addComponent(lblFromDate)
                                .addComponent(lblToDate))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(groupLayoutTimeRange.createParallelGroup(Alignment.LEADING)
                                .addComponent(wndDateTo, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
                                .addComponent(wndDateFrom, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        groupLayoutTimeRange.setVerticalGroup(
            groupLayoutTimeRange.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayoutTimeRange.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndCheckBoxTimeRange)
                    .addGroup(groupLayoutTimeRange.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayoutTimeRange.createSequentialGroup()
                            .addGap(12)
                            .addComponent(lblFromDate))
                        .addGroup(groupLayoutTimeRange.createSequentialGroup()
                            .addGap(8)
                            .addComponent(wndDateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGap(12)
                    .addGroup(groupLayoutTimeRange.createParallelGroup(Alignment.TRAILING)
                        .addComponent(wndDateTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblToDate))
                    .addContainerGap(17, Short.MAX_VALUE))
        );
        panelTimeRange.setLayout(groupLayoutTimeRange);

        wndCheckBoxAllDay = new JCheckBox("All day");
        // All day starts checked, so the hour spinners begin disabled.
        wndCheckBoxAllDay.setSelected(true);
        wndCheckBoxAllDay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateControlsState();
            }
        });

        JLabel lblFromHour = new JLabel("From:");

        wndHourFrom = new JSpinner();
        // Both spinners start at the same fixed instant with no lower or upper bound, and their
        // model's step field is Calendar.HOUR. The HH:mm editor shows only the hour and minute, so
        // the calendar day of the Date is carried along but hidden.
        wndHourFrom.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.HOUR));
        wndHourFrom.setEditor(new JSpinner.DateEditor(wndHourFrom, "HH:mm"));

        JLabel lblToHour = new JLabel("To:");

        wndHourTo = new JSpinner();
        wndHourTo.setModel(new SpinnerDateModel(new Date(1329778800000L), null, null, Calendar.HOUR));
        wndHourTo.setEditor(new JSpinner.DateEditor(wndHourTo, "HH:mm"));
        GroupLayout groupLayoutAllDay = new GroupLayout(panelAllDay);
        groupLayoutAllDay.setHorizontalGroup(
            groupLayoutAllDay.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayoutAllDay.createSequentialGroup()
                    .addGroup(groupLayoutAllDay.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayoutAllDay.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(wndCheckBoxAllDay))
                        .addGroup(Alignment.TRAILING, groupLayoutAllDay.createSequentialGroup()
                            .addGap(29)
                            .addGroup(groupLayoutAllDay.createParallelGroup(Alignment.TRAILING)
                                .addComponent(lblFromHour)
                                .addComponent(lblToHour))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(groupLayoutAllDay.createParallelGroup(Alignment.LEADING)
                                .addComponent(wndHourTo, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                                .addComponent(wndHourFrom, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        groupLayoutAllDay.setVerticalGroup(
            groupLayoutAllDay.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayoutAllDay.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(wndCheckBoxAllDay)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(groupLayoutAllDay.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblFromHour)
                        .addComponent(wndHourFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(8)
                    .addGroup(groupLayoutAllDay.createParallelGroup(Alignment.BASELINE)
                        .addComponent(wndHourTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblToHour))
                    .addContainerGap(19, Short.MAX_VALUE))
        );
        panelAllDay.setLayout(groupLayoutAllDay);
        setLayout(groupLayout);

        // ... load data
        setTimeRangeDesc(desc);
        updateControlsState();
    }

    /**
     * Builds a new description from the current widget state. Disabled controls are still read, so
     * dates and hours are kept even when the time range is off or All day is checked.
     */
    private TimeRangeExReqDesc getTimeRangeDesc() {
        TimeRangeExReqDesc desc = new TimeRangeExReqDesc();

        desc.setAllDay(wndCheckBoxAllDay.isSelected());

        desc.setDateFrom(wndDateFrom.getDate());
        desc.setDateTo(wndDateTo.getDate());

        desc.setHourFrom((Date) wndHourFrom.getValue());
        desc.setHourTo((Date) wndHourTo.getValue());

        // Any state where No pattern is not selected becomes DAILY.
        desc.setPattern(wndRadioNoPattern.isSelected() ? TimeRangeExPattern.NO : TimeRangeExPattern.DAILY);

        desc.setTimeRangeEnabled(wndCheckBoxTimeRange.isSelected());

        // Weekdays are collected only for the daily pattern; with No pattern selected the set
        // stays empty even if boxes remain checked. Example: Daily with Monday and Friday checked
        // gives {MONDAY, FRIDAY}. EnumSet keeps enum declaration order, so the alphabetical order
        // of the adds below has no effect.
        EnumSet<WeekDays> weekDays = EnumSet.noneOf(WeekDays.class);

        if (wndRadioDailyPattern.isSelected()) {

            if (wndCheckBoxFriday.isSelected())
                weekDays.add(WeekDays.FRIDAY);
            if (wndCheckBoxMonday.isSelected())
                weekDays.add(WeekDays.MONDAY);
            if (wndCheckBoxSaturday.isSelected())
                weekDays.add(WeekDays.SATURDAY);
            if (wndCheckBoxSunday.isSelected())
                weekDays.add(WeekDays.SUNDAY);
            if (wndCheckBoxThursday.isSelected())
                weekDays.add(WeekDays.THURSDAY);
            if (wndCheckBoxTuesday.isSelected())
                weekDays.add(WeekDays.TUESDAY);
            if (wndCheckBoxWednesday.isSelected())
                weekDays.add(WeekDays.WEDNESDAY);
        }
        desc.setWeekDays(weekDays);
        return desc;
    }

    /**
     * Copies every field of desc into its widget and then refreshes enablement. Nothing here fires
     * the ActionListeners, so enablement is brought up to date only by the call at the end.
     */
    private void setTimeRangeDesc(final ITimeRangeExReqDesc desc) {
        wndCheckBoxTimeRange.setSelected(desc.isTimeRangeEnabled());

        wndDateFrom.setDate(desc.getDateFrom());
        wndDateTo.setDate(desc.getDateTo());

        // SpinnerDateModel.setValue throws IllegalArgumentException for null or for a value that
        // is not a Date, so the description's hours must be set.
        wndHourFrom.setValue(desc.getHourFrom());
        wndHourTo.setValue(desc.getHourTo());

        wndCheckBoxAllDay.setSelected(desc.isAllDay());

        // Switching on a null pattern throws NullPointerException, and a value matching neither
        // case leaves the radios as they were. Inside the ButtonGroup, setSelected(false) on the
        // selected button is ignored, so the setSelected(true) call is what actually moves the
        // selection.
        switch (desc.getPattern()) {
            case NO:
                wndRadioNoPattern.setSelected(true);
                wndRadioDailyPattern.setSelected(false);
                break;
            case DAILY:
                wndRadioNoPattern.setSelected(false);
                wndRadioDailyPattern.setSelected(true);
                break;
        }
        // The weekday boxes are loaded whatever the pattern is. Checks from a NO description
        // therefore stay visible but disabled, and they reach a description only if the user
        // switches to Daily.
        EnumSet<WeekDays> weekDays = desc.getWeekDays();
        wndCheckBoxFriday.setSelected(weekDays.contains(WeekDays.FRIDAY));
        wndCheckBoxMonday.setSelected(weekDays.contains(WeekDays.MONDAY));
        wndCheckBoxSaturday.setSelected(weekDays.contains(WeekDays.SATURDAY));
        wndCheckBoxSunday.setSelected(weekDays.contains(WeekDays.SUNDAY));
        wndCheckBoxThursday.setSelected(weekDays.contains(WeekDays.THURSDAY));
        wndCheckBoxTuesday.setSelected(weekDays.contains(WeekDays.TUESDAY));
        wndCheckBoxWednesday.setSelected(weekDays.contains(WeekDays.WEDNESDAY));
        // Needed because setSelected on the toggles raises no ActionEvent, so the listeners
        // registered in the constructor never ran for the values just loaded.
        updateControlsState();
    }

    @Override
    public String getHelpUrl() {
        // Returns null, so this panel supplies no help URL.
        return null;
    }

    @Override
    public IReqDesc getDesc() {
        // Each call builds a fresh description, so later edits in the panel do not change objects
        // returned earlier.
        return getTimeRangeDesc();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getWindowTitle() {
        return "Time Range";
    }

    /**
     * Runs after every toggle change and after loading. It derives each input's enabled state from
     * the three controlling selections and then notifies the host.
     */
    @Override
    public void updateControlsState() {
        boolean enableTimeRange = wndCheckBoxTimeRange.isSelected();
        boolean enableAllDay = wndCheckBoxAllDay.isSelected();
        boolean dailyRecur = wndRadioDailyPattern.isSelected();

        // The date choosers follow the Enable time range checkbox directly.
        wndDateFrom.setEnabled(enableTimeRange);
        wndDateTo.setEnabled(enableTimeRange);

        // The hour spinners work the other way round: checking All day disables them.
        wndHourFrom.setEnabled(!enableAllDay);
        wndHourTo.setEnabled(!enableAllDay);

        // All seven weekday boxes are enabled only while Daily pattern is selected.
        wndCheckBoxFriday.setEnabled(dailyRecur);
        wndCheckBoxMonday.setEnabled(dailyRecur);
        wndCheckBoxSaturday.setEnabled(dailyRecur);
        wndCheckBoxSunday.setEnabled(dailyRecur);
        wndCheckBoxThursday.setEnabled(dailyRecur);
        wndCheckBoxTuesday.setEnabled(dailyRecur);
        wndCheckBoxWednesday.setEnabled(dailyRecur);

        // The event always sets enableButtonOK to true, so no combination of inputs disables OK
        // here. It is handed to the inherited fireUpdateControlsEvent.
        DescPanelEvent event = new DescPanelEvent(this);
        event.enableButtonOK = true;
        fireUpdateControlsEvent(event);
    }
}
