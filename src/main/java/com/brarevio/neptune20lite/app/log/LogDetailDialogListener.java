/*
 * Reacts to the log detail screen's dialog buttons. A press with tag 0xFF00 and type 0 clears the
 * log record's listener, the same field LogExportCallback clears when a status arrives; other tags
 * and timeouts are ignored.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.WaitDialog;

class LogDetailDialogListener implements WaitDialog.Callback {
	final LogInfoDetailDisplay display;

	LogDetailDialogListener(LogInfoDetailDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(int type, int tag, WaitDialog dialog) {
		switch(tag) {
        case 0xFF00:
        	if (type == 0)
        		display.logRecord.listener = null;
        	break;

        default:
        	break;
		}
	}

	@Override
	public void onTimeOut(int type, WaitDialog dialog) {

	}
}
