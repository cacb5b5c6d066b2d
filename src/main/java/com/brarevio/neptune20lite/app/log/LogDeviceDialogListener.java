/*
 * Handles the device log list's dialogs. Tags 0xF900 and 0xFF01 dismiss the message dialog and
 * then finish the display, while 0x6000 and 0x6003 finish it without dismissing. Any other tag
 * returns with nothing done, and a timeout shows the sync error dialog.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.WaitDialog;

class LogDeviceDialogListener implements WaitDialog.Callback {
	final LogDeviceListDisplay display;
	
	LogDeviceDialogListener(LogDeviceListDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(int type, int tag, WaitDialog dialog) {
		switch(tag) {
		case 0xF900:
		case 0xFF01:
			display.selfMessageDialogCtrl.dismiss();
			break;

		case 0x6000:
		case 0x6003:
			break;

		default:
			return;
		}

		display.finish();
	}

	@Override
	public void onTimeOut(int type, WaitDialog dialog) {
		display.selfBLEDialogCtrl.showSyncError(display.bleDialogCallback);
	}
}
