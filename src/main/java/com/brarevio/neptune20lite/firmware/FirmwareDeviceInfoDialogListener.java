/*
 * Finishes FirmwareDeviceInfoDisplay on any click or timeout of its dialogs, whatever the id or
 * button pressed.
 */
package com.brarevio.neptune20lite.firmware;

import com.jalmevio.lib.dialog.WaitDialog;

class FirmwareDeviceInfoDialogListener implements WaitDialog.Callback {

    final FirmwareDeviceInfoDisplay display;

    /**
     * Constructor.
     * @param display Invoker display
     */
    FirmwareDeviceInfoDialogListener(FirmwareDeviceInfoDisplay display) {
        this.display = display;
    }

    @Override
    public void onClick(int clicked, int id, WaitDialog alertDialog) {
        display.finish();
    }

    @Override
    public void onTimeOut(int id, WaitDialog alertDialog) {
        display.finish();
    }
}
