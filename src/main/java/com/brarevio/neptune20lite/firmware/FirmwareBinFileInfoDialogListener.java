/*
 * Routes clicks from the firmware file screen's dialogs back into FirmwareBinFileInfoDisplay,
 * chosen by dialog id. Clicked value 0 on dialog 61456 opens the confirmation dialog, and on 61457
 * it restarts the upgrade. Ids 24577 and 24578 only close the dialog, while any other id also
 * finishes the display. Timeouts do nothing.
 */
package com.brarevio.neptune20lite.firmware;

import com.jalmevio.lib.dialog.WaitDialog;

class FirmwareBinFileInfoDialogListener implements WaitDialog.Callback {

    final FirmwareBinFileInfoDisplay display;

    /**
     * Constructor.
     * @param display Invoker display
     */
    FirmwareBinFileInfoDialogListener(FirmwareBinFileInfoDisplay display) {
        this.display = display;
    }

    @Override
    public void onClick(int clicked, int id, WaitDialog alertDialog) {
        // Cancelling comes before the switch, so every click closes the dialog, including ids that
        // take no further action.
        alertDialog.cancel();
        switch(id) {
        case 24576:
        case 24579:
            display.finish();
        	break;
        case 24577:
        case 24578:
        	break;
        case 61456:
        	switch(clicked) {
        	case 0:
        		display.showConfirmDialog();
        		break;
        	default:
        		break;
        	}
            break;
        case 61457:
        	switch(clicked) {
        	case 0:
        		display.retryUpgrade();
        		break;
        	default:
        		break;
        	}
            break;
        default:
            display.finish();
            break;
        }
    }

    @Override
    public void onTimeOut(int id, WaitDialog alertDialog) {
    }

}
