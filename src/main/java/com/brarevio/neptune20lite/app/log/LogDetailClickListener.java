/*
 * Handles taps on the log detail screen's chart buttons, told apart by the Integer tag on each
 * view. One button fills the snapshot chart with demo data. The other plots the record's sample
 * totals and fills the trip maximum and average fields from the chart's results.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.View;

import com.brarevio.neptune20lite.R;

import java.util.Locale;

class LogDetailClickListener implements View.OnClickListener {
	final LogInfoDetailDisplay display;

	LogDetailClickListener(LogInfoDetailDisplay display) {
		this.display = display;
	}
	
	@Override
	public void onClick(View v) {
		// Every view given this listener must carry an Integer tag, or this cast fails.
		int id = (Integer)v.getTag();
		
		switch (id) {
		case 161:
    		display.selfSnapChartView.clearValues();
    		display.selfSnapChartView.loadDemoData();
			display.selfSnapChartView.configure(161, display.tfTextNormal, display.tfTextNumber, "Demo Datas");
    		display.showChartLayer();
			break;

		case 162:
    		display.selfSnapChartView.clearValues();
    		display.selfSnapChartView.configure(162, display.tfTextNormal, display.tfTextNumber, display.getString(R.string.unit_v));
    		// The first and last samples are left out. With 5 samples only indices 1 to 3 are
    		// added, and with fewer than 3 samples none are.
    		for (int i = 1; i < display.logRecord.samples.size() - 1; i++)
    			display.selfSnapChartView.addValue(display.logRecord.samples.get(i).total);
    		// updateCurve must run before maxValue and average are read below.
    		display.selfSnapChartView.updateCurve();
    		display.showChartLayer();
			// Values are shown with one decimal in the default locale. Units and titles are
			// upper-cased with the English locale, so the result does not depend on the device
			// language.
			display.textTripMaxValue.setText(String.format("%.01f", display.selfSnapChartView.maxValue));
        	display.textTripMaxUnit.setText(display.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH));
			display.textTripMaxTitle.setText(display.getString(R.string.log_voltage_max).toUpperCase(Locale.ENGLISH));
			display.textTripAvgValue.setText(String.format("%.01f", display.selfSnapChartView.average));
        	display.textTripAvgUnit.setText(display.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH));
			display.textTripAvgTitle.setText(display.getString(R.string.log_voltage_avg).toUpperCase(Locale.ENGLISH));
			break;

		default:
			break;
		}
	}
}
