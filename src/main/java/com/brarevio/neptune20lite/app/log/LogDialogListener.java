/*
 * Handles button presses on the list display's wait dialog. It closes the dialog, then, by
 * command, either finishes the display or resolves a pending delete.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.WaitDialog;

class LogDialogListener implements WaitDialog.Callback {

    final LogLocalListDisplay display;

    LogDialogListener(LogLocalListDisplay newDisplay) {
        display = newDisplay;
    }

    @Override
    public void onClick(int keyType, int command, WaitDialog messageDialog) {
        // Dismissed before any command runs, including commands not matched below.
        display.selfMessageDialogCtrl.dismiss();

        switch (command) {
            case 65281:
                display.finish();
                break;
            case 65296:
                // keyType 0 confirms the delete; any other key cancels it by resetting deleteIndex
                // to -1.
                if (keyType == 0)
                    display.deleteSelectedRecord();
                else display.deleteIndex = -1;
                break;
        }
    }

    @Override
    public void onTimeOut(int keyType, WaitDialog messageDialog) {

    }
}
