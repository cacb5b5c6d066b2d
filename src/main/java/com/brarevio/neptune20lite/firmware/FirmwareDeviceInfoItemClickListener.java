/*
 * Passes the tapped list position to FirmwareDeviceInfoDisplay.openFirmwareFile, which selects
 * that record and opens FirmwareBinFileInfoDisplay. The row id is not used.
 */
package com.brarevio.neptune20lite.firmware;

import android.view.View;
import android.widget.AdapterView;

class FirmwareDeviceInfoItemClickListener implements AdapterView.OnItemClickListener {

    final FirmwareDeviceInfoDisplay display;

    FirmwareDeviceInfoItemClickListener(FirmwareDeviceInfoDisplay display) {
        this.display = display;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int selection, long id) {
        display.openFirmwareFile(selection);
    }

}
