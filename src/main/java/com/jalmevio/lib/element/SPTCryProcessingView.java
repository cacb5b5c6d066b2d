/*
 * Draws a single stroked circle in the middle of the view. Its colour comes from two "active"
 * flags and a running flag. While running is set, scheduleRedraw invalidates the view and posts a
 * message to refreshHandler 500 ms later. onDraw flips toggle on every pass, so each frame
 * alternates between two paints and the circle blinks. onSizeChanged derives the radius from the
 * smaller side of the view, and touch events and size changes are passed to an optional listener.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SPTCryProcessingView extends View
{
    /**
     * Callbacks to the owner: onSizeChange fires after the radii are recomputed, and onViewTouch
     * receives every touch event before the default View handling runs.
     */
    public interface ProcessingListener
    {
        public void onSizeChange();
        public void onViewTouch(MotionEvent event);
    }
    public ProcessingListener listener = null;
    float density = 1.0f;
    RectF bounds = null;
    RectF trackBounds = null;
    Paint backgroundPaint = null;
    Paint idlePaint = null;
    Paint startPaint = null;
    Paint midPaint = null;
    Paint alertPaint = null;

    public float radius = 1;
    public float innerRadius = 1;
    public float outerRadius = 1;
    /**
     * Width in dp, multiplied by density; the paints read it only once in initPaints, so a later
     * change moves the radius in onSizeChanged but not the stroke already set on the paints.
     */
    public float strokeWidth = 25;

    public boolean firstActive = false;
    public boolean secondActive = false;
    /**
     * Flipped at the end of every onDraw, including redraws the system asks for, and chooses which
     * of the two paints of the current state is used.
     */
    public boolean toggle = false;
    public boolean running = false;

    /**
     * Built around this view; every message posted or cancelled on it here uses the code 61696.
     */
    Handler refreshHandler = new CryProcessingHandler(this);
    public SPTCryProcessingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaints();
    }

    public int makeColor(int alpha, int red, int green, int blue)
    {
        return Color.argb(alpha, red, green, blue);
    }

    public void initPaints()
    {
        // Read before the paints are built because every stroke width is strokeWidth times
        // density.
        density = getResources().getDisplayMetrics().density;
        bounds = new RectF();
        trackBounds = new RectF();

        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(android.R.color.transparent));

        idlePaint = new Paint();
        idlePaint.setDither(true);
        idlePaint.setAntiAlias(true);
        idlePaint.setColor(makeColor(255, 216, 218, 224));
        idlePaint.setStrokeWidth(strokeWidth * density);
        idlePaint.setStyle(Paint.Style.STROKE);

        startPaint = new Paint();
        startPaint.setDither(true);
        startPaint.setAntiAlias(true);
        startPaint.setColor(makeColor(255, 11, 155, 7));
        startPaint.setStrokeWidth(strokeWidth * density);
        startPaint.setStyle(Paint.Style.STROKE);

        midPaint = new Paint();
        midPaint.setDither(true);
        midPaint.setAntiAlias(true);
        midPaint.setColor(makeColor(255, 24, 197, 20));
        midPaint.setStrokeWidth(strokeWidth * density);
        midPaint.setStyle(Paint.Style.STROKE);

        alertPaint = new Paint();
        alertPaint.setDither(true);
        alertPaint.setAntiAlias(true);
        alertPaint.setColor(makeColor(255, 255, 0, 0));
        alertPaint.setStrokeWidth(strokeWidth * density);
        alertPaint.setStyle(Paint.Style.STROKE);
    }

    public void setStatus(boolean firstSpotActive, boolean secondSpotActive, boolean runningStatus)
    {
        // Cancelling first keeps at most one delayed message pending; without it each call would
        // add another chain of posts and the blink would speed up.
        refreshHandler.removeMessages(61696);
        firstActive = firstSpotActive;
        secondActive = secondSpotActive;
        running = runningStatus;
        scheduleRedraw();
    }

    public void start()
    {
        refreshHandler.removeMessages(61696);
        running = true;
        scheduleRedraw();
    }

    public void stop()
    {
        // Cleared before scheduleRedraw so that call only invalidates and posts nothing, and the
        // removeMessages after it drops a message already queued.
        running = false;
        scheduleRedraw();
        refreshHandler.removeMessages(61696);
    }

    public void scheduleRedraw()
    {
        invalidate();
        if (running)
        {
            /* Ask the refresh handler to redraw again in 500 ms */
            refreshHandler.sendEmptyMessageDelayed(61696, 500);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        /* Draw the view container */
        canvas.drawRect(bounds, backgroundPaint);

        /* Draw the mid dot */
        /* Based on the process status and toggle the idle and active status */
        if(running)
        {
            // While running, the colour pairs alternated by toggle are: both active gives midPaint
            // and alertPaint, first only gives startPaint and midPaint, and second only gives
            // startPaint and alertPaint. With neither active, control falls through to the idle
            // circle.
            if(firstActive && secondActive)
            {
                if (toggle)
                {
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, midPaint);
                }
                else
                {
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, alertPaint);
                }
                toggle = !toggle;
                super.onDraw(canvas);
                return;
            }
            else
            {
                if(firstActive)
                {
                    if (toggle)
                    {
                        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, startPaint);
                    }
                    else
                    {
                        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, midPaint);
                    }
                    toggle = !toggle;
                    super.onDraw(canvas);
                    return;
                }
                else
                {
                    if(secondActive)
                    {
                        if (toggle)
                        {
                            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, startPaint);
                        }
                        else
                        {
                            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, alertPaint);
                        }
                        toggle = !toggle;
                        super.onDraw(canvas);
                        return;
                    }
                }
            }
        }
        // Reached when not running or when neither spot is active, so the circle stays in the idle
        // colour; toggle still flips so blinking resumes from a changed phase.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, idlePaint);
        toggle = !toggle;
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        bounds.set(0, 0, w, h);

        // The circle's stroke is centred on its path, so subtracting a full stroke width from half
        // the smaller side leaves a margin. For example w 400, h 300, density 2 gives 150 - 50 =
        // 100.
        if(h > w)
                radius = w / 2.0f - (strokeWidth * density);
        else
                radius = h / 2.0f - (strokeWidth * density);
        // With the numbers above innerRadius is 50 and outerRadius is 0; a smaller view makes all
        // three zero or negative.
        innerRadius = radius - (strokeWidth * density);
        outerRadius = radius - (strokeWidth * density * 2);
        invalidate();

        /* If listener has been created, fire the on size change event to the listener */
        if(listener != null)
        {
            listener.onSizeChange();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        /* If listener has been created, pass the touch event through to the listener */
        if(listener != null)
        {
            listener.onViewTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
