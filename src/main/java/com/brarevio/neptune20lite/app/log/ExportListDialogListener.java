/*
 * Handles button presses on the export list's dialogs by tag, and ignores timeouts. Tags 0x6000,
 * 0x6003, 0xF900 and 0xF901 dismiss the message dialog and finish the export list display. Tags
 * 0x6001 and 0x6002 return at once, and any other tag does nothing.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.WaitDialog;

class ExportListDialogListener implements WaitDialog.Callback {
	final LogDeviceExportListDisplay display;

	ExportListDialogListener(LogDeviceExportListDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(int type, int tag, WaitDialog dialog) {
		boolean doFinish = false;

		switch(tag) {
		case 0x6000:
		case 0x6003:
			doFinish = true;
			break;

		case 0x6001:
		case 0x6002:
			return;

		default:
			break;
		}

		switch(tag) {
		case 0xF900:
        case 0xF901:
			doFinish = true;
			break;

        default:
        	break;
		}

		if (doFinish) {
			display.selfMessageDialogCtrl.dismiss();
			display.finish();
		}
	}

	@Override
	public void onTimeOut(int type, WaitDialog dialog) {

	}
}
