/*
 * Horizontal bar that fills the view from the left in proportion to a value between minValue and
 * maxValue. Values are converted to pixels using the view width, and the bar is drawn over a grey
 * track. When warnEnabled is set, the fill turns red at or below the target's pixel position.
 * setRange must compute the threshold before setCurrentValue compares against it. onSizeChanged
 * reapplies the range so both widths follow the new size.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SPTPercentageBar extends View
{
    RectF trackRect;
    RectF fillRect;

    /**
     * Pixel width, 100 until onSizeChanged supplies the real width.
     */
    float trackWidth = 100;
    float barHeight = 20;
    float maxValue = 100;
    float minValue = 0;
    float currentValue = 0;
    float targetValue = 10;
    float fillWidth = 0;
    float warnThreshold = 0;
    float reservedLevel = 0;

    boolean warnEnabled = false;
    boolean reverseMode = false;

    Paint trackPaint = null;
    Paint fillPaint = null;

    int fillColor = 0;
    int warnColor = 0;
    int alertColor = 0;

    public SPTPercentageBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaints();
        // A current value of 120 is above max 100, so the fill starts at full track width.
        setRange(0, 100, 120, 20, false, false);
    }

    public void initPaints()
    {
        trackRect = new RectF();
        fillRect = new RectF();

        fillColor = Color.argb(255, 24, 197, 20);
        warnColor = Color.argb(255, 255, 0, 0);
        alertColor = Color.argb(255, 255, 0, 0);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(Color.argb(255, 216, 218, 224));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
    }

    public void setTargetValue(float target)
    {
        targetValue = target;
        // Threshold in pixels, not value units; min 0, max 100, width 300 and target 20 give 60.
        warnThreshold = (targetValue - minValue) * trackWidth / (maxValue - minValue);
    }

    public void setRange(float min, float max, float current, float target, boolean doWarn,
            boolean doReverse)
    {
        maxValue = max;
        minValue = min;
        warnEnabled = doWarn;
        reverseMode = doReverse;

        /* Update the target threshold first */
        setTargetValue(target);
        /* After the threshold has been updated, set the current value so it can compare and set the color */
        setCurrentValue(current);
    }

    public void setCurrentValue(float current)
    {
        currentValue = current;
        // Only the top end is clamped; a value below minValue gives a negative width, and equal
        // min and max make the division infinite or NaN.
        if(currentValue >= maxValue)
        {
            fillWidth = trackWidth;
        }
        else
        {
            fillWidth = (currentValue - minValue) * trackWidth / (maxValue - minValue);
        }

        fillRect.set(0, 0, fillWidth, barHeight);

        if(warnEnabled)
        {
            // Strictly greater, so a fill exactly at the target still uses warnColor.
            if(fillWidth > warnThreshold)
            {
                fillPaint.setColor(fillColor);
            }
            else
            {
                fillPaint.setColor(warnColor);
            }
        }
        else
        {
            fillPaint.setColor(fillColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawRect(trackRect, trackPaint);
        canvas.drawRect(fillRect, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        trackWidth = w;
        barHeight = h;
        trackRect.set(0, 0, trackWidth, barHeight);
        // Recomputes the threshold and the fill width against the new trackWidth from the stored
        // values.
        setRange(minValue, maxValue, currentValue, targetValue, warnEnabled, reverseMode);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
