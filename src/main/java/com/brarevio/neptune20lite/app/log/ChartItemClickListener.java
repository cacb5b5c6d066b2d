/*
 * Forwards each list item click to the chart display, passing only the clicked position to
 * toggleItem.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.View;
import android.widget.AdapterView;

class ChartItemClickListener implements AdapterView.OnItemClickListener {
	final LogChartDisplay display;

	ChartItemClickListener(LogChartDisplay display) {
		this.display = display;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		display.toggleItem(position);
	}
}
