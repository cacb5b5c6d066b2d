/*
 * Receives a log record's export status once, detaching itself from the record first. On status 0
 * it posts 0xF000 after 1.5 s so LogDetailHandler mails the file. Any other status replaces the
 * progress dialog with an error message.
 */
package com.brarevio.neptune20lite.app.log;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;

class LogExportCallback implements LogData.Listener {
	final LogInfoDetailDisplay display;
	
	LogExportCallback(LogInfoDetailDisplay display) {
		this.display = display;
	}

	@Override
	public void onStatus(int status) {
		display.logRecord.listener = null;

		if (status == 0) {
			display.handler.sendEmptyMessageDelayed(0xF000, 1500);	        					
		} else {
    		display.selfMessageDialogCtrl.dismiss();
    		display.selfMessageDialogCtrl.showOkMessage(0xFF01, display.getString(R.string.exporting_to_csv_error), "", display.exportDialogCallback);
		}
	}
}
