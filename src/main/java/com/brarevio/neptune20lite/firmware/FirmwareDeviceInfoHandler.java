/*
 * Receives messages for FirmwareDeviceInfoDisplay but does nothing with them, since handleMessage
 * is empty.
 */
package com.brarevio.neptune20lite.firmware;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("WeakerAccess")
class FirmwareDeviceInfoHandler extends Handler {

    final FirmwareDeviceInfoDisplay display;

    FirmwareDeviceInfoHandler(FirmwareDeviceInfoDisplay display) {
        this.display = display;
    }

    public void handleMessage(Message msg) {
    }
}
