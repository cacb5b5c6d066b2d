/*
 * Draws a pie-style progress chart: a green disc with a darker green wedge that starts at twelve
 * o'clock and covers value/max of a full turn. onSizeChanged stores the size, and updateLayout
 * derives a centred square ring box from it. The setters only store numbers and repaint. Touch
 * events go to an optional listener and then to a gesture detector, whose result is returned.
 */
package com.jalmevio.lib.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SPTCryChartView extends View {
	/********************************************************************************
	 * Public
	 ********************************************************************************/
	public interface ChartTouchListener {
		void onTouch(MotionEvent event);
		void onClick();
		void onLongClick();
	}
	
	public ChartTouchListener touchListener = null;

	public float width = 0.0f;
	public float height = 0.0f;
	/**
	 * Pixels per dp, read from the display metrics, used to scale inset.
	 */
	public float density = 1.0f;

	public RectF bounds = null;
	public RectF ringBounds = null;
	
	public Paint backgroundPaint = null;
	public Paint progressPaint = null;
	public Paint circlePaint = null;
	
	public float max = 100.0f;
	public float value = 50.0f;
	public float radius = 1.0f;
	public int inset = 10;
	
	GestureDetector gestureDetector = null;
	
	/********************************************************************************
	 * Public:Function
	 ********************************************************************************/
	public SPTCryChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		
		setClickable(true);
		// gestureListener is built by its field initialiser before this line runs.
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public int argb(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}

	public void initPaints() {
		density = getResources().getDisplayMetrics().density;
		
		bounds = new RectF();
		ringBounds = new RectF();
		
		backgroundPaint = new Paint();
		backgroundPaint.setDither(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(argb(255, 255, 255, 255));

		progressPaint = new Paint();
		progressPaint.setDither(true);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(argb(255, 19, 142, 16));
		progressPaint.setStyle(Paint.Style.FILL);

		circlePaint = new Paint();
		circlePaint.setDither(true);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(argb(255, 24, 197, 20));
		circlePaint.setStyle(Paint.Style.FILL);
	}

	
	/**
	 * Stored as given, with no clamping; the sweep is worked out at draw time.
	 */
	public void setValue(float value) {
		this.value = value;
		invalidate();
	}
	
	public void setMaxAndValue(float max, float value) {
		this.max = max;
		setValue(value);
	}

	public void updateLayout() {
		bounds.set(0, 0, width, height);
		
		// Example: 200 x 300 at density 2 gives radius 100 - 10 * 2 = 80.
		if (height > width)
			radius = width / 2 - inset * density;
		else
			radius = height / 2 - inset * density;
		
		ringBounds.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
	
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawRect(bounds, backgroundPaint);

		canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, circlePaint);
		// 270 degrees is straight up on Android's clockwise scale; value 50 of max 100 sweeps 180
		// degrees and fills the right half.
		canvas.drawArc(ringBounds, 270.0f, 360.0f * value / max, true, progressPaint);

		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		updateLayout();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null)	{	
			touchListener.onTouch(event);
		}
		
		// Every event goes to the listener first; the gesture detector decides the return value.
		return gestureDetector.onTouchEvent(event);
	}

	GestureDetector.OnGestureListener gestureListener = new CryChartGestureListener(this);

}
