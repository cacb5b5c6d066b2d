package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.display.CHGBALDisplay;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.brarevio.neptune20lite.display.SettingCHGDisplay;
import com.brarevio.neptune20lite.display.SettingDeviceDisplay;
import com.brarevio.neptune20lite.display.SettingDeviceInfoDisplay;
import com.brarevio.neptune20lite.display.SettingProtectionDisplay;
import com.brarevio.neptune20lite.display.SettingVoltageIndicatorDisplay;
import com.brarevio.neptune20lite.display.SupportProtectionDisplay;
import com.jalmevio.lib.dialog.NumberListView;
import com.jalmevio.lib.dialog.ViewIds;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import standin.Balancer;
import standin.ChargerStandIn;

/** Jobs 8, 9, 15, 16 and 17: pairing, device setup, balance, the charge notification and the intent-only settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	AppRun run;
	ChargerStandIn charger;

	@Test
	public void pairingRenamesAndUnpairs() {
		linked();
		Activity pair = pairScreen();
		Button name = pair.findViewById(R.id.btnDeviceName);
		assertEquals("NEPTUNE-20", name.getText().toString());

		name.performClick();
		type("Garage");
		shown(pair);
		byte[] request = charger.requests(0x14).get(0);
		// The name occupies bytes 3 to 18 of the 0x14 request, and trim drops the fill after it.
		assertEquals("Garage", new String(request, 3, 16).trim());
		assertEquals("Garage", name.getText().toString());
		// A fresh AppConfig reads the name back, so it was saved as well as being shown.
		assertEquals("Garage", new AppConfig(run.app).btName);

		// the saved address brings the link back by itself, and the name stays
		charger.drop();
		// After the drop, a second 0x10 init shows the app reconnected through the saved address
		// without a picker.
		run.until(() -> run.app.connection.state == 6 && charger.requests(0x10).size() == 2, 8000);
		assertEquals("Garage", run.app.appConfig.btName);

		pair.findViewById(R.id.imgBtnDevicePair).performClick();
		// Unpairing clears the saved address at once. The link then falls to state 3, and the name
		// button shows the not-paired text.
		assertEquals("", new AppConfig(run.app).btAddress);
		run.until(() -> run.app.connection.state == 3, 5000);
		assertEquals(pair.getString(R.string.str_ble_not_paird).toUpperCase(), name.getText().toString());
		Object before = run.app.deviceSelectDialog;
		charger.advertise();
		// A new selection dialog object, not the earlier one, shows up when the charger advertises
		// again.
		run.until(() -> run.app.deviceSelectDialog != before && run.app.deviceSelectDialog.isShowing(), 3000);
	}

	@Test
	public void deviceSetupReadsAndSaves() {
		linked();
		// From the asserts, 170 shows as 4.20 and 50 as 3.00, that is 2.50 V plus hundredths,
		// while 45 shows as 45.
		charger.payloads.put(0x12, new byte[] { 12, (byte) 170, 50, 45, 5, 1 });
		Activity setup = run.menu(1);
		shown(setup);
		TextView high = setup.findViewById(R.id.btnCellOVBuzzValue);
		assertEquals("4.20", high.getText().toString());
		assertEquals("3.00", AppRun.text(setup, R.id.btnCellUVBuzzValue));
		assertEquals("45", AppRun.text(setup, R.id.textTemperatureBuzzValue));

		high.performClick();
		pick("4.16"); // scaled in float: 165.99...
		setup.findViewById(R.id.imgBtnSave).performClick();
		done(0x12);
		byte[] save = last(0x12);
		// (4.16 − 2.50) × 100 is 165.99... in float, yet the save holds 166, so the value is
		// rounded rather than cut off.
		assertEquals(166, save[4] & 0xff);
		// Byte 9 of the save carries 1.
		assertEquals(1, save[9]);
		assertEquals("4.16", high.getText().toString());
	}

	/** The cell count dialog marks the count shown: 16 of the list 12 to 20. */
	@Test
	public void cellCountDialogMarksTheShownCount() {
		linked();
		// The reply gives a cell count of 16.
		charger.payloads.put(0x12, new byte[] { 16, (byte) 170, 50, 45, 5, 1 });
		Activity setup = shown(open(SettingDeviceDisplay.class));
		setup.findViewById(R.id.textBATCellNumberValue).performClick();
		ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(ViewIds.layerMain);
		String marked = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
			// A row counts as marked when its text has the select colour. If several rows match,
			// the last one wins.
			if (row.getCurrentTextColor() == setup.getColor(R.color.spt_dialog_item_text_select)) marked = row.getText().toString();
		}
		assertEquals("16", marked);
	}

	@Test
	public void chargeAlertNotifiesUntilItStops() {
		linked();
		ShadowNotificationManager notices = notices();
		// Alert 2 gives one notice on the app's channel with the over-voltage text, and tapping it
		// opens CHGBALDisplay.
		charger.alert = 2;
		run.until(() -> notices.size() == 1, 3000);
		Notification notice = notices.getAllNotifications().get(0);
		assertEquals("neptune_20_lite_channel_id", notice.getChannelId());
		assertEquals("Cell Over Voltage detected !", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(CHGBALDisplay.class.getName(), tap.getComponent().getClassName());

		charger.alert = 0;
		// Setting the alert back to 0 removes the notice.
		run.until(() -> notices.size() == 0, 3000);
	}

	@Test
	public void balanceFromTheNotification() {
		linked();
		Balancer balancer = new Balancer(charger);
		charger.alert = 1;
		run.until(() -> notices().size() == 1, 3000);
		charger.alert = 0;
		// The screen is opened from the notice's own saved intent.
		Activity balance = run.open(shadowOf(notices().getAllNotifications().get(0).contentIntent).getSavedIntent());
		TextView status = balance.findViewById(R.id.textStatusValue);
		assertEquals("STOPPED", status.getText().toString());

		balance.findViewById(R.id.imgBtnBalance).performClick();
		run.until(() -> balancer.running && status.getText().toString().equals("BALANCING"), 3000);
		// Byte 3 of 0x31 is 1 to start and 0 to stop, and balancer.running follows it.
		assertEquals(1, last(0x31)[3]);
		balance.findViewById(R.id.btnCHGStop).performClick();
		run.until(() -> !balancer.running && status.getText().toString().equals("STOPPED"), 3000);
		assertEquals(0, last(0x31)[3]);

		balance.findViewById(R.id.imgBtnCHGSet).performClick();
		Activity settings = run.follow();
		shown(settings);
		TextView delta = settings.findViewById(R.id.btnCHGBALDeltaValue);
		// The settings screen reads a delta of 30 and a type of IDLE.
		assertEquals("30", delta.getText().toString());
		assertEquals("IDLE", AppRun.text(settings, R.id.textCHGBALTypeValue));
		delta.performClick();
		// Picking 050 sends 0x32 with 1 at byte 3. The balancer's delta becomes 5, and the screen
		// shows 50.
		pick("050");
		settings.findViewById(R.id.imgBtnSave).performClick();
		done(0x32);
		assertEquals(1, last(0x32)[3]);
		assertEquals(5, balancer.delta);
		assertEquals("50", delta.getText().toString());
	}

	@Test
	public void screensOpenedByIntentReadAndSave() {
		linked();
		charger.payloads.put(0x18, new byte[] { 0x01, 0x68, 7 });
		Activity chg = shown(open(SettingCHGDisplay.class));
		// 0x01 0x68 is 360, shown as 01'00.
		assertEquals("01'00", AppRun.text(chg, R.id.btnCHGTimerValue));
		chg.findViewById(R.id.btnCHGBALDeltaValue).performClick();
		pick("045");
		chg.findViewById(R.id.imgBtnSave).performClick();
		done(0x18);
		// The delta of 45 goes to request byte 5, which is payload byte 2.
		assertEquals(45, last(0x18)[5]);
		assertEquals("45", AppRun.text(chg, R.id.btnCHGBALDeltaValue));

		byte[] info = new byte[33];
		info[0] = (byte) 0xCC; info[1] = 1; info[2] = 2; info[3] = 3;
		// Bytes 8 and 9 are 0x14 and 0x17, that is 20 and 23, which make the year 2023, followed
		// by month 7 and day 15.
		info[8] = 0x14; info[9] = 0x17; info[10] = 7; info[11] = 15;
		charger.payloads.put(0x90, info);
		Activity about = shown(open(SettingDeviceInfoDisplay.class));
		assertEquals("2023/07/15", AppRun.text(about, R.id.btnFactoriesDateValue));
		about.findViewById(R.id.btnDeviceVersionValue).performClick();
		// The version 01.02.03 comes from payload bytes 1 to 3. Picking 01.02.04 changes the third
		// part, which is saved at request byte 6.
		pick("01.02.04");
		byText(about.getWindow().getDecorView(), about.getString(R.string.str_save)).performClick();
		done(0x90);
		assertEquals(4, last(0x90)[6]);
		assertEquals("01.02.04", AppRun.text(about, R.id.btnDeviceVersionValue));

		byte[] protection = new byte[33];
		// 1500 is stored big-endian in payload bytes 17 and 18 and shows as 15. Picking 20 saves
		// 2000 in request bytes 20 and 21.
		protection[20 - 3 + 1] = (byte) 1500;
		protection[20 - 3] = (byte) (1500 >> 8);
		charger.payloads.put(0x17, protection);
		Activity protect = shown(open(SettingProtectionDisplay.class));
		assertEquals("15", AppRun.text(protect, R.id.textCurrentFLimitValue));
		protect.findViewById(R.id.textCurrentFLimitValue).performClick();
		pick("20");
		protect.findViewById(R.id.imgBtnSave).performClick();
		done(0x17);
		assertEquals(2000, ((last(0x17)[20] & 0xff) << 8) | (last(0x17)[21] & 0xff));
		assertEquals("20", AppRun.text(protect, R.id.textCurrentFLimitValue));

		// These are three big-endian values, 1200, 1150 and 1100. Indicator 1 shows 1150 as 11.50,
		// and indicator 0 is saved in request bytes 7 and 8, which are payload bytes 4 and 5.
		charger.payloads.put(0x19, new byte[] { 0x04, (byte) 0xB0, 0x04, 0x7E, 0x04, 0x4C });
		Activity leds = shown(open(SettingVoltageIndicatorDisplay.class));
		assertEquals("11.50", AppRun.text(leds, R.id.textVoltageIndicator1));
		leds.findViewById(R.id.textVoltageIndicator0).performClick();
		pick("10.15"); // scaled in float: 1014.99...
		leds.findViewById(R.id.imgBtnSave).performClick();
		done(0x19);
		// The float 1014.99... is saved rounded to 1015.
		assertEquals(1015, ((last(0x19)[7] & 0xff) << 8) | (last(0x19)[8] & 0xff));
		assertEquals("10.15", AppRun.text(leds, R.id.textVoltageIndicator0));

		Activity road = open(SupportProtectionDisplay.class);
		// One tap saves 0x17 straight away, with 1 at byte 4 and 2 at byte 36.
		road.findViewById(R.id.btnRoadOnSet).performClick();
		done(0x17);
		assertEquals(1, last(0x17)[4]);
		assertEquals(2, last(0x17)[36]);
	}

	/** The charge options' timer, beep and balance reset are saved with the delta and shown again after the reply. */
	@Test
	public void chargeOptionsSaveTimerBeepAndReset() {
		linked();
		charger.payloads.put(0x18, new byte[] { 0x01, 0x68, 7 });
		Activity chg = shown(open(SettingCHGDisplay.class));
		chg.findViewById(R.id.btnCHGTimerValue).performClick();
		pick("02'30");
		SPTSwitchButton beep = chg.findViewById(R.id.switchCHGBeepValue);
		beep.performClick();
		chg.findViewById(R.id.btnCHGBALVolResetValue).performClick();
		pick("3.5");
		chg.findViewById(R.id.imgBtnSave).performClick();
		done(0x18);
		// 01'00 pairs with 360, so 02'30 is 2.5 × 360 = 900, saved big-endian at bytes 3 and 4.
		assertEquals(900, ((last(0x18)[3] & 0xff) << 8) | (last(0x18)[4] & 0xff));
		assertEquals("02'30", AppRun.text(chg, R.id.btnCHGTimerValue));
		assertEquals("3.5", AppRun.text(chg, R.id.btnCHGBALVolResetValue));
		// The beep state is kept both in the switch and in a fresh AppConfig.
		assertTrue(beep.checked && new AppConfig(run.app).chgBeeper);
	}

	/** Speeds in km/h with temperatures in Fahrenheit: the speed picker reaches 80. */
	@Test
	public void speedLimitPickerFollowsTheSpeedUnit() {
		linked();
		// The units are set before the screen opens, so the speed picker is built for km/h.
		run.app.appConfig.useMetricSpeed = true;
		run.app.appConfig.useCelsius = false;
		Activity protect = shown(open(SettingProtectionDisplay.class));
		protect.findViewById(R.id.textSpeedLimitValue).performClick();
		pick("80");
		assertEquals("80", AppRun.text(protect, R.id.textSpeedLimitValue));
	}

	@Test
	public void valuesOutOfRangeAreRefused() {
		linked();
		charger.payloads.put(0x12, new byte[] { 12, (byte) 170, 50, 45, 5, 1 });
		Activity setup = shown(open(SettingDeviceDisplay.class));
		setup.findViewById(R.id.btnCellOVBuzzValue).performClick();
		pick("4.50");
		setup.findViewById(R.id.btnCellUVBuzzValue).performClick();
		pick("2.00");
		// Neither 4.50 nor 2.00 is kept, and the buttons show 4.30 and 2.50.
		assertEquals("4.30", AppRun.text(setup, R.id.btnCellOVBuzzValue));
		assertEquals("2.50", AppRun.text(setup, R.id.btnCellUVBuzzValue));

		charger.payloads.put(0x19, new byte[] { 0x04, (byte) 0xB0, 0x04, 0x7E, 0x04, 0x4C });
		Activity leds = shown(open(SettingVoltageIndicatorDisplay.class));
		leds.findViewById(R.id.textVoltageIndicator0).performClick();
		// 11.50 for indicator 0 equals indicator 1. The save shows the error dialog, and no second
		// 0x19 request goes out.
		pick("11.50");
		leds.findViewById(R.id.imgBtnSave).performClick();
		assertEquals(leds.getString(R.string.voltage_indicator_save_error_info), message((WaitDialog) ShadowDialog.getLatestDialog()));
		run.run(300);
		assertEquals(1, charger.requests(0x19).size());

		byte[] info = new byte[33];
		// With byte 4 set to 0x0B, tapping the device code shows the "Not a Neptune Device !"
		// message.
		info[4] = 0x0B;
		charger.payloads.put(0x90, info);
		Activity about = shown(open(SettingDeviceInfoDisplay.class));
		about.findViewById(R.id.btnDeviceCodeValue).performClick();
		assertEquals("Not a Neptune Device !", message((WaitDialog) ShadowDialog.getLatestDialog()));

		Activity pair = pairScreen();
		pair.findViewById(R.id.btnDeviceName).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		// Nineteen characters is more than the 16-byte name field. The error dialog appears, and
		// its button leaves the input dialog open with no 0x14 sent.
		type("A name far too long");
		WaitDialog error = (WaitDialog) ShadowDialog.getLatestDialog();
		assertEquals(pair.getString(R.string.device_name_input_error), message(error));
		press(error);
		assertTrue(input.isShowing());
		run.run(300);
		assertEquals(0, charger.requests(0x14).size());
	}

	@Test
	public void screensNeedTheLinkAndTheDevicesAnswer() {
		linked();
		// An empty answer list leaves 0x90 unanswered. The screen shows the sync error within 16 s
		// and closes when its button is pressed.
		charger.answers.put(0x90, request -> List.of());
		SPTBaseDisplay silent = (SPTBaseDisplay) open(SettingDeviceInfoDisplay.class);
		run.until(() -> message(silent.selfBLEDialogCtrl.dialog).equals(silent.getString(R.string.device_sync_error)), 16000);
		press(silent.selfBLEDialogCtrl.dialog);
		assertTrue(silent.isFinishing());

		charger.drop();
		// Opened while the link is not in state 6, the screen shows the not-ready text at once and
		// closes on its button.
		run.until(() -> run.app.connection.state != 6, 1000);
		SPTBaseDisplay unlinked = (SPTBaseDisplay) open(SettingCHGDisplay.class);
		assertEquals(unlinked.getString(R.string.device_not_ready), message(unlinked.selfBLEDialogCtrl.dialog));
		press(unlinked.selfBLEDialogCtrl.dialog);
		assertTrue(unlinked.isFinishing());
	}

	// --- helpers: the user's hands on the screens ---

	void linked() {
		run = AppRun.start();
		charger = run.link();
	}

	Activity open(Class<? extends Activity> screen) {
		return run.open(new Intent(run.app, screen));
	}

	/** Home, system setup, device pair. */
	Activity pairScreen() {
		((View) run.menu(0).findViewById(R.id.textDevicePairName).getParent()).performClick();
		// The tap goes to the parent of the pair-name text, which is its row, and follow returns
		// the screen that tap started.
		return run.follow();
	}

	/** Waits until the screen's read has been answered (its waiting dialog closes). */
	Activity shown(Activity screen) {
		// Waits on the screen's BLE waiting dialog. A screen that is not an SPTBaseDisplay throws
		// ClassCastException here.
		WaitDialog wait = ((SPTBaseDisplay) screen).selfBLEDialogCtrl.dialog;
		run.until(() -> !wait.isShowing(), 3000);
		return screen;
	}

	/** Waits for the device's answer to a save: the done dialog. */
	void done(int command) {
		// Only the newest dialog is checked. It must be a WaitDialog showing the sync-done text
		// within 3 s, and after that at least one request of the command must have gone out.
		run.until(() -> ShadowDialog.getLatestDialog() instanceof WaitDialog
				&& message((WaitDialog) ShadowDialog.getLatestDialog()).equals(run.app.getString(R.string.device_sync_done)), 3000);
		assertFalse(charger.requests(command).isEmpty());
	}

	byte[] last(int command) {
		List<byte[]> all = charger.requests(command);
		// Throws if the command was never sent.
		return all.get(all.size() - 1);
	}

	/** Turns each wheel of the open number dialog to these digits and closes it. */
	void pick(String digits) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup wheels = dialog.findViewById(ViewIds.layerMain);
		// next walks through digits and skips non-digits for each wheel, so "02'30" sets 0, 2, 3
		// and 0. digits must hold one digit per wheel, or charAt throws.
		int next = 0;
		for (int i = 0; i < wheels.getChildCount(); i++) {
			if (!(wheels.getChildAt(i) instanceof NumberListView)) continue;
			while (!Character.isDigit(digits.charAt(next))) next++;
			((NumberListView) wheels.getChildAt(i)).setValue(digits.charAt(next++) - '0');
		}
		// The close button ends the dialog after the wheels are set.
		dialog.findViewById(ViewIds.btnDialogClose).performClick();
	}

	/** Types into the open input dialog and presses its button. */
	void type(String input) {
		// Works on the newest dialog and presses the first button of its button row.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.editInput)).setText(input);
		((ViewGroup) dialog.findViewById(ViewIds.layerBtnPlan)).getChildAt(0).performClick();
	}

	void press(Dialog dialog) {
		((ViewGroup) dialog.findViewById(ViewIds.layerBtnPlan)).getChildAt(0).performClick();
	}

	static String message(WaitDialog dialog) {
		return ((TextView) dialog.findViewById(ViewIds.textDialogMsg)).getText().toString();
	}

	static View byText(View view, String text) {
		// Searches depth first and returns the first view whose text matches exactly, or null if
		// none does.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	ShadowNotificationManager notices() {
		// Robolectric's shadow of the notification manager, through which the tests read the
		// notices the app posted.
		return shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
