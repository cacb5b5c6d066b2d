/*
 * Saves the index picked in a select dialog as the chart time selection and then saves the app
 * configuration, but only when the sender is 0xf001.
 */
package com.brarevio.neptune20lite.app.log;

import com.jalmevio.lib.dialog.SelectDialog;

class ChartDialogClickListener implements SelectDialog.OnItemClickListener {
	final LogChartDisplay display;

	ChartDialogClickListener(LogChartDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(int sender, int index, SelectDialog dialog) {
		if (sender == 0xf001) {
			display.selfApp.appConfig.chartTimeSelect = index;
			display.selfApp.appConfig.save();
		}
	}
}
