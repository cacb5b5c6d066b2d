/*
 * Runs the graphic page of the home screen: it finds the voltage ball, the cell voltage bar and
 * the Bluetooth and lock buttons, configures them from the app configuration, and refreshes them
 * from the running status. A long press on a widget opens a grid menu or a select dialog. Each
 * dialog carries an integer flag, and three shared callbacks switch on that flag to open the next
 * dialog or to store the entered value. When a value is stored, the callback writes the
 * configuration field, reconfigures the affected view and saves. Touches on the widgets are passed
 * to the home display so it still receives them.
 */
package com.brarevio.neptune20lite.display.home;

import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.RunningStatus;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.jalmevio.lib.dialog.GridMenuDialog;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.SelectDialog;
import com.jalmevio.lib.element.SPTCellBarVoltageAniView;
import com.jalmevio.lib.element.SPTCryBallView;
import com.jalmevio.lib.element.StubSeriesView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds references taken from a HomeDisplay and does no layout of its own. The dialogs it creates
 * and the callbacks that answer them are all members of this class, so each flag constant is
 * resolved by one of the switch statements below.
 */
public class HomeDisplayGraphicPageCtrl {
	/**
	 * Owning display; the constructor sets it and every later call depends on it, including
	 * findViewById, getString and the handlerView message queue.
	 */
	HomeDisplay selfHomeDisplay = null;
	AppClass selfApp = null;
	/**
	 * Same object as selfApp.appConfig. Dialog callbacks write through this reference and then
	 * call save(), while the configure methods read through selfApp.appConfig, so both see the
	 * same values.
	 */
	AppConfig selfAppConfigure = null;
	/**
	 * Live device values (cellCount, totalVoltage, temperature, units, deviceLocked) read on each
	 * configure or update call rather than cached here.
	 */
	RunningStatus selfRunningStatus = null;

	/**
	 * Flag of the page's top menu. Every flag constant below must differ from all the others used
	 * in the same callback, because the callbacks dispatch on the flag alone; a duplicate case
	 * label would not compile.
	 */
	static final int dialogFlagOPMenu = 0xf000;

	/**
	 * Not looked up in doInitUIDisplay, so it must be assigned from outside before doConfigTopBar
	 * is called.
	 */
	public StubSeriesView selfTopBar = null;
	/**
	 * Top-bar flags share the 0xf1xx block: the menu at 0xf100 and one number dialog per
	 * threshold.
	 */
	static final int dialogFlagCFGTopBarMenu = 0xf100;
	static final int dialogFlagCFGTopBarMax = 0xf101;
	static final int dialogFlagCFGTopBarHig = 0xf102;
	static final int dialogFlagCFGTopBarLow = 0xf103;
	static final int dialogFlagCFGTopBarMin = 0xf104;

	/**
	 * Ball view whose range, unit and value depend on midCryViewType; found by id in
	 * doInitUIDisplay.
	 */
	public SPTCryBallView selfMidCry = null;
	static final int dialogFlagCFGMidCryType = 0xf301;
	static final int dialogFlagCFGMidCryMenu = 0xf300;

	/**
	 * Temperature flags of the ball use the 0xf9xx block; within this group Hig is 0xf901 and Max
	 * is 0xf902.
	 */
	static final int dialogFlagCFGMidCryTemperatureMenu = 0xf900;
	static final int dialogFlagCFGMidCryTemperatureMax = 0xf902;
	static final int dialogFlagCFGMidCryTemperatureHig = 0xf901;

	/**
	 * Voltage flags of the ball use the 0xf4xx block, ordered Min, Hig, Max from 0xf401 to 0xf403,
	 * which matches the menu item order bottom, alert, top.
	 */
	static final int dialogFlagCFGMidCryVoltageMenu = 0xf400;
	static final int dialogFlagCFGMidCryVoltageMax = 0xf403;
	static final int dialogFlagCFGMidCryVoltageHig = 0xf402;
	static final int dialogFlagCFGMidCryVoltageMin = 0xf401;

