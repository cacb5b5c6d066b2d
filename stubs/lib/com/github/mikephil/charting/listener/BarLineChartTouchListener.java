// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay, ChartScaleListener); only the members the app uses.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Touch handling of a LineChart: a drag or a pinch goes to selfScaleEvent, taps, long presses
 * and flings go to the chart's OnChartGestureListener.
 */
public class BarLineChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public interface BarLineChartScaleEvent {
        void onLineChartScale(MotionEvent me);
    }

    public BarLineChartScaleEvent selfScaleEvent = null;

    LineChart chart;
    GestureDetector detector;

    public BarLineChartTouchListener(LineChart chart) {
        this.chart = chart;
        detector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!chart.isTouchEnabled()) return false;
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selfScaleEvent != null) {
            boolean scaling = event.getPointerCount() > 1;
            // A drag or a pinch only reaches selfScaleEvent, and the chart itself never pans or
            // zooms, unlike the library, whose listener moves and scales the chart's view.
            if ((scaling && chart.isScaleEnabled()) || (!scaling && chart.isDragEnabled())) {
                selfScaleEvent.onLineChartScale(event);
                chart.invalidate();
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * The library also zooms in on a double tap when that is enabled; this stub only notifies.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        chart.invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
