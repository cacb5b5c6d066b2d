/*
 * Draws a 270-degree ring gauge with a grey track and a coloured progress arc that starts at the
 * lower left and runs clockwise. It adds round markers for the start, end, current value and peak,
 * and puts the value with its unit in the middle of the ring. The constructor sets colours, paints
 * and a default range. onSizeChanged derives the ring, marker and text boxes from the view size,
 * while setRange and setValue turn numbers into angles and marker points that onDraw reads.
 * setValue caches marker coordinates from ringBounds, so onSizeChanged calls it again after
 * resizing. Touches go to an optional listener and then to a gesture detector.
 */
package com.jalmevio.lib.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("DrawAllocation")
public class SPTCryBallView extends View {
	
	/**
	 * Callbacks for the host; onCryTouch receives every event passed to onTouchEvent, before the
	 * gesture detector sees it.
	 */
	public interface CryTouchListener {
		void onCryTouch(MotionEvent event);
		void onCryLongClick();
	}

	public CryTouchListener touchListener = null;

	public String 			unit 			= "";
	public float			max				= 100.0f;
	public float			min				= 0.0f;
	public float			value			= 0.0f;
	public float			warningValue	= 0.0f;
	public float			width			= 0.0f;
	public float			height			= 0.0f;
	public float			centerX			= 0.0f;
	public float			centerY			= 0.0f;
	/**
	 * One tenth of the smaller of centerX and centerY; the coloured band is twice this wide and
	 * every marker is centred on the band's midline.
	 */
	public float			markerRadius	= 0.0f;
	/**
	 * Both angles use the same scale, 0 degrees at min and 270 degrees at max, measured from the
	 * gauge start.
	 */
	public float			sweepAngle		= 0.0f;
	public float			warningAngle	= 0.0f;
	public int				whiteColor		= 0;
	public int				greenColor		= 0;
	public int				greyColor		= 0;
	public int				warningColor	= 0;
	public int				alertColor		= 0;
	public int				darkGreenColor	= 0;
	public int				textColor		= 0;

	public Paint			backgroundPaint	= null;
	public Paint			progressPaint	= null;
	public Paint			trackPaint		= null;
	public Paint			warningPaint	= null;
	public Paint			highMarkerPaint	= null;
	public Paint			lowMarkerPaint	= null;
	public Paint		 	valuePaint		= null;
	public Paint			labelPaint		= null;
	public Typeface			typeface		= null;
	/**
	 * Distance added below the label centre for the number; the unit is drawn four times this far
	 * below the centre.
	 */
	public float			textOffset		= 0.0f;

	public RectF			viewBounds		= null;
	public RectF			ringBounds		= null;
	public RectF			innerBounds		= null;
	public RectF			labelBounds		= null;
	
	public float			minMarkerX		= 0.0f;
	public float			minMarkerY		= 0.0f;
	public float			maxMarkerX		= 0.0f;
	public float			maxMarkerY		= 0.0f;
	public float			valueMarkerX	= 0.0f;
	public float			valueMarkerY	= 0.0f;
	/**
	 * padding shrinks the ring and inner disc on every side; topOffset moves the gauge centre
	 * down.
	 */
	public float			padding			= 10.0f;
	public float			topOffset		= 30.0f;
	
	/**
	 * Highest value seen by setValue, which only raises it; setRange sets it directly.
	 */
	public float	peakValue				= 0.0f;
	public float	peakSweepAngle			= 0.0f;
	public float	peakMarkerX				= 0.0f;
	public float	peakMarkerY				= 0.0f;
		
	GestureDetector gestureDetector			= null;
	/**
	 * Character count of max as printed by String.valueOf, used by fitTextSizes to pick the sample
	 * number.
	 */
	public int		digits					= 2;

	/**
	 * With mode 0, values below warningValue turn the arc red and showPercent can swap in a
	 * percentage; any other mode keeps the arc green and picks the number format from displayType.
	 */
	public int		mode					= 0;
	public int		displayType				= 0;
	public boolean	inWarning				= false;
	
	boolean pressed = false;
	
	/**
	 * Nonzero makes mode 0 draw the percent of the range with percentUnit instead of the value
	 * with unit.
	 */
	int showPercent = 0;
	public String percentUnit = "%";
	
