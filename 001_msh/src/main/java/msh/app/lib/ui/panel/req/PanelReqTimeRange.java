/*
 * Lets the user edit a time range with two date-and-time spinners, From and To. The constructor
 * builds a two-row layout, seeds both spinners from the given TimeRangeReqDesc and then announces
 * the control state. getDesc reads both dates back into a new TimeRangeReqDesc. OK is enabled once
 * the controls exist, and getHelpUrl takes its link from the UI environment held in the context.
 */
package msh.app.lib.ui.panel.req;

import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerDateModel;

import msh.app.lib.req.desc.TimeRangeReqDesc;
import msh.app.lib.req.iface.IReqDesc;
import msh.app.lib.ui.DescPanelEvent;
import msh.app.lib.ui.panel.AbstractDescPanel;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IUIEnvContext;

/**
 * Panel implements UI for time range requirement. From this UI user can
 * provide time range requirement. Instance of {@link TimeRangeReqDesc}
 * description is produced by panel.
 * 
 * @see TimeRangeReqDesc
 */
public class PanelReqTimeRange extends AbstractDescPanel<IReqDesc> {
	private static final long serialVersionUID = -3706790467153434418L;
	private JSpinner wndSpinnerFrom;
	private JLabel lblType;
	private JSpinner wndSpinnerTo;
	/**
	 * Held only for the help-link lookup in getHelpUrl.
	 */
	private IContext context;

	/**
	 * Constructor. Create and initialize an instance.
	 * 
	 * @param context
	 *            application context.
	 * @param desc
	 *            requirement description.
	 */
	public PanelReqTimeRange(IContext context, TimeRangeReqDesc desc) {
		this.context = context;

		// This label belongs to the To spinner; lblType below labels the From spinner.
		JLabel lblNewLabel = new JLabel("To:");
		lblNewLabel.setDisplayedMnemonic('t');

		wndSpinnerFrom = new JSpinner();
		// Start and end are null, so the spinner has no range limits, and DAY_OF_YEAR is the step
		// field; the initial date is overwritten from the description at the end of the
		// constructor.
		wndSpinnerFrom.setModel(new SpinnerDateModel(new Date(1329778800000L),
				null, null, Calendar.DAY_OF_YEAR));
		// The pattern shows year through minutes, so seconds and milliseconds of the value are not
		// displayed.
		wndSpinnerFrom
				.setEditor(new JSpinner.DateEditor(wndSpinnerFrom,
						"yyyy/MM/dd HH:mm"));

		lblType = new JLabel("From:");
		lblType.setDisplayedMnemonic('f');

		// Built the same way as the From spinner, with the same model settings and pattern.
		wndSpinnerTo = new JSpinner();
		wndSpinnerTo.setModel(new SpinnerDateModel(new Date(1329778800000L),
				null, null, Calendar.DAY_OF_YEAR));
		wndSpinnerTo.setEditor(new JSpinner.DateEditor(wndSpinnerTo,
				"yyyy/MM/dd HH:mm"));
		GroupLayout groupLayout = new GroupLayout(this);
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
														.addComponent(lblNewLabel)
														.addComponent(lblType))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.LEADING,
																false)
														.addComponent(
																wndSpinnerTo)
														.addComponent(
																wndSpinnerFrom,
																GroupLayout.DEFAULT_SIZE,
																161,
																Short.MAX_VALUE))
										.addContainerGap(1, Short.MAX_VALUE)));
		// Rows run From and then To from top to bottom, each label baseline-aligned with its
		// spinner, while the horizontal group puts both labels in one column.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(lblType)
														.addComponent(
																wndSpinnerFrom,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																lblNewLabel)
														.addComponent(
																wndSpinnerTo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(1, Short.MAX_VALUE)));

		setLayout(groupLayout);

		// SpinnerDateModel.setValue rejects null or a non-Date with IllegalArgumentException, so
		// both dates of the description must be set.
		wndSpinnerFrom.setValue(desc.getDateFrom());
		wndSpinnerTo.setValue(desc.getDateTo());
		updateControlsState();
	}

	@Override
	public IReqDesc getDesc() {
		Date from = (Date) wndSpinnerFrom.getValue();
		Date to = (Date) wndSpinnerTo.getValue();
		// From is passed first and To second, with no check here on which one is earlier.
		return new TimeRangeReqDesc(from, to);
	}

	@Override
	public String getDescription() {
		return "Provide time range.";
	}

	@Override
	public String getWindowTitle() {
		return "Time Range";
	}

	@Override
	public void updateControlsState() {
		// Returns early while the From spinner has not been created, so no event reaches listeners
		// before construction has built it.
		if (wndSpinnerFrom == null)
			return;

		DescPanelEvent event = new DescPanelEvent(this);
		// OK is enabled on every call, whatever dates are chosen.
		event.enableButtonOK = true;
		fireUpdateControlsEvent(event);
	}

	@Override
	public String getHelpUrl() {
		// The environment is looked up by its interface class; without one null is returned,
		// meaning there is no help link.
		IUIEnvContext env = (IUIEnvContext) context.get(IUIEnvContext.class);
		if (env == null)
			return null;

		return env.get("url:133");
	}
}
