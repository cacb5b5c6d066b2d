/*
 * Answers the chart's wait dialog. A button press finishes the chart display, and a timeout first
 * sets the display's busy flag and then finishes it.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.WaitDialog;

class ChartDialogListener implements WaitDialog.Callback {
	final LogChartDisplay display;

	ChartDialogListener(LogChartDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(int type, int tag, WaitDialog dialog) {
		display.finish();
	}

	@Override
	public void onTimeOut(int type, WaitDialog dialog) {
		display.busy = true;
		display.finish();
	}
}
