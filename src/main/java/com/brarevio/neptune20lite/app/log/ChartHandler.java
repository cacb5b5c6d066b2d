/*
 * Turns three message codes into chart display calls on the thread whose Looper the handler was
 * created on, and drops any other code.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ChartHandler extends Handler {
	final LogChartDisplay display;

	ChartHandler(LogChartDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 0xF1F0:
	        	display.showChart();
	        	break;

        	case 0xF1F1:
        		display.requestRefresh();
        		break;

        	// ChartValueDialogListener posts this 100 ms after saving a new time setting. The
        	// LogChartDisplay display is shown first, and only then is the current one finished.
        	case 0xF1F2:
        		display.doShowActiveDisplay(LogChartDisplay.class);
        		display.finish();
        		break;

	        default:
	        	break;
        }
    }	
}
