/*
 * Passes chart touch gestures to the chart display. Only a double tap acts, by handing its event
 * to updateHighlight; long press, single tap and fling are ignored.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

class ChartGestureListener implements OnChartGestureListener {
    final LogChartDisplay display;

    ChartGestureListener(LogChartDisplay display) {
        this.display = display;
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        display.updateHighlight(me);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }
}
