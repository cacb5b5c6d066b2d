// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay, ChartGestureListener, ChartScaleListener); only the members
// the app uses, with the app's own additions (cursor line, touch index, scale event).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ChartComponent;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Draws the visible data sets as lines over the x indexes of the data, values 0 at the bottom
 * and 2000 (or the largest value, if higher) at the top, and a vertical cursor line at
 * floatCurLineViewX. Data may be set from a worker thread, so redraws are posted.
 */
public class LineChart extends View {

    public float floatCurLineViewX = 0;
    public int intCurLineIndexX = 0;
    public BarLineChartTouchListener mListener;

    volatile LineData data = null;
    OnChartGestureListener gestureListener = null;
    ChartComponent xAxis = new ChartComponent();
    ChartComponent axisLeft = new ChartComponent();
    ChartComponent axisRight = new ChartComponent();
    ChartComponent legend = new ChartComponent();
    boolean touchEnabled = true;
    boolean dragEnabled = true;
    boolean scaleEnabled = true;
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListener = new BarLineChartTouchListener(this);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setStyle(Paint.Style.STROKE);
    }

    /** Chart x index under the view x (y is not used), clamped to 0..xVals.size()-1. */
    public int getLongClickXIndexByTouchPoint(float x, float y) {
        LineData d = data;
        if (d == null || d.getXVals().size() < 2) return 0;
        int last = d.getXVals().size() - 1;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return 0;
        int index = Math.round((x - getPaddingLeft()) * last / width);
        return Math.max(0, Math.min(last, index));
    }

    /** Colour and width of the cursor line. */
    public void doUpdateCurLineUI(int color, float width) {
        cursorPaint.setColor(color);
        cursorPaint.setStrokeWidth(width);
        postInvalidate();
    }

    // The description, the built-in highlight, borders, markers and the grid background are not
    // drawn by this stand-in.
    public void setDescription(String desc) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setHighlightLineWidth(float width) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawMarkerViews(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        gestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public ChartComponent getXAxis() {
        return xAxis;
    }

    public ChartComponent getAxisLeft() {
        return axisLeft;
    }

    public ChartComponent getAxisRight() {
        return axisRight;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public LineData getLineData() {
        return data;
    }

    /**
     * Only stores the data and asks for a redraw; the library's setData also works out the chart's
     * value ranges from the data.
     */
    public void setData(LineData data) {
        this.data = data;
        postInvalidate();
    }

    public void clear() {
        data = null;
        postInvalidate();
    }

    /** Nothing is tracked between touches in this stand-in. */
    public void resetTracking() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mListener.onTouch(this, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData d = data;
        if (d != null && d.getXVals().size() > 0) {
            float left = getPaddingLeft();
            float top = getPaddingTop();
            float width = getWidth() - left - getPaddingRight();
            float bottom = getHeight() - getPaddingBottom();
            float stepX = d.getXVals().size() > 1 ? width / (d.getXVals().size() - 1) : 0;
            // The y range here runs from 0 to 2000, or to the largest visible value if that is
            // higher; the library instead sizes its y axis from the data.
            float maxY = 2000;
            for (LineDataSet set : d.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    if (set.isVisible() && e.getVal() > maxY) maxY = e.getVal();
                }
            }
            float scaleY = (bottom - top) / maxY;
            for (LineDataSet set : d.getDataSets()) {
                if (!set.isVisible() || set.getYVals().isEmpty()) continue;
                path.reset();
                boolean first = true;
                for (Entry e : set.getYVals()) {
                    float x = left + e.getXIndex() * stepX;
                    float y = bottom - e.getVal() * scaleY;
                    if (first) path.moveTo(x, y); else path.lineTo(x, y);
                    first = false;
                }
                linePaint.setColor(set.getColor());
                linePaint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(path, linePaint);
                if (set.isDrawFilledEnabled()) {
                    path.lineTo(left + set.getYVals().get(set.getYVals().size() - 1).getXIndex() * stepX, bottom);
                    path.lineTo(left + set.getYVals().get(0).getXIndex() * stepX, bottom);
                    path.close();
                    fillPaint.setColor(set.getFillColor());
                    fillPaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(path, fillPaint);
                }
            }
        }
        canvas.drawLine(floatCurLineViewX, 0, floatCurLineViewX, getHeight(), cursorPaint);
    }
}
