/*
 * Drives one shared WaitDialog that shows sync status prompts over a display. Each show method
 * overwrites the dialog's callback, id, title, message, button labels, progress and timer
 * settings, then calls refresh before show, so a later prompt fully replaces an earlier one. The
 * constructor creates the dialog first, and the show methods rely on that. dismiss stops the timer
 * before cancelling.
 */
package com.brarevio.neptune20lite.protocol;

import android.graphics.Typeface;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;

import java.util.Locale;

public class SyncDialogHelper {

	SPTBaseDisplay display = null;
	Typeface normalFont = null;
	
	public WaitDialog dialog = null;
	
	public SyncDialogHelper(SPTBaseDisplay display) {
		this.display = display;
		// The font is read once here, so the display's tfTextNormal must be set before this helper
		// is built.
		this.normalFont = this.display.tfTextNormal;
		// create dialog instance (if not exists)
		ensureDialog();
	}
	
	public void dismiss() {
		if (dialog != null) {
			dialog.stopTimer();
			dialog.cancel();
		}
	}
	
	public void showDeviceNotReady(WaitDialog.Callback callback) {
		// Each of the four prompts sets its own dialogId, from 24576 to 24579, on the shared
		// dialog.
		dialog.callback = callback;
		dialog.dialogId = 24576;		
		dialog.setDialogHeight(0);
		// Uppercasing with a fixed English locale gives the same result whatever the device
		// language.
		dialog.title = display.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
    	dialog.message = display.getString(R.string.device_not_ready);		
    	// Clearing first matters because the dialog is reused: without it, labels from an earlier
    	// prompt would pile up.
    	dialog.buttonLabels.clear();
		dialog.buttonLabels.add(display.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = normalFont;
		dialog.refresh();
    	dialog.show();
	}
	
	public void ensureDialog() {
		if (dialog == null) {
			dialog = new WaitDialog(display, 0, null);
		}		
	}
	
	public void showSyncData(WaitDialog.Callback callback) {
		dialog.callback = callback;
		dialog.dialogId = 24577;		
		dialog.setDialogHeight(0);
		dialog.title = display.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
    	dialog.message = display.getString(R.string.device_sync_data);		
    	dialog.buttonLabels.clear();
		// This prompt has no button and runs its timer with a progress display, and dismiss is
		// what stops that timer.
		dialog.showProgress = true;
		dialog.timerActive = true;
		dialog.typeface = normalFont;
		dialog.refresh();
    	dialog.show();		
	}
	
	
	public void showSyncDone(WaitDialog.Callback callback) {
		dialog.callback = callback;
		dialog.dialogId = 24578;		
		dialog.setDialogHeight(0);
		dialog.title = display.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
    	dialog.message = display.getString(R.string.device_sync_done);		
    	dialog.buttonLabels.clear();
		dialog.buttonLabels.add(display.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = normalFont;
		dialog.refresh();
    	dialog.show();		
	}

	public void showSyncError(WaitDialog.Callback callback) {
		dialog.callback = callback;
		dialog.dialogId = 24579;		
		dialog.setDialogHeight(0);
		dialog.title = display.getString(R.string.str_alert).toUpperCase(Locale.ENGLISH);
    	dialog.message = display.getString(R.string.device_sync_error);		
    	dialog.buttonLabels.clear();
		dialog.buttonLabels.add(display.getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.showProgress = false;
		dialog.timerActive = false;
		dialog.typeface = normalFont;
		dialog.refresh();
    	dialog.show();		
	}

}
