/*
 * Turns device messages into updates of the device log list. A connection report with arg1 20
 * shows the not-ready dialog unless the connection state is 6. A record report either appends a
 * row and polls again, or ends the listing. 0xF901 queues the value 114 on the protocol handler.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.brarevio.neptune20lite.app.RunningStatus;

@SuppressLint("HandlerLeak")
class LogDeviceHandler extends Handler {
	final LogDeviceListDisplay display;
	
	LogDeviceHandler(LogDeviceListDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message msg) {
        switch(msg.what) {
	        case 0x5501:
	            switch(msg.arg1) {
	                case 20:
	                    if (display.selfApp.connection.state != 6) {
	                        display.selfBLEDialogCtrl.showDeviceNotReady(display.bleDialogCallback);
	                    }
	            }
	            break;

        	case 0x6600:
                switch (msg.arg1) {
	                case 'r':
	                	// The record fields come from the app-wide selfRunningStatus, not from the
	                	// message arguments.
	                	RunningStatus status = display.selfRunningStatus;	                	
	                	// An all-ones recordStart adds no entry. Instead the dialog is
	                	// dismissed and the task restarts with mission 0.
	                	if (status.recordStart != 0xFFFFFFFFL) {
			        		// Each record is appended with index 0 and unchecked, and the list is
			        		// refreshed. pollDeviceReady is then called, so every appended record
			        		// leads to another poll.
			        		display.deviceRecordList.addEntry(
			        			0, false, status.recordTimestamp, status.recordSequence, 
			        			status.recordStart, status.recordEnd, status.recordInterval);
			        		display.deviceRecordList.adapter.notifyDataSetChanged();	
			        		display.pollDeviceReady();
	                	} else {
	                		display.selfMessageDialogCtrl.dismiss();
	                		display.selfApp.protocolHandler.setRetryConfig(0, 0);
	                		display.selfApp.protocolHandler.reset();
	                	}
	                    break;

	                default:
	                	break;
                }
    			break;
    			
    		case 0xF901:
    			display.selfApp.protocolHandler.enqueue(114);
            	break;

	        default:
	        	break;
        }
    }
}
