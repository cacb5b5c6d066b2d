/*
 * Shows alerts through a single WaitDialog per helper, created on the first show call with that
 * call's callback and reused afterwards; callbacks passed to later calls are not used. Each show
 * method rewrites the id, height, buttons, message, title, progress and timer flags and font, then
 * calls refresh before show so the reused dialog drops the previous layout. Button labels and
 * default titles come from string resources upper-cased with Locale.ENGLISH, so they do not vary
 * with the device locale.
 */
package com.brarevio.neptune20lite.app;

import android.content.Context;
import android.graphics.Typeface;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.WaitDialog;

import java.util.Locale;

public class DialogHelper {

	public WaitDialog dialog = null;
	Context context = null;
	Typeface typeface = null;
	
	public DialogHelper(Context context,Typeface typeface) {
		this.context = context;
		this.typeface = typeface;
	}
	
	/**
	 * Stops the countdown before cancelling; the dialog object is kept, so the next show reuses
	 * it.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.stopTimer();
			dialog.cancel();
		}
	}
	
	/**
	 * Two buttons, OK then CANCEL, with progress and timer off.
	 */
	public void showOkCancel(int id, String msg, WaitDialog.Callback callback) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);	
		}
		
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(context.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.buttonLabels.add(context.getString(R.string.str_cancel).toUpperCase(Locale.ENGLISH));
		dialog.message = msg;
		dialog.title = context.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	/**
	 * time is in seconds, with 0 meaning 20 s: time 5 gives timeoutMillis 5000, and time 0 gives
	 * 20000. No buttons are added, and progress and timer are on.
	 */
	public void showTimedAlert(int id, String msg, WaitDialog.Callback callback, int time) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);
			
		}
		
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.message = msg;
		dialog.title = context.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = true;
		dialog.timerActive = true;
		
		if (time == 0) {
			dialog.timeoutMillis = 20 * 1000;
		} else {
			dialog.timeoutMillis = time * 1000;
		}
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
		
	}
	
	/**
	 * An empty title falls back to the ALERT string; title must be non-null because equals is
	 * called on it.
	 */
	public void showOkMessage(int id, String msg, String title, WaitDialog.Callback callback) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);
			
		}
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(context.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.message = msg;
		if (title.equals("")) {
			dialog.title = context.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		} else {
			dialog.title = title.toUpperCase(Locale.ENGLISH);
		}
		
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();		
	}
	
	/**
	 * Same as showOkMessage, except the default title is always used.
	 */
	public void showOk(int id, String msg, WaitDialog.Callback callback) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);
			
		}
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(context.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.message = msg;
		dialog.title = context.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
		
	}
	
	/**
	 * Single QUIT button; what pressing it does is left to the dialog's callback.
	 */
	public void showQuitMessage(int id, String msg, String title, WaitDialog.Callback callback) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);
			
		}
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(context.getString(R.string.str_quit).toUpperCase(Locale.ENGLISH));
		dialog.message = msg;
		if (title.equals("")) {
			dialog.title = context.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
		} else {
			dialog.title = title.toUpperCase(Locale.ENGLISH);
		}
		
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
				
	}
	
	/**
	 * Like showTimedAlert with time 0 (progress, no buttons, 20 s timer), under the given title.
	 */
	public void showWaiting(int id, String msg, String title, WaitDialog.Callback callback) {
		if (dialog == null) {
			dialog = new WaitDialog(context,0,callback);
			
		}
		
		dialog.dialogId = id;
		dialog.setDialogHeight(0);
		dialog.buttonLabels.clear();
		dialog.message = msg;
		// The title is used as given, with no fallback for an empty string.
		dialog.title = title.toUpperCase(Locale.ENGLISH);
		dialog.showProgress = true;
		dialog.timerActive = true;
		dialog.timeoutMillis = 20 * 1000;
		dialog.typeface = typeface;
		dialog.refresh();
		dialog.show();
	}
}
