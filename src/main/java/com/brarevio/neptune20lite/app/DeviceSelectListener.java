/*
 * Starts a connection to the device at the tapped index of scanner.devices; showDeviceSelector
 * lists names in that same order, so the indexes line up.
 */
package com.brarevio.neptune20lite.app;

import com.jalmevio.lib.dialog.SelectDialog;

class DeviceSelectListener implements SelectDialog.OnItemClickListener {

	final AppClass appClass;
	
	DeviceSelectListener(AppClass appClass) {
		this.appClass = appClass;
	}
	
	@Override
	public void onClick(int whichButton, int which, SelectDialog item) {
		appClass.connection.startConnect(appClass.connection.scanner.devices.get(which));

	}

}
