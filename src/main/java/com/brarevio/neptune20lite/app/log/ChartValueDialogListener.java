/*
 * Applies a new chart time choice when the number dialog is cancelled with type 0xF002. The value
 * is stored in the app config and saved, the time label is updated, and a delayed 0xF1F2 message
 * makes ChartHandler show the chart again.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.NumberSelectDialog;

class ChartValueDialogListener implements NumberSelectDialog.CancelCallback {
	final LogChartDisplay display;
	
	ChartValueDialogListener(LogChartDisplay display) {
		this.display = display;
	}

	@Override
	public void onCancel(int type, String number, NumberSelectDialog dialog) {
		switch(type) {
            case 0xF002:
            	// Only a positive value that differs from the stored one is applied. For example,
            	// with 5 stored, "10" saves 10, while "5" or "0" changes nothing.
            	if (Integer.valueOf(number) > 0) {
    				int newValue = Integer.valueOf(number);
    				if (newValue != display.selfApp.appConfig.chartTimeSelect) {
    					display.selfApp.appConfig.chartTimeSelect = Integer.valueOf(number);
    					if (display.selfApp.appConfig.chartTimeSelect == 0)
    						display.selfApp.appConfig.chartTimeSelect = 1;
    					display.selfApp.appConfig.save();
    					display.updateTimeLabel();
    					display.handler.sendEmptyMessageDelayed(0xF1F2, 100);
    				}
            	}
            	break;

            default:
            	break;
		}
	}
}
