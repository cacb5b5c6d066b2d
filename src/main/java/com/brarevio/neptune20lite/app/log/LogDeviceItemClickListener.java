/*
 * Implements item clicks for a device log list display. Checking a row is done instead by the
 * listeners that LogDeviceList sets on each cell.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.View;
import android.widget.AdapterView;

class LogDeviceItemClickListener implements AdapterView.OnItemClickListener {
	final LogDeviceListDisplay display;
	
	LogDeviceItemClickListener(LogDeviceListDisplay display) {
		this.display = display;
	}

	// Item clicks are ignored.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
