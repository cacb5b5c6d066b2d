/*
 * Dispatches connection, timeout and export-progress messages for the export list display. Each
 * case checks its arguments before acting, and unmatched codes are dropped.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.brarevio.neptune20lite.R;

@SuppressLint("HandlerLeak")
class ExportListHandler extends Handler {
	final LogDeviceExportListDisplay display;

	ExportListHandler(LogDeviceExportListDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 0x5501:
	            switch(msg.arg1) {
	                case 20:
	                    // The not-ready dialog is shown for an arg1 of 20 only while the
	                    // connection state is anything other than 6.
	                    if (display.selfApp.connection.state != 6) {
	                        display.selfBLEDialogCtrl.showDeviceNotReady(display.dialogCallback);
	                    }
	            }
	            break;

        	case 0x6500:
        		// Only a report with arg1 0x52 and arg2 's' shows the message. Its tag 0xF900 is
        		// one that ExportListDialogListener treats as closing the display.
        		if (msg.arg1 == 0x52 && msg.arg2 == 's') {
                    display.selfMessageDialogCtrl.showOkMessage(0xF900, display.getString(R.string.loading_time_out), display.getString(R.string.record_import), display.dialogCallback);
        		}
        		break;

        	case 0x6600:
                // arg1 carries a character code that picks the export step: 's' resumes the
                // export, 't' steps the progress and 'u' advances it.
                switch (msg.arg1) {
                case 's':
                    display.resumeExport();
                    break;

                case 't':
                    display.stepExportProgress();
                    break;

                case 'u':
                    display.advanceExportProgress();
                    break;

                default:
                	break;
                }
    			break;

	        default:
	        	break;
        }
    }
}