	public SPTCryBallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setClickable(true);
		
		// The gestureListener field initialiser runs right after super returns and before this
		// body, so the listener handed over here is already built.
		gestureDetector = new GestureDetector(context, gestureListener);
		
		// initColors also builds the paints and bounds and applies a default range, so every Paint
		// and RectF field is set after construction.
		initColors();
	}
	
	/**
	 * Shrinks numberPaint from size 250 one step at a time until the sample number fits rect, and does
	 * the same for unitPaint with "88.88". It then takes 15 off both and halves unitPaint's size.
	 * Returns numberPaint's font bottom, which callers use as the text offset below the centre.
	 */
	public float fitTextSizes(RectF rect, Paint numberPaint, Paint unitPaint, float centerY) {
		int testTextSize = 250;
		int maxTextSize = testTextSize;
		numberPaint.setTextSize((float)maxTextSize);
		unitPaint.setTextSize((float)maxTextSize);

		// Examples: max 100 prints "100.0" (5 chars) and gives "88.88"; 1000 prints "1000.0" and
		// gives "888.88"; 10000 gives "8888.88". Lengths outside 3 to 7 keep "888.88".
		String maxText = "888.88";
		switch (digits) {
		case 3:
		case 4:
		case 5:
			maxText = "88.88";
			break;
		case 6:
			maxText = "888.88";
			break;
		case 7:
			maxText = "8888.88";
			break;
		}
		
		Rect bounds = new Rect();
	    // The size drops before each measurement, so 249 is the first size tried, and the loop
	    // stops at the first size whose sample fits both the height and the width of rect.
	    do {
	    	maxTextSize--;
	    	numberPaint.setTextSize((float)maxTextSize);
	        numberPaint.getTextBounds(maxText, 0, maxText.length(), bounds);
	    } while (bounds.height() > rect.height() || bounds.width() > rect.width());

	    // The unit paint is always measured against "88.88", whatever digits is.
	    do {
	    	testTextSize--;
	    	unitPaint.setTextSize((float)testTextSize);
	        unitPaint.getTextBounds("88.88", 0, 5, bounds);
	    } while (bounds.height() > rect.height() || bounds.width() > rect.width());

	    // Worked example: if the number first fits at 120 and the unit at 140, the final sizes are
	    // 105 and (140 - 15) / 2 = 62.5.
	    maxTextSize -= 15;
	    testTextSize -= 15;
	    numberPaint.setTextSize((float)maxTextSize);
	    unitPaint.setTextSize((float)testTextSize / 2.0f);

	    return numberPaint.getFontMetrics().bottom;
	}
	
	public int argb(int a, int r, int g, int b) {
		return Color.argb(a, r, g, b);
	}
	
	public void initColors() {
		whiteColor		= argb(255, 255, 255, 255);
		greenColor		= argb(255, 24, 197, 20);
		greyColor		= argb(255, 216, 218, 224);
		warningColor	= argb(255, 239, 83, 80);
		alertColor 		= argb(255, 213, 0, 0);
		darkGreenColor 	= argb(255, 46, 125, 50);
		textColor		= argb(255, 104, 103, 103);
		
		// Colours must be set before initPaints, because each paint copies its colour field when
		// built. initPaints must run before setRange, which reads labelBounds and valuePaint.
		// Defaults: max 100, min 0, peak 0, warning 80, mode 0, displayType 0.
		initPaints();
		setRange(100.0f, 0.0f, 0.0f, 80.0f, 0, 0);
	}
	
	public void setValue(float value) {
		// Clamps to [min, max]; max must differ from min, since every angle divides by their
		// difference.
		if (value > max)
			this.value = max;
		else if (value < min)
			this.value = min;
		else
			this.value = value;
		
		// Example: min 0, max 100, value 50 gives a sweep of 135 degrees.
		sweepAngle = (this.value - min) / (max - min) * 270.0f;

		if (this.value > peakValue)
			peakValue = this.value; 
		
		// Compares the argument as passed, before clamping, so a value below min still counts as a
		// warning.
		inWarning = (mode == 0 && value < warningValue);
		
		peakSweepAngle = (peakValue - min) / (max - min) * 270.0f;
		// Each marker sits at ring radius minus markerRadius, at angle 135 + sweep on Android's
		// clockwise scale from three o'clock. For 50 out of 100 the angle is 270, straight above
		// the centre.
		valueMarkerX = (float)(ringBounds.centerX() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.cos(Math.toRadians(135.0f + sweepAngle)));
		valueMarkerY = (float)(ringBounds.centerY() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.sin(Math.toRadians(135.0f + sweepAngle)));
		peakMarkerX = (float)(ringBounds.centerX() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.cos(Math.toRadians(135.0f + peakSweepAngle)));
		peakMarkerY = (float)(ringBounds.centerY() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.sin(Math.toRadians(135.0f + peakSweepAngle)));

		invalidate();
	}
	
	public void setRange(float max, float min, float peakValue, float warningValue, int mode, int displayType) {
		this.max = max;
		this.min = min;
		this.warningValue = warningValue;
		this.peakValue = peakValue;
		this.mode = mode;
		this.displayType = displayType;
		
		// Example: warning 80 in a range of 0 to 100 gives 216 degrees.
		warningAngle = (this.warningValue - this.min) / (this.max - this.min) * 270.0f;
		digits = String.valueOf(max).length();
		
		// Before the first layout labelBounds is still all zero, so the text is only sized once
		// onSizeChanged has run.
		if (labelBounds.centerX() > 0.0f) {
			textOffset = fitTextSizes(labelBounds, valuePaint, labelPaint, 0.f);
		}
		// The current value restarts at the given peak, clamped to the new range, and the markers
		// are recomputed.
		setValue(this.peakValue);
	}
	
	/**
	 * Only labelPaint gets the typeface, and text sizes are kept as they are.
	 */
	public void setUnit(String unit, Typeface typeface) {
		this.unit = unit;
		labelPaint.setTypeface(typeface);
		invalidate();
	}
	

	public void initPaints() {
		
		// All four boxes start empty; onSizeChanged fills them from the view size.
		viewBounds 	= new RectF(0, 0, 0, 0);
		ringBounds 	= new RectF(0, 0, 0, 0);
		innerBounds 	= new RectF(0, 0, 0, 0);
		labelBounds 	= new RectF(0, 0, 0, 0);
		
		backgroundPaint = new Paint();
		backgroundPaint.setDither(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(whiteColor);
		
		progressPaint = new Paint();
		progressPaint.setDither(true);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(greenColor);

		trackPaint = new Paint();
		trackPaint.setDither(true);
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(greyColor);
		
		warningPaint = new Paint();
		warningPaint.setDither(true);
		warningPaint.setAntiAlias(true);
		warningPaint.setColor(warningColor);

		highMarkerPaint = new Paint();
		highMarkerPaint.setDither(true);
		highMarkerPaint.setAntiAlias(true);
		highMarkerPaint.setColor(alertColor);
		
		lowMarkerPaint = new Paint();
		lowMarkerPaint.setDither(true);
		lowMarkerPaint.setAntiAlias(true);
		lowMarkerPaint.setColor(darkGreenColor);
		

		valuePaint = new Paint();
		valuePaint.setDither(true);
		valuePaint.setAntiAlias(true);
		valuePaint.setLinearText(true);
		valuePaint.setColor(textColor);
		valuePaint.setTextSize(23.0f);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		// textOffset is overwritten by the label paint below; that value is kept until
		// fitTextSizes runs.
		textOffset = valuePaint.getFontMetrics().bottom;
		// isInEditMode is true inside a layout editor, where the asset font is not loaded.
		if (!isInEditMode())
		{
			typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Ruler-Bold.ttf");
			valuePaint.setTypeface(typeface);
		}
		
		labelPaint = new Paint();
		labelPaint.setDither(true);
		labelPaint.setAntiAlias(true);
		labelPaint.setLinearText(true);
		labelPaint.setColor(textColor);
		labelPaint.setTextSize(23.0f);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		textOffset = labelPaint.getFontMetrics().bottom;
		if (!isInEditMode())
		{
			typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Ruler-Bold.ttf");
			labelPaint.setTypeface(typeface);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each layer paints over the last: a grey disc, a coloured wedge from 135 degrees, then a
		// white inner disc that hollows both into a band. A white wedge from 45 to 135 degrees,
		// reaching 2 px past the ring bottom, then blanks the bottom quarter, leaving the
		// 270-degree gauge.
		canvas.drawRect(viewBounds, backgroundPaint);
		canvas.drawArc(ringBounds, 0.0f, 360.0f, true, trackPaint);

		// Outside mode 0 the arc is always green; in mode 0 it turns red only while inWarning
		// holds.
		if (mode != 0)
			canvas.drawArc(ringBounds, 135.0f, sweepAngle, true, progressPaint);
		else if (!inWarning) 		
			canvas.drawArc(ringBounds, 135.0f, sweepAngle, true, progressPaint);
		else
			canvas.drawArc(ringBounds, 135.0f, sweepAngle, true, warningPaint);
									
		canvas.drawArc(innerBounds, 0.0f, 360.0f, true, backgroundPaint);
		canvas.drawArc(new RectF(ringBounds.left, ringBounds.top, ringBounds.right, ringBounds.bottom + 2.0f), 45.0f, 90.0f, true, backgroundPaint);
		
		// Start cap in the progress colour, end cap grey, and the value marker 8 px larger than
		// both.
		canvas.drawCircle(minMarkerX, minMarkerY, markerRadius, progressPaint);
		canvas.drawCircle(maxMarkerX, maxMarkerY, markerRadius, trackPaint);
		canvas.drawCircle(valueMarkerX, valueMarkerY, markerRadius + 8.0f, progressPaint);
		
		String suffix = unit;

		if (mode != 0) {
			canvas.drawCircle(minMarkerX, minMarkerY, markerRadius, progressPaint);
			canvas.drawCircle(maxMarkerX, maxMarkerY, markerRadius, trackPaint);
			canvas.drawCircle(valueMarkerX, valueMarkerY, markerRadius + 8.0f, progressPaint);
			// The peak marker is red once its angle passes warningAngle and dark green otherwise.
			canvas.drawCircle(peakMarkerX, peakMarkerY, markerRadius + 8.0f, (peakSweepAngle > warningAngle) ? highMarkerPaint : lowMarkerPaint);
			// displayType 0 gives two decimals, 1 gives one, 2 gives the whole part; any other
			// value draws no number.
			if (displayType == 0)
				canvas.drawText(String.format("%.02f", value), labelBounds.centerX(), labelBounds.centerY() + textOffset , valuePaint);
			else if (displayType == 1)
				canvas.drawText(String.format("%.01f", value), labelBounds.centerX(), labelBounds.centerY() + textOffset , valuePaint);
			else if (displayType == 2)
				canvas.drawText(String.format("%2d", (int)value), labelBounds.centerX(), labelBounds.centerY() + textOffset , valuePaint);
	
		} else {
			
			if (inWarning) {
				canvas.drawCircle(minMarkerX, minMarkerY, markerRadius, warningPaint);
				canvas.drawCircle(maxMarkerX, maxMarkerY, markerRadius, trackPaint);
				canvas.drawCircle(valueMarkerX, valueMarkerY, markerRadius + 8.0f, warningPaint);
				// In warning the peak marker is always red; otherwise it is always dark green.
				canvas.drawCircle(peakMarkerX, peakMarkerY, markerRadius + 8.0f, highMarkerPaint);
			} else {							
				canvas.drawCircle(minMarkerX, minMarkerY, markerRadius, progressPaint);
				canvas.drawCircle(maxMarkerX, maxMarkerY, markerRadius, trackPaint);
				canvas.drawCircle(valueMarkerX, valueMarkerY, markerRadius + 8.0f, progressPaint);
				canvas.drawCircle(peakMarkerX, peakMarkerY, markerRadius + 8.0f, lowMarkerPaint);
			}
			
			if (showPercent != 0) {
				// Example: value 40 in a range of 0 to 200 shows 20.00; results above 100 are
				// capped at 100.
				float percent = 100 * (value - min) / (max - min);
				if (percent > 100.0f)
					percent = 100.0f;
				suffix = percentUnit;
				canvas.drawText(String.format("%.02f", percent), labelBounds.centerX(), labelBounds.centerY() + textOffset , valuePaint);
			} else {
				suffix = unit;
				canvas.drawText(String.format("%.02f", value), labelBounds.centerX(), labelBounds.centerY() + textOffset , valuePaint);
			}
		}
		
		// The unit or percent sign is drawn under the number, four text offsets below the label
		// centre.
		canvas.drawText(suffix, labelBounds.centerX(), labelBounds.centerY() + 4 * (textOffset) , labelPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The gauge uses the view height less 10 px, with its centre moved down by topOffset.
		height = h - 10;
		width = w;
		centerX = width / 2;
		centerY = height / 2 + topOffset;
		
		viewBounds.set(0, 0, width, height);

		warningAngle = (warningValue - min) / (max - min) * 270.0f;
		// Example: 400 x 410 gives height 400, centre (200, 230), markerRadius 20, ring radius 190
		// and inner radius 150, so the band is 40 px, two marker radii.
		if (centerX > centerY)
			markerRadius = centerY / 10;
		else
			markerRadius = centerX / 10;
		
		//all rings
		ringBounds.set(centerX - 10 * markerRadius + padding, centerY - 10 * markerRadius + padding, centerX + 10 * markerRadius - padding, centerY + 10 * markerRadius - padding);
		innerBounds.set(centerX -  8 * markerRadius + padding, centerY -  8 * markerRadius + padding, centerX +  8 * markerRadius - padding, centerY +  8 * markerRadius - padding);
		
		// The start marker sits at 135 degrees (lower left) and the end marker at 45 degrees
		// (lower right).
		minMarkerX    = (float) (ringBounds.centerX() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.cos(Math.toRadians(135.0f)));
		minMarkerY    = (float) (ringBounds.centerY() + (double)(ringBounds.width()/ 2.0f - markerRadius) * Math.sin(Math.toRadians(135.0f)));
		maxMarkerX    = (float) (ringBounds.centerX() + (double)(ringBounds.width()/ 2.0f - markerRadius) * Math.cos(Math.toRadians(45.0f)));
		maxMarkerY    = (float) (ringBounds.centerY() + (double)(ringBounds.width()/ 2.0f - markerRadius) * Math.sin(Math.toRadians(45.0f)));

		// The peak marker starts at the gauge start; setValue below moves it to the real peak
		// angle.
		peakMarkerX    = (float) (ringBounds.centerX() + (double)(ringBounds.width() / 2.0f - markerRadius) * Math.cos(Math.toRadians(135.0f)));
		peakMarkerY    = (float) (ringBounds.centerY() + (double)(ringBounds.width()/ 2.0f - markerRadius) * Math.sin(Math.toRadians(135.0f)));
		
		// Both axes use cosines of fixed angles. With a ring radius of 190 the box is about 218 px
		// wide and 130 px tall, centred on the ring.
		labelBounds.set((float) (ringBounds.centerX() + (double)(ringBounds.width() / 2.0f) * Math.cos(Math.toRadians(125.0f))),
		          		(float)(ringBounds.centerY() + (double)(ringBounds.width()/ 2.0f) * Math.cos(Math.toRadians(110.0f))), 
		          		(float)(ringBounds.centerX() + (double)(ringBounds.width() / 2.0f) * Math.cos(Math.toRadians(55.0f))),
		          		(float)(ringBounds.centerY() + (double)(ringBounds.width()/ 2.0f) * Math.cos(Math.toRadians(70.0f))));

		textOffset = fitTextSizes(labelBounds, valuePaint, labelPaint, 0.f);
		

		// Marker points cached by setValue still refer to the old ringBounds until this call
		// recomputes them.
		setValue(value);
		
		invalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only plain down and up match; other actions leave pressed as it is.
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				invalidate();
				break;
		}

		if (touchListener != null)				
			touchListener.onCryTouch(event);
		
		// The listener has already seen the event; the gesture detector's answer decides whether
		// later events of the gesture reach this view.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Assigned during instance initialisation, before the constructor body uses it.
	 */
	GestureDetector.OnGestureListener gestureListener = new CryBallGestureListener(this);
}
