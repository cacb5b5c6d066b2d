/*
 * Turns messages posted to the display's handler into the next upgrade step. For 26112, arg1
 * matches a queued request code. On 128 it posts 61938 after 5000 ms, which lowers the retry
 * settings and sends the first block. On 129 it sends the next block, on 131 it moves to request
 * 132, and on 132 it posts 61941 after 10000 ms to finish. 21761 and 25856 replace the progress
 * dialog with a not-ready or failure dialog.
 */
package com.brarevio.neptune20lite.firmware;

import android.os.Handler;
import android.os.Message;

import com.brarevio.neptune20lite.R;

@SuppressWarnings("WeakerAccess")
class FirmwareBinFileInfoHandler extends Handler {

    final FirmwareBinFileInfoDisplay display;

    FirmwareBinFileInfoHandler(FirmwareBinFileInfoDisplay display) {
        this.display = display;
    }

    public void handleMessage(Message msg) {
    	switch (msg.what) {
        case 21761:
			// arg1 20 with state not 6 replaces the progress dialog with the BLE dialog.
			if (msg.arg1 == 20){
				if (display.selfApp.connection.state != 6) {
					display.selfMessageDialogCtrl.dismiss();
                    display.selfBLEDialogCtrl.showDeviceNotReady(display.dialogListener);
				}
			}
            break;
        case 25856:
            if (msg.arg1 == 82) {
               	// Id 61588 has no case in FirmwareBinFileInfoDialogListener, so clicking this
               	// message finishes the display.
               	display.selfMessageDialogCtrl.showOkMessage(61588, display.getString(R.string.firmware_update_failed), display.getString(R.string.firmware_upgrade_title), display.dialogListener);
            }
            break;
        case 26112:
            switch (msg.arg1) {
            case 128:
                display.handler.sendEmptyMessageDelayed(61938, 5000);
                break;
            case 129:
                display.sendNextBlock();
                break;
            case 131:
                display.showLongReconnectWait();
                break;
            case 132:
                display.handler.sendEmptyMessageDelayed(61941, 10000);
                break;
	        default:
	            break;
	        }
            break;
        case 61938:
        	display.selfApp.protocolHandler.setRetryConfig(500, 5);
            display.sendNextBlock();
        	break;
        case 61941:
            display.selfApp.protocolHandler.enqueue(16);
	  	    display.selfMessageDialogCtrl.dismiss();
            // Id 61586 also falls to the listener's default, so its click closes the screen.
            display.selfMessageDialogCtrl.showOkMessage(61586, display.getString(R.string.firmware_update_done), display.getString(R.string.firmware_upgrade_title), display.dialogListener);
            break;
	    default:
	        break;
        }
    }

}
