/*
 * Draws a coloured circle used as a radio mark, filled when checked and shown as a 3 dp outline
 * when not. Colour and checked state are both held in fillPaint and changed by the setters.
 * onSizeChanged sets the radius from the view size. It starts red and unchecked.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SPTCryColorRadioView extends View {
	RectF bounds = null;
	
	Paint backPaint = null;
	Paint fillPaint = null;
	
	public int color = 0;
	public boolean checked = false;

	float radius = 1.0f;
	float density = 1.0f;
	
	/*************************************************************************
	 * Functions
	 *************************************************************************/
	public SPTCryColorRadioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
		setColorArgb(255, 255, 0, 0);
		setChecked(false);
	}
	
	/*************************************************************************
	 * Private
	 ************************************************************************/
	private void initPaints() {
		density = getResources().getDisplayMetrics().density;
		
		bounds = new RectF();

		backPaint = new Paint();
		backPaint.setDither(true);
		backPaint.setAntiAlias(true);
		// Alpha 0, so the background rectangle draws nothing visible.
		backPaint.setColor(argb(0, 0, 0, 0));

		fillPaint = new Paint();
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(argb(255, 19, 142, 16));
		fillPaint.setStyle(Paint.Style.FILL);
		// The stroke width only shows in STROKE style, that is, while unchecked.
		fillPaint.setStrokeWidth(3.0f * density);
	}

	private int argb(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}
	
	public void setColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}
	
	public void setColorArgb(int a, int r, int g, int b) {
		fillPaint.setColor(argb(a, r, g, b));
		invalidate();
	}
	
	/**
	 * Checked switches fillPaint to a solid disc; unchecked switches it to an outline of the same
	 * colour.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked)
			fillPaint.setStyle(Paint.Style.FILL);
		else
			fillPaint.setStyle(Paint.Style.STROKE);
		invalidate();
	}
	
	/*************************************************************************
	 * Overrides
	 *************************************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(bounds, backPaint);
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, fillPaint);

		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		bounds.set(0, 0, w, h);

		// Example: 48 x 48 at density 2 gives radius 24 - 6 = 18; the 6 px stroke centred on that
		// circle reaches 21 px, inside the view.
		if (h > w)
			radius = w / 2.0f - 3.0f * density;
		else
			radius = h / 2.0f - 3.0f * density;

		invalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
