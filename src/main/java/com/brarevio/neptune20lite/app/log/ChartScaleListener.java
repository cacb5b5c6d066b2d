/*
 * Sends each scale event reported by the chart's touch listener to setHighlightX, so the display
 * can move its highlight while the chart is scaled.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.BarLineChartTouchListener;

class ChartScaleListener implements BarLineChartTouchListener.BarLineChartScaleEvent {
    final LogChartDisplay display;

    ChartScaleListener(LogChartDisplay display) {
        this.display = display;
    }

    @Override
    public void onLineChartScale(MotionEvent me) {
        display.setHighlightX(me);
    }
}
