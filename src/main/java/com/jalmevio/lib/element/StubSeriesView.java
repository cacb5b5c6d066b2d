/*
 * A plain View whose drawSeries method has an empty body and whose SeriesListener interface
 * declares no methods, so calls draw nothing.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.view.View;

public class StubSeriesView extends View {
	
	public interface SeriesListener {
	}
	public StubSeriesView(Context context) {
		super(context);
	}
	
	public void drawSeries(int mode, float value, float xInit, float yInit, float xStep, float amp, SeriesListener panel) {
	}
	
}