	static final int dialogFlagCFGMidCryCurrentFMenu = 0xf500;
	static final int dialogFlagCFGMidCryCurrentFMax = 0xf502;
	static final int dialogFlagCFGMidCryCurrentFHig = 0xf501;

	static final int dialogFlagCFGMidCryCurrentRMenu = 0xf600;
	static final int dialogFlagCFGMidCryCurrentRMax = 0xf602;
	static final int dialogFlagCFGMidCryCurrentRHig = 0xf601;

	static final int dialogFlagCFGMidCrySpeedMenu = 0xfa00;
	static final int dialogFlagCFGMidCrySpeedMax = 0xfa02;
	static final int dialogFlagCFGMidCrySpeedHig = 0xfa01;

	static final int dialogFlagCFGMidCryWattFMenu = 0xf700;
	static final int dialogFlagCFGMidCryWattFMax = 0xf702;
	static final int dialogFlagCFGMidCryWattFHig = 0xf701;

	static final int dialogFlagCFGMidCryWattRMenu = 0xf800;
	static final int dialogFlagCFGMidCryWattRMax = 0xf802;
	static final int dialogFlagCFGMidCryWattRHig = 0xf801;

	public ImageButton btnBluetooth = null;
	public ImageButton btnLock = null;

	/**
	 * Per-cell voltage bar; its listener is set by doConfigCellVoltageBar.
	 */
	public SPTCellBarVoltageAniView selfCellVoltageBar = null;
	/**
	 * Cell-bar flags use the 0xf2xx block, the same layout as the top-bar block.
	 */
	static final int dialogFlagCFGCellBarMenu = 0xf200;
	static final int dialogFlagCFGCellBarMax = 0xf201;
	static final int dialogFlagCFGCellBarHig = 0xf202;
	static final int dialogFlagCFGCellBarLow = 0xf203;
	static final int dialogFlagCFGCellBarMin = 0xf204;

	/**
	 * Blink phase of the Bluetooth icon while not connected. Each disconnected call to
	 * doUpdateBTStatus flips it, so the icon alternates between two images.
	 */
	boolean boolBTFlash = false;

	/**
	 * One listener for the top bar. A long press at any index opens the top-bar menu, and a plain
	 * click does nothing.
	 */
	StubSeriesView.SeriesListener selfTopBarEvent = new StubSeriesView.SeriesListener() {

		public void onViewTouch(MotionEvent event) {
			// Passing the event on lets the display handle touches that start on this widget as if
			// they landed on the page.
			selfHomeDisplay.onTouchEvent(event);
		}

		public void onLongClick(int index) {
			doShowTopBarConfigMenuDialog();
		}

		public void onClick(int index) {
		}
	};

	/**
	 * The ball has no click action; only a long press opens the dashboard type selection.
	 */
	SPTCryBallView.CryTouchListener selfCryBallViewEvent = new SPTCryBallView.CryTouchListener() {

		@Override
		public void onCryTouch(MotionEvent event) {
			selfHomeDisplay.onTouchEvent(event);
		}

		public void onCryClick() {
		}

		@Override
		public void onCryLongClick() {
			doShowCryConfigMenuDialog();
		}
	};

	/**
	 * The cell bar has a long press that opens its threshold menu and a tap that opens the detail
	 * page for the tapped cell.
	 */
	SPTCellBarVoltageAniView.OnCellActionListener selfCellVoltageBarEvent = new SPTCellBarVoltageAniView.OnCellActionListener() {

		@Override
		public void onViewTouch(MotionEvent event) {
			selfHomeDisplay.onTouchEvent(event);
		}

		@Override
		public void onCellLongClick() {
			doShowCellBarConfigMenuDialog();
		}

		@Override
		public void onCellClick(int cellID) {
			// The cell info page is filled before the flipper switches, so the page already shows
			// the tapped cell when it appears.
			selfHomeDisplay.selfCellInfoPageCtrl.doUpdateUIValueWithCellID(cellID);

			// Child 2 of the flipper is the cell info page. The open animation and the title
			// update run only when switching to it; a tap while already there only refreshes the
			// values above.
			if (selfHomeDisplay.selfViewFlipper.getDisplayedChild() != 2) {
				selfHomeDisplay.selfViewFlipper
						.setInAnimation(AnimationUtils.loadAnimation(selfApp, R.anim.spt_window_open));
				selfHomeDisplay.selfViewFlipper.setDisplayedChild(2);
				selfHomeDisplay.doUpdatePageTitleWithSubPage();
			}
		}
	};

