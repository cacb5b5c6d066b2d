/*
 * Drives the device registration flow with one reused WaitDialog. After reply 17, reset shows the
 * activation dialog unless both controller flags are set. Its button calls startRegistration,
 * which arms a 10 s timeout, sends device details through RegistrationClient and shows a progress
 * dialog. On success the adapter posts 3990 after 2 s, and startDataPolling then sets both flags,
 * queues request 17 and schedules the success dialog 2 s later; on error the timeout dialog
 * appears after 1 s. Every show and start method calls cancelTimers first.
 */
package com.brarevio.neptune20lite.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;

import app.registration.RegistrationClient;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.WaitDialog;

import java.util.Locale;

public class RegistrationManager {

	public AppClass app = null;
	
	public Activity 						activity = null;
	
	public RegistrationClient 	registerClient = null;
	public WaitDialog 								dialog = null;
	Context context = null;
	Typeface typeface = null;
	
	
	RegistrationClient.Listener 	callback = new RegisterEventAdapter (this);
	WaitDialog.Callback 			dialogListener = new RegisterDialogListener(this);
	public Handler 								handler = new RegisterHandler(this);
	
	public RegistrationManager(AppClass app) {
		this.app = app;
		activity = this.app.currentActivity;
		typeface = this.app.appConfig.dosisFont;
		
		// A separate client from AppClass.registerClient; registration runs through this one.
		registerClient = new RegistrationClient();
	}

	/**
	 * Runs on each reply 17. The device reports both flags set once startDataPolling has sent
	 * them after a registration; until then the activation dialog (3968) is shown.
	 */
	public void reset() {
		// Either flag being false shows activation: discharging true with charging false still
		// posts 3968.
		if (!app.deviceController.discharging || !app.deviceController.charging)
			handler.sendEmptyMessage(3968);
	}
	
	
	/**
	 * 3968 and 3990 are not removed, so a queued activation or polling step still runs after
	 * another dialog is shown.
	 */
	public void cancelTimers() {
		handler.removeMessages(3984);
		handler.removeMessages(3985);
		handler.removeMessages(3986);
		handler.removeMessages(3987);
		handler.removeMessages(3988);
	}
	
	
	public void showActivateDialog() {
		cancelTimers();
		if (dialog == null) {
			// The dialog is created once with the activity that is current at that moment, and
			// every later show reuses it, even after currentActivity changes.
			dialog = new WaitDialog(app.currentActivity,0,dialogListener);
		}
		dialog.dialogId = 144;
		dialog.setDialogHeight(330);
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(app.getString(R.string.reg_activate).toUpperCase(Locale.ENGLISH));
		dialog.message = app.getString(R.string.reg_info_alert_msg);
		dialog.title = app.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	public void showFailedDialog() {
		cancelTimers();
		if (dialog == null) {
			dialog = new WaitDialog(app.currentActivity,0,dialogListener);
		}
		dialog.dialogId = 148;
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(app.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.message = app.getString(R.string.reg_failed);
		dialog.title = app.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	/**
	 * Unlike the other show methods, this one cancels a dialog that is already showing. Its OK
	 * button (147) finishes currentActivity.
	 */
	public void showTimeoutDialog() {
		cancelTimers();
		if (dialog == null) {
			dialog = new WaitDialog(app.currentActivity,0,dialogListener);
		} else {
			dialog.cancel();
		}
		dialog.dialogId = 147;
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(app.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.message = app.getString(R.string.reg_failed);
		dialog.title = app.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	public void showSuccessDialog() {
		cancelTimers();
		if (dialog == null) {
			dialog = new WaitDialog(app.currentActivity,0,dialogListener);
		}
		dialog.dialogId = 149;
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(app.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.message = app.getString(R.string.reg_sucessed);
		dialog.title = app.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	/**
	 * Setting both flags makes the next reset, after the reply to request 17, skip the activation
	 * dialog. Timeline: onSuccess at t, polling at t+2 s, success dialog at t+4 s.
	 */
	public void startDataPolling() {
		cancelTimers();
		handler.sendEmptyMessageDelayed(3986, 2000);
		app.deviceController.discharging = true;
		app.deviceController.charging = true;
		app.protocolHandler.enqueue(17);
	}
	
	public void startRegistration() {
		cancelTimers();
		// If onSuccess comes later than 8 s, its 3990 lands after this 10 s timeout has shown the
		// timeout dialog, and polling still runs afterwards.
		handler.sendEmptyMessageDelayed(3985,10 * 1000);
		registerClient.addDeviceInfo("Neptune", app.getString(R.string.app_version_code), 
				app.deviceController.parser.productionCode.text, 
				app.deviceController.parser.hardwareVersion.text,
				app.deviceController.parser.hardwareVersion.text);
		
		
		registerClient.listener = callback;
		registerClient.startRegistration("1");
		
		if (dialog == null) {
			dialog = new WaitDialog(app.currentActivity,0,dialogListener);
		}
		dialog.dialogId = 145;
		dialog.buttonLabels.clear();
		dialog.setDialogHeight(220);
		dialog.message = app.getString(R.string.reg_may_take_few_minutes);
		dialog.title = app.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = true;
		dialog.timerActive = true;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
	}
}
