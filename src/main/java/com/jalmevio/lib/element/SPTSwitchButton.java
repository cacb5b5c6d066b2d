/*
 * A two-label toggle: a horizontal LinearLayout holding two equally weighted, centered TextViews,
 * over which onDraw paints a rounded track outline and a filled thumb covering the right half when
 * checked or the left half when not. Clicks flip checked through SwitchClickListener, which also
 * notifies listener, while setChecked and update change it without notifying anyone. Each draw
 * recolors the labels, so label colors follow checked only after a redraw.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SPTSwitchButton extends LinearLayout {
	public Context			context = null;
	/**
	 * Passed to the listener as the switch; it is set to this in the constructor.
	 */
	public SPTSwitchButton	self = null;
	
	TextView				leftLabel = null;
	TextView				rightLabel = null;
	float					trackWidth = 0.0f, trackHeight = 0.0f;
	int						onColor = 0, thumbColor = 0, offColor = 0;
	public boolean 							checked = false;
	public float							density = 1.0f;
	Typeface				typeface = null;
	
	public OnSwitchChangedListener 	listener = null;
	/**
	 * Built during field initialization, before the constructor body runs, so init can attach it.
	 */
	View.OnClickListener			clickListener = new SwitchClickListener(this);

	public SPTSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		self = this;
		
		density = context.getResources().getDisplayMetrics().density;
		
		init();
	}
	
	public void init() {
		// Starts checked, so the first draw puts the thumb on the right.
		checked = true;
		self.setBackgroundColor(Color.TRANSPARENT);
		
		onColor = Color.argb(255, 24, 197, 20);
		thumbColor = Color.argb(255, 24, 197, 20);
		offColor = Color.argb(255, 216, 218, 224);
		
		self.setOrientation(LinearLayout.HORIZONTAL);
		
		// Both labels share these params: zero width with weight 1 splits the row evenly between
		// them.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		leftLabel = new TextView(context);
		self.addView(leftLabel);
		leftLabel.setLayoutParams(lp);
		leftLabel.setText("km/h");
		leftLabel.setGravity(Gravity.CENTER);
		leftLabel.setTextColor(onColor);
		leftLabel.setPadding(8, 2, 0, 2);
		
		rightLabel = new TextView(context);
		self.addView(rightLabel);
		rightLabel.setLayoutParams(lp);
		rightLabel.setText("mil/h");
		rightLabel.setGravity(Gravity.CENTER);
		rightLabel.setTextColor(onColor);
		rightLabel.setPadding(0, 2, 8, 2);
		
		self.setOnClickListener(clickListener);
		
		self.setClickable(true);
	}
	
	public void setChecked(boolean flag) {
		checked = flag;
		invalidate();
	}
	
	public void update(boolean flag, String leftLabelText, String rightLabelText, Typeface face) {
		checked = flag;
		leftLabel.setText(leftLabelText);
		rightLabel.setText(rightLabelText);
		
		leftLabel.setTypeface(face);
		rightLabel.setTypeface(face);
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(onColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		
		// The track runs from (5, 8) to the corner that onSizeChanged insets by the same offsets.
		RectF rect = new RectF(5.0f, 8.0f, trackWidth, trackHeight);
		canvas.drawRoundRect(rect, 20 * density, 20 * density, paint);
		
		paint.setColor(thumbColor);
		paint.setStyle(Paint.Style.FILL);
		
		if( checked ) {
			// A rounded rect plus a square rect over its inner part give the thumb a flat inner
			// edge and a rounded outer edge; the unchecked branch mirrors this on the left half.
			rect = new RectF(trackWidth / 2.0f + 8.0f, 14.f, trackWidth - 6.0f, trackHeight - 6.0f);
			canvas.drawRoundRect(rect, 15 * density, 15 * density, paint);
			rect = new RectF(trackWidth / 2.0f + 8.0f, 14.f, trackWidth * 2f/3f, trackHeight-6.0f);
			canvas.drawRect(rect, paint);
			
			leftLabel.setTextColor(onColor);
			rightLabel.setTextColor(offColor);
		} else {
			rect = new RectF(12.0f, 14.f, trackWidth / 2.0f, trackHeight - 6.0f);
			canvas.drawRoundRect(rect, 15 * density, 15 * density, paint);
			rect = new RectF(trackWidth / 3f, 14.f, trackWidth/2f + 2.0f, trackHeight-6.0f);
			canvas.drawRect(rect, paint);
			
			leftLabel.setTextColor(offColor);
			rightLabel.setTextColor(onColor);
		}
		
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stores the track's far corner, inset by the same 5 and 8 pixels onDraw uses for the near
		// corner.
		trackWidth = w - 5;
		trackHeight = h - 8;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public interface 		OnSwitchChangedListener {
		void	onSwitchChanged(SPTSwitchButton switchButton);
	}
	
}