	/**
	 * Shared handler for every grid menu. The index is the position in the order the menu's
	 * addItem calls were made, so reordering those calls changes which action each item runs.
	 */
	GridMenuDialog.ItemClickCallback selfDialogMenuEvent = new GridMenuDialog.ItemClickCallback() {

		@Override
		public void onClick(int flag, int index, GridMenuDialog dialog) {
			switch (flag) {
				// Items were added as dashboard setting (0) and cell bar setting (1) in
				// doShowPageOPMenuDialog.
				case dialogFlagOPMenu: {
					switch (index) {
						case 0: {
							doShowCryConfigMenuDialog();
							break;
						}
						case 1: {
							doShowCellBarConfigMenuDialog();
							break;
						}
					}
					break;
				}

				// Index 0 is the low alert and index 1 the high alert, the order of addItem in
				// doShowCellBarConfigMenuDialog.
				case dialogFlagCFGCellBarMenu: {
					switch (index) {
						case 0: {
							doShowCellBarConfigLowNumberSelectDialog();
							break;
						}
						case 1: {
							doShowCellBarConfigHigNumberSelectDialog();
							break;
						}
					}
					break;
				}

				// Items were added as bottom, alert, top, so index 0 edits the minimum, 1 the high
				// alert and 2 the maximum.
				case dialogFlagCFGMidCryVoltageMenu: {
					switch (index) {
						case 0: {
							doShowCryVoltageConfigMinNumberSelectDialog();
							break;
						}
						case 1: {
							doShowCryVoltageConfigHigNumberSelectDialog();
							break;
						}
						case 2: {
							doShowCryVoltageConfigMaxNumberSelectDialog();
							break;
						}
					}
					break;
				}

				// Items were added as high alert then top, so index 0 edits the high alert and 1
				// the maximum.
				case dialogFlagCFGMidCryTemperatureMenu: {
					switch (index) {
						case 0: {
							doShowCryTemperatureConfigHigNumberSelectDialog();
							break;
						}
						case 1: {
							doShowCryTemperatureConfigMaxNumberSelectDialog();
							break;
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Handles the dashboard type choice; onClickOP is left empty.
	 */
	SelectDialog.OnItemClickListener selfDialogSelectEvent = new SelectDialog.OnItemClickListener() {

		public void onClickOP(int flag, SelectDialog dialog) {
		}

		@Override
		public void onClick(int flag, int index, SelectDialog dialog) {
			switch (flag) {
				case dialogFlagCFGMidCryType: {
					// The chosen row index becomes the view type directly: row 0 was VOLTAGE and
					// row 1 TEMPERATURE in doShowCryConfigMenuDialog, matching cases 0 and 1 of
					// doConfigMidCry.
					selfAppConfigure.midCryViewType = index;
					// Reconfigured before the follow-up menu opens, so the ball already shows the
					// new range and unit behind that menu.
					doConfigMidCry();

					// After choosing a type, the user moves straight on to that type's threshold
					// menu, so picking voltage leads to the voltage menu and picking temperature
					// to the temperature menu.
					switch (index) {
						case 0: {
							doShowCryVoltageConfigMenuDialog();
							break;
						}
						case 1: {
							doShowCryTemperatureConfigMenuDialog();
							break;
						}
					}
					break;
				}
			}

			// Runs after the switch for any flag, so the configuration is saved even when no case
			// matched.
			selfAppConfigure.save();
		}
	};

	/**
	 * The number dialogs report the entered text through onCancel. Each handled flag writes one
	 * configuration field and then reapplies it to its view, so the change shows at once.
	 */
	NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback() {
		@Override
		public void onCancel(int flag, String value, NumberSelectDialog dialog) {
			// The text is normalized before parsing. If it is still not a number, Float.valueOf
			// throws NumberFormatException; a null value fails earlier, at indexOf inside
			// doCheckDecimal.
			float fValue = Float.valueOf(doCheckDecimal(value));

			switch (flag) {
				// These two flags change no field, but the save below still runs.
				case dialogFlagCFGCellBarMax:
				case dialogFlagCFGCellBarMin: {
					break;
				}
				// The cell-bar high and low alerts go to cellHigh and cellLow, which
				// doConfigCellVoltageBar passes to configure along with cellMax.
				case dialogFlagCFGCellBarHig: {
					selfAppConfigure.cellHigh = fValue;
					doConfigCellVoltageBar();
					break;
				}

				case dialogFlagCFGCellBarLow: {
					selfAppConfigure.cellLow = fValue;
					doConfigCellVoltageBar();
					break;
				}

				// The ball's voltage and temperature limits each map to one field, and every
				// branch calls doConfigMidCry so the ball picks up the new range at once.
				case dialogFlagCFGMidCryVoltageMax: {
					selfAppConfigure.midCryVoltageMax = fValue;
					doConfigMidCry();
					break;
				}
				case dialogFlagCFGMidCryVoltageHig: {
					selfAppConfigure.midCryVoltageHigh = fValue;
					doConfigMidCry();
					break;
				}

				case dialogFlagCFGMidCryVoltageMin: {
					selfAppConfigure.midCryVoltageMin = fValue;
					doConfigMidCry();
					break;
				}
				case dialogFlagCFGMidCryTemperatureMax: {
					selfAppConfigure.midCryTempMax = fValue;
					doConfigMidCry();
					break;
				}
				case dialogFlagCFGMidCryTemperatureHig: {
					selfAppConfigure.midCryTempHigh = fValue;
					doConfigMidCry();
					break;
				}
			}

			selfAppConfigure.save();
		}
	};

	/**
	 * The display must already have selfApp, selfRunningStatus and a content view containing these
	 * view ids. doInitUIDisplay runs at the end and dereferences the views immediately.
	 */
	public HomeDisplayGraphicPageCtrl(HomeDisplay home) {
		selfHomeDisplay = home;
		selfApp = selfHomeDisplay.selfApp;
		selfAppConfigure = selfApp.appConfig;
		selfRunningStatus = selfHomeDisplay.selfRunningStatus;

		doInitUIDisplay();
	}

	/**
	 * Turns a comma decimal separator into a dot so Float.valueOf can parse it. For example,
	 * "3,70" becomes "3.70", while "3.70" and "" come back unchanged.
	 */
	public String doCheckDecimal(String value) {
		int index = value.indexOf(",");

		if (index >= 0) {
			// replace(char, char) swaps every comma in the string, not only the first one found by
			// indexOf.
			return value.replace(value.charAt(index), '.');
		}

		return value;
	}

	/**
	 * The bar's range is set only when cellCount is positive; otherwise it keeps its previous
	 * range. The listener is attached in both cases. The lower bound is fixed at 0.0f, and
	 * cellMax, cellHigh and cellLow come from the configuration. doUpdateBTStatus calls this again
	 * on connection so the range is applied then.
	 */
	public void doConfigCellVoltageBar() {
		if (selfRunningStatus.cellCount > 0) {
			selfCellVoltageBar.configure(selfRunningStatus.cellCount, 0.0f, selfApp.appConfig.cellMax,
					selfApp.appConfig.cellHigh, selfApp.appConfig.cellLow);
		}

		selfCellVoltageBar.listener = selfCellVoltageBarEvent;
	}

	/**
	 * View type 0 is voltage and 1 is temperature. Any other value leaves the range and unit as
	 * they were, but still attaches the touch listener. The temperature unit label follows
	 * metricTemperature on each call, so call this again after that setting changes.
	 */
	public void doConfigMidCry() {
		switch (selfApp.appConfig.midCryViewType) {
			case 0: {
				selfMidCry.setRange(selfApp.appConfig.midCryVoltageMax, selfApp.appConfig.midCryVoltageMin,
						selfApp.appConfig.midCryVoltageMin, selfApp.appConfig.midCryVoltageHigh,
						selfApp.appConfig.midCryViewType, 0);
				selfMidCry.setUnit(selfHomeDisplay.getString(R.string.unit_v), selfHomeDisplay.tfTextNormal);
				break;
			}
			case 1: {
				selfMidCry.setRange(selfApp.appConfig.midCryTempMax, selfApp.appConfig.midCryTempMin,
						selfApp.appConfig.midCryTempMin, selfApp.appConfig.midCryTempHigh,
						selfApp.appConfig.midCryViewType, 2);

				if (selfRunningStatus.units.metricTemperature) {
					selfMidCry.setUnit(selfHomeDisplay.getString(R.string.unit_temperature_c),
							selfHomeDisplay.tfTextNormal);
				} else {
					selfMidCry.setUnit(selfHomeDisplay.getString(R.string.unit_temperature_f),
							selfHomeDisplay.tfTextNormal);
				}

				break;
			}
		}

		selfMidCry.touchListener = selfCryBallViewEvent;
	}

	/**
	 * Passes the current totalVoltage together with the four top-bar thresholds and the listener,
	 * so calling this both configures and redraws the bar with the latest value.
	 */
	public void doConfigTopBar() {
		selfTopBar.drawSeries(0xff10, selfApp.appConfig.topBarMax,
				selfApp.appConfig.topBarMin, selfApp.appConfig.topBarHigh, selfApp.appConfig.topBarLow,
				selfRunningStatus.totalVoltage, selfTopBarEvent);
	}

	/**
	 * Looks up the views by id and then configures the ball and the cell bar. It is called once
	 * from the constructor.
	 */
	public void doInitUIDisplay() {
		selfMidCry = (SPTCryBallView) selfHomeDisplay.findViewById(R.id.selfMidCry);

		btnBluetooth = (ImageButton) selfHomeDisplay.findViewById(R.id.btnBluetooth);
		btnLock = (ImageButton) selfHomeDisplay.findViewById(R.id.btnLock);

		selfCellVoltageBar = (SPTCellBarVoltageAniView) selfHomeDisplay.findViewById(R.id.selfCellVoltageBar);

		// The ball and the bar are configured only after all lookups, since both configure methods
		// dereference their view fields.
		doConfigMidCry();
		doConfigCellVoltageBar();
	}

	/**
	 * Opens a number picker for the cell high alert. Its value comes back through
	 * selfDialogFormatNumberSelectEvent under dialogFlagCFGCellBarHig and is stored in cellHigh.
	 */
	public void doShowCellBarConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGCellBarHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "4.99";
		dialog.config.lowerBound = "2.00";
		// "%04.02f" means width 4 with two decimals, matching the "2.00".."4.99" pattern. For
		// example, 3.7 becomes "3.70". Set upperBound, lowerBound and pattern before buildColumns,
		// which lays out the digit columns from them.
		dialog.config.pattern = String.format("%04.02f", selfAppConfigure.cellHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Same picker as the high alert, bounded to 2.00 to 4.99, prefilled from cellLow and stored
	 * back into cellLow by the callback.
	 */
	public void doShowCellBarConfigLowNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGCellBarLow;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_low_guadr_mark);

		dialog.config.upperBound = "4.99";
		dialog.config.lowerBound = "2.00";
		dialog.config.pattern = String.format("%04.02f", selfAppConfigure.cellLow);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for cellMax with the same 2.00 to 4.99 bounds. The callback accepts its flag but
	 * leaves the configuration unchanged.
	 */
	public void doShowCellBarConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGCellBarMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "4.99";
		dialog.config.lowerBound = "2.00";
		dialog.config.pattern = String.format("%04.02f", selfAppConfigure.cellMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu: index 0 opens the low-alert picker and index 1 the high-alert picker, through
	 * the dialogFlagCFGCellBarMenu case of selfDialogMenuEvent.
	 */
	public void doShowCellBarConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGCellBarMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);
		dialog.addItem(selfApp.getString(R.string.config_alert_low_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Picker prefilled from cellMin. Its flag shares a case with the cell-bar maximum in the
	 * callback, so no field is written.
	 */
	public void doShowCellBarConfigMinNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGCellBarMin;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_bottom_guadr_mark);

		dialog.config.upperBound = "4.99";
		dialog.config.lowerBound = "2.00";
		dialog.config.pattern = String.format("%04.02f", selfAppConfigure.cellMin);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Opens the dashboard type selection, whose row order (voltage, temperature) defines the view
	 * type values 0 and 1.
	 */
	public void doShowCryConfigMenuDialog() {
		ArrayList<String> items = new ArrayList<String>();
		items.add(selfApp.getString(R.string.voltage).toUpperCase(Locale.ENGLISH));
		items.add(selfApp.getString(R.string.temperature).toUpperCase(Locale.ENGLISH));

		// The current midCryViewType is passed as the preselected row, so the dialog opens on the
		// type in use.
		SelectDialog dialog = new SelectDialog(selfHomeDisplay, dialogFlagCFGMidCryType, selfDialogSelectEvent, items,
				selfApp.getString(R.string.config_dashboard_setting).toUpperCase(Locale.ENGLISH),
				selfAppConfigure.midCryViewType, selfHomeDisplay.tfTextNormal);

		dialog.show();
	}

	/**
	 * Voltage pickers use five-character patterns between 00.00 and 99.99; for example, a high
	 * alert of 8.4 is prefilled as "08.40".
	 */
	public void doShowCryVoltageConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryVoltageHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryVoltageHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Prefilled from midCryVoltageMax; the callback writes the result back to midCryVoltageMax and
	 * reconfigures the ball.
	 */
	public void doShowCryVoltageConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryVoltageMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryVoltageMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Three-item menu whose item order (bottom, alert, top) is what the
	 * dialogFlagCFGMidCryVoltageMenu case maps to minimum, high and maximum.
	 */
	public void doShowCryVoltageConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryVoltageMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);
		dialog.addItem(selfApp.getString(R.string.config_bottom_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_bottom_mark));
		dialog.addItem(selfApp.getString(R.string.config_alert_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Prefilled from midCryVoltageMin. doConfigMidCry uses that field for two of the setRange
	 * arguments.
	 */
	public void doShowCryVoltageConfigMinNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryVoltageMin;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_bottom_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryVoltageMin);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Temperature pickers work in whole numbers from 000 to 299. The (int) cast drops the
	 * fraction, so a stored 85.7 is prefilled as "085".
	 */
	public void doShowCryTemperatureConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryTemperatureHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "299";
		dialog.config.lowerBound = "000";
		// Because of the cast, confirming without editing can store 85.0 in place of 85.7.
		dialog.config.pattern = String.format("%03d", (int) selfAppConfigure.midCryTempHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Prefilled from midCryTempMax with the same whole-number format; the callback stores the
	 * result in midCryTempMax.
	 */
	public void doShowCryTemperatureConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryTemperatureMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "299";
		dialog.config.lowerBound = "000";
		dialog.config.pattern = String.format("%03d", (int) selfAppConfigure.midCryTempMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu: index 0 is the high alert and index 1 the maximum, the order the
	 * dialogFlagCFGMidCryTemperatureMenu case relies on.
	 */
	public void doShowCryTemperatureConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryTemperatureMenu,
				selfDialogMenuEvent, "", selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Top-bar pickers use the same 00.00 to 99.99 five-character format as the ball's voltage
	 * pickers, here prefilled from topBarHigh.
	 */
	public void doShowTopBarConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGTopBarHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.topBarHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Prefilled from topBarLow and tagged with dialogFlagCFGTopBarLow.
	 */
	public void doShowTopBarConfigLowNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGTopBarLow;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_low_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.topBarLow);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Prefilled from topBarMax and tagged with dialogFlagCFGTopBarMax.
	 */
	public void doShowTopBarConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGTopBarMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.topBarMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Four items in ascending order: bottom, low alert, high alert, top.
	 */
	public void doShowTopBarConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGTopBarMenu, selfDialogMenuEvent, "",
				selfApp.appConfig.dosisFont, 1);
		dialog.addItem(selfApp.getString(R.string.config_bottom_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_bottom_mark));
		dialog.addItem(selfApp.getString(R.string.config_alert_low_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Prefilled from topBarMin and tagged with dialogFlagCFGTopBarMin.
	 */
	public void doShowTopBarConfigMinNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGTopBarMin;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_bottom_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.topBarMin);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCryCurrentFHigh, using the same 00.00 to 99.99 format as the voltage pickers.
	 */
	public void doShowCryCurrentFConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryCurrentFHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryCurrentFHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCryCurrentFMax in the same format.
	 */
	public void doShowCryCurrentFConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryCurrentFMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryCurrentFMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu, high alert then top, tagged with dialogFlagCFGMidCryCurrentFMenu.
	 */
	public void doShowCryCurrentFConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryCurrentFMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Picker for midCryCurrentRHigh in the 00.00 to 99.99 format.
	 */
	public void doShowCryCurrentRConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryCurrentRHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryCurrentRHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCryCurrentRMax in the same format.
	 */
	public void doShowCryCurrentRConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryCurrentRMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "99.99";
		dialog.config.lowerBound = "00.00";
		dialog.config.pattern = String.format("%05.02f", selfAppConfigure.midCryCurrentRMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu, high alert then top, tagged with dialogFlagCFGMidCryCurrentRMenu.
	 */
	public void doShowCryCurrentRConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryCurrentRMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Speed pickers keep one decimal in a four-character field from 00.0 to 99.9; for example, 5.5
	 * is prefilled as "05.5".
	 */
	public void doShowCrySpeedConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCrySpeedHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "99.9";
		dialog.config.lowerBound = "00.0";
		dialog.config.pattern = String.format("%04.01f", selfAppConfigure.midCrySpeedHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCrySpeedMax with the same one-decimal format.
	 */
	public void doShowCrySpeedConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCrySpeedMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "99.9";
		dialog.config.lowerBound = "00.0";
		dialog.config.pattern = String.format("%04.01f", selfAppConfigure.midCrySpeedMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu, high alert then top, tagged with dialogFlagCFGMidCrySpeedMenu.
	 */
	public void doShowCrySpeedConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCrySpeedMenu, selfDialogMenuEvent, "",
				selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Power pickers use four whole digits from 0000 to 9999. The (int) cast truncates, so 1500.9
	 * is prefilled as "1500".
	 */
	public void doShowCryWattFConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryWattFHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "9999";
		dialog.config.lowerBound = "0000";
		dialog.config.pattern = String.format("%04d", (int) selfAppConfigure.midCryWattFHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCryWattFMax in the same four-digit format.
	 */
	public void doShowCryWattFConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryWattFMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "9999";
		dialog.config.lowerBound = "0000";
		dialog.config.pattern = String.format("%04d", (int) selfAppConfigure.midCryWattFMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu, high alert then top, tagged with dialogFlagCFGMidCryWattFMenu.
	 */
	public void doShowCryWattFConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryWattFMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Picker for midCryWattRHigh in the four-digit format.
	 */
	public void doShowCryWattRConfigHigNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryWattRHig;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_alert_hig_guadr_mark);

		dialog.config.upperBound = "9999";
		dialog.config.lowerBound = "0000";
		dialog.config.pattern = String.format("%04d", (int) selfAppConfigure.midCryWattRHigh);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Picker for midCryWattRMax in the four-digit format.
	 */
	public void doShowCryWattRConfigMaxNumberSelectDialog() {
		NumberSelectDialog dialog = new NumberSelectDialog(selfHomeDisplay, null);
		dialog.config.dialogId = dialogFlagCFGMidCryWattRMax;

		dialog.config.callback = selfDialogFormatNumberSelectEvent;
		dialog.config.titleFont = selfApp.appConfig.dosisFont;
		dialog.config.columnFont = selfHomeDisplay.tfTextNumber;
		dialog.config.title = selfApp.getString(R.string.config_top_guadr_mark);

		dialog.config.upperBound = "9999";
		dialog.config.lowerBound = "0000";
		dialog.config.pattern = String.format("%04d", (int) selfAppConfigure.midCryWattRMax);
		dialog.buildColumns();

		dialog.show();
	}

	/**
	 * Two-item menu, high alert then top, tagged with dialogFlagCFGMidCryWattRMenu.
	 */
	public void doShowCryWattRConfigMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagCFGMidCryWattRMenu, selfDialogMenuEvent,
				"", selfApp.appConfig.dosisFont, 1);

		dialog.addItem(selfApp.getString(R.string.config_alert_hig_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_alert_mark));
		dialog.addItem(selfApp.getString(R.string.config_top_guadr_mark).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_top_mark));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Top menu of the page: item 0 leads to the dashboard type selection and item 1 to the
	 * cell-bar threshold menu.
	 */
	public void doShowPageOPMenuDialog() {
		GridMenuDialog dialog = new GridMenuDialog(selfHomeDisplay, dialogFlagOPMenu, selfDialogMenuEvent, "",
				selfHomeDisplay.selfApp.appConfig.dosisFont, 1);
		dialog.addItem(selfHomeDisplay.selfApp.getString(R.string.config_dashboard_setting).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_home));
		dialog.addItem(selfHomeDisplay.selfApp.getString(R.string.config_cell_bar_setting).toUpperCase(Locale.ENGLISH),
				selfHomeDisplay.getResources().getDrawable(R.drawable.icon_cell_setting));

		dialog.layoutItems();

		dialog.show();
	}

	/**
	 * Shows the solid Bluetooth icon when connection.state is 6. Otherwise it blinks the icon and
	 * re-posts message 61937 to the display's handler 500 ms later.
	 */
	public void doUpdateBTStatus() {
		if (selfHomeDisplay.selfApp.connection.state == 6) {
			btnBluetooth.setImageResource(R.drawable.bt_on);
			// Clearing the pending message when connected means no further delayed message 61937
			// remains queued from the blinking branch.
			selfHomeDisplay.handlerView.removeMessages(61937);

			// This branch runs on every call while the state is 6, not just on the change, so the
			// ball and bar are reconfigured each time.
			doConfigMidCry();
			doConfigCellVoltageBar();
		} else {
			int resID = R.drawable.bt_on;

			// The phase alternates between calls. When boolBTFlash is false, bt_on is shown and
			// the flag becomes true; on the next call bt_disconnect is shown and it becomes false
			// again.
			if (boolBTFlash) {
				resID = R.drawable.bt_disconnect;
				btnBluetooth.setImageResource(resID);
			} else {
				btnBluetooth.setImageResource(resID);
			}
			boolBTFlash = !boolBTFlash;

			// schedule the next blink of the bluetooth icon
			selfHomeDisplay.handlerView.removeMessages(61937);
			selfHomeDisplay.handlerView.sendEmptyMessageDelayed(61937, 500);
		}
	}

	/**
	 * Shows the unlocked icon until deviceLocked is set, and the locked icon afterwards.
	 */
	public void doUpdateDeviceLockStatus() {
		int resID = R.drawable.icon_device_lock;

		if (!selfRunningStatus.deviceLocked) {
			resID = R.drawable.icon_device_unlock;
			btnLock.setImageResource(resID);
		} else {
			btnLock.setImageResource(resID);
		}
	}

	/**
	 * Updates the ball according to the view type. Type 0 shows totalVoltage, and type 1 shows the
	 * value after config.toDisplayTemperature. Any other type leaves the ball unchanged.
	 */
	public void doUpdateUIValue() {
		switch (selfHomeDisplay.selfApp.appConfig.midCryViewType) {
			case 0: {
				selfMidCry.setValue(selfRunningStatus.totalVoltage);
				break;
			}
			case 1: {
				// The conversion uses the same units object whose metricTemperature chooses the °C
				// or °F label in doConfigMidCry, so the value and the unit agree once
				// doConfigMidCry has run after a units change.
				selfMidCry.setValue(selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.temperature));
				break;
			}
		}
	}
}
