/*
 * Draws a line chart of float samples on a dashed grid, with a dashed average line, a triangle
 * over the peak and dots on the first and last points. Samples go in through clearValues and
 * addValue, which keep the running max, sum and positive count; updateCurve then derives the axis
 * top and label steps and rebuilds the line path, and onDraw paints from that state. onSizeChanged
 * sets the rectangles and grid steps that indexToX and valueToY map through, then calls
 * updateCurve, so values_ must exist before layout.
 */
package com.jalmevio.lib.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

@SuppressLint({"DrawAllocation", "NewApi"})
public class SPTSnapChartView extends View {
	Context context = null;		// 전달된 context
	
	///////////////// 차트 데이터
	String			title_ = "Title";					// 차트 타이틀(기본)
	///////////////// 차트 크기 데이터
	RectF spareRect1, spareRect2;						// 임시 사용 rect
	float			viewWidth_ = 0.0f, viewHeight_ = 0.0f;	// view 사이즈
	
	int backgroundColor_ = 0, textColor_ = 0, gridColor_ = 0, 
		lineColor_ = 0, guideColor_ = 0;	// view colors
	Paint backgroundPaint_ = null, 				// background
		linePaint_ = null, 		// 포인트별 라인
		gridPaint_ = null,		// grid draw paint
		textPaint_ = null,		// text draw paint
		guidePaint_ = null,		// guide line paint
		highlightPaint_ = null;	// highlight paint
	RectF viewRect_, plotRect_, chartRect_;
	
	float textSize_ = 12.0f, density_ = 1.0f;
	Typeface primaryTypeface_ = null, labelTypeface_ = null;
	
	ArrayList<Float> values_ = null;
	int		mode_;
	public float	maxValue = 0;
	float	minValue = Float.MAX_VALUE, sum = 0;
	public float	average = 0;
	int		count = 1, peakIndex = 0;
	float	axisMax = 0;
	
	float padding_ = 10.0f;
	
	// A gridCount_ of 6.5 gives six grid lines, since the loops and scales truncate it to 6, while
	// onSizeChanged divides the plot by 7.5.
	float xStep_ = 10.0f, yStep_ = 10.0f, gridCount_ = 6.5f, xScale_ = 1.0f, yScale_ = 1.0f;
	
	Path linePath_, markerPath_;
	
	public SPTSnapChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// The line and highlight paints use shadow layers on non-text drawing, which appear under
		// software rendering, so the view uses a software layer from the API level that introduced
		// layer types.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
		
		initPaints();
	}
	
	private void initPaints() {
		density_ = context.getResources().getDisplayMetrics().density;
		// Overrides the field default of 12; the text paint multiplies this by density.
		textSize_ = 10;
		
		viewRect_ = new RectF();
		plotRect_ = new RectF();
		chartRect_ = new RectF();
		spareRect1 = new RectF();
		spareRect2 = new RectF();
		
		backgroundColor_ = Color.argb(0, 192, 192, 192);
		
		lineColor_ = Color.argb(255, 252, 76, 2);
		gridColor_ = Color.argb(255, 255, 255, 255);
		textColor_ = Color.argb(255, 255, 255, 255);
		guideColor_ = Color.argb(255, 255, 192, 0);
		
		backgroundPaint_ = new Paint();
		backgroundPaint_.setAntiAlias(true);
		backgroundPaint_.setDither(true);
		backgroundPaint_.setColor(backgroundColor_);

		linePaint_ = new Paint();
		linePaint_.setAntiAlias(true);
		linePaint_.setDither(true);
		linePaint_.setColor(lineColor_);
		linePaint_.setStyle(Paint.Style.STROKE);
		linePaint_.setStrokeWidth(density_ * 1.f);
		linePaint_.setShadowLayer(3.0f, 1.0f, 2.0f, Color.GRAY);
		
		linePaint_.setPathEffect(new CornerPathEffect(5f));
		
		guidePaint_ = new Paint();
		guidePaint_.setAntiAlias(true);
		guidePaint_.setDither(true);
		guidePaint_.setColor(guideColor_);
		guidePaint_.setStrokeWidth(density_ * 1.f);
		
		guidePaint_.setPathEffect(new DashPathEffect(new float[]{20f,20f,20f,20f}, 0f));
		
		highlightPaint_ = new Paint();
		highlightPaint_.setAntiAlias(true);
		highlightPaint_.setDither(true);
		highlightPaint_.setColor(lineColor_);
		highlightPaint_.setShadowLayer(3.0f, 1.0f, 2.0f, Color.GRAY);

		gridPaint_ = new Paint();
		gridPaint_.setAntiAlias(true);
		gridPaint_.setDither(true);
		gridPaint_.setColor(gridColor_);
		gridPaint_.setStyle(Paint.Style.STROKE);
		gridPaint_.setStrokeWidth(density_ * 1.f);
		
		gridPaint_.setPathEffect(new DashPathEffect(new float[]{5f,5f,5f,5f}, 0f));

		textPaint_ = new Paint();
		textPaint_.setAntiAlias(true);
		textPaint_.setDither(true);
		textPaint_.setSubpixelText(true);
		textPaint_.setColor(textColor_);
		// labelTypeface_ is still null here, so labels use the default typeface until configure
		// sets one.
		textPaint_.setTypeface(labelTypeface_);
		textPaint_.setTextSize(textSize_ * density_);
		
		linePath_ = new Path();
		markerPath_ = new Path();
	}
	
	public void updateCurve() 
	{
		// Axis top leaves 20% headroom plus one unit above the truncated max: maxValue 47.8 gives
		// 47 * 1.2 + 1 = 57.4.
		axisMax = (int)maxValue * 1.2f + 1.0f;
		
		linePath_.reset();
		// With three or fewer samples no path is built and the scales and average are zeroed,
		// which also hides the labels, guide and markers in onDraw.
		if( values_.size() > 3 ) {
			// Integer division: 60 samples over 6 grid lines gives an x label step of 10, while
			// the y step stays a float, 57.4 / 6 ≈ 9.57.
			xScale_ = values_.size() / (int)gridCount_;
			yScale_ = axisMax / (int)gridCount_;
			if (count > 0) {
				// Divides the sum of all samples by count, which addValue raises only for positive
				// samples.
				average = sum / count;
			}
			
	        linePath_.moveTo(chartRect_.left, valueToY(values_.get(0)));
	        
	        for (int n=1 ; n<values_.size() ; n++) {
	        	linePath_.lineTo(indexToX(n), valueToY(values_.get(n)));
	        }
		} else {
			xScale_ = 0;
			yScale_ = 0;
			average = 0;
		}

        invalidate();
	}
	
	public void addValue(float value) 
	{
		// peakIndex is one-based: the sample about to be appended lands at index size(), so onDraw
		// reads it at peakIndex - 1. Only a strictly greater value moves it, so ties keep the
		// earliest peak.
		if( value > maxValue) {
			maxValue = value;
			peakIndex = values_.size() + 1;
		}
		if( value > 0 ) {
			count++;
		}

		sum += value;
		values_.add(Float.valueOf(value));
	}
	
	// Runs after construction, when textPaint_ already exists, so the label typeface is pushed
	// into it here; mode_ and primaryTypeface_ are only stored.
	public void configure(int mode, Typeface primaryTypeface, Typeface labelTypeface, String title) 
	{
		this.mode_ = mode;
		this.primaryTypeface_ = primaryTypeface;
		this.labelTypeface_ = labelTypeface;
		
		this.title_ = title;
		textPaint_.setTypeface(labelTypeface_);
	}
	
	public float indexToX(float index) {
		// Spreads samples over the plot width minus one and a half grid steps, one dp right of the
		// chart's left edge: with left 96, density 2, plot width 720, xStep 96 and 60 samples,
		// index 30 maps to 96 + 2 + 30 * 576 / 60 = 386.
		float ret = chartRect_.left + (1.0f * density_) + index * (plotRect_.width() - (xStep_ * 1.5f)) / values_.size();
		
		if( ret < 0 ) ret = 0;
		return ret;
	}
	
	public void loadDemoData() {
		float	value, delta;
		
		// The start value is a random tenth from 0 to 49.9; each step then adds a random tenth
		// from -2.5 to 2.4 and floors at zero.
		value = ((int)(Math.random()*500))/10.0f;
		// Creates or empties values_ and resets the totals before any addValue call.
		clearValues();
		title_ = "Demo Datas";
		
		for( int n=0 ; n<60 ; n++ ) {
			delta = ((int)(Math.random()*50))/10.0f - 2.5f;
			value += delta;
			if( value < 0 ) value = 0;
			
			addValue(value);
		}

		updateCurve();
	}
	
	public float valueToY(float value) {
		// Maps 0 to the chart bottom and axisMax to half a y step below the chart top: with bottom
		// 600, height 540, yStep 80 and axisMax 57.4, value 28.7 gives 600 - 28.7 * 500 / 57.4 =
		// 350.
		float ret = chartRect_.bottom - value * (chartRect_.height() - (yStep_/2.0f)) / axisMax;
		if( ret < 0 ) ret = 0;
		return ret;
	}

	public void clearValues() {
		// This is the only place values_ is allocated, so it must run before addValue, updateCurve
		// or the first layout.
		if( values_ == null ) values_ = new ArrayList<Float>();
		else values_.clear();
		
		sum = 0f;
		average = 0f;
		maxValue = 0f;
		count = 0;
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor_);
		// Forces anti-aliasing and bitmap filtering on every paint drawn this frame.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		//// 차트 외곽을 그린다. draw plot
		canvas.drawLine(plotRect_.left, chartRect_.bottom, plotRect_.right, chartRect_.bottom, textPaint_);
		////// draw grid lines
		for( int i=1 ; i<(int)gridCount_+1 ; i++ ) {
			// draw horizontal line
			canvas.drawLine(chartRect_.left, 
							chartRect_.bottom - i * yStep_,
							chartRect_.right, 
							chartRect_.bottom - i * yStep_,
							gridPaint_);
			// draw vertical line
			canvas.drawLine(chartRect_.left + i*xStep_, chartRect_.top + yStep_*0.5f, 
					chartRect_.left + i*xStep_, chartRect_.bottom,
					gridPaint_);

			// draw vertical tick line						
			canvas.drawLine(chartRect_.left + i*xStep_, chartRect_.bottom, chartRect_.left + i*xStep_, chartRect_.bottom + density_*10.f, textPaint_);
			
			// Four minor ticks, half the major tick length, split the interval left of each major
			// tick into fifths.
			for( int t=1 ; t<5 ; t++ ) {
				canvas.drawLine(chartRect_.left + (i-1)*xStep_ + t * (xStep_/5.f) , chartRect_.bottom, 
					chartRect_.left + (i-1)*xStep_ + t * (xStep_/5.f) , chartRect_.bottom + density_*5.f,
					textPaint_);
			}
			
			// draw texts
			if (xScale_ > 0) {
				// Labels are the grid index times the sample step on x and times the value step on
				// y.
				canvas.drawText(String.format("%.01f", i * xScale_), 
						chartRect_.left + i*xStep_ - (textSize_*density_), chartRect_.bottom - textPaint_.ascent() + 15 * density_, 
						textPaint_);
				
				canvas.drawText(String.format("%.01f", i * yScale_), 
						chartRect_.left - xStep_*0.8f, chartRect_.bottom - i * yStep_ - textPaint_.ascent()/2.5f,
						textPaint_);
			}
			
			canvas.drawText(title_, 
					chartRect_.left - xStep_*0.8f, chartRect_.top - textPaint_.ascent()/1.5f,
					textPaint_);
			
			canvas.drawText("time",
						chartRect_.left - xStep_*0.8f, chartRect_.bottom - textPaint_.ascent() + 15 * density_, 
						textPaint_);
		}
		
		// Three minor ticks continue into the space past the sixth grid line that the 6.5 grid
		// count leaves.
		for( int n=1 ; n<4 ; n++ ) {
			canvas.drawLine(chartRect_.left + (int)gridCount_*xStep_ + n * (xStep_/5.f) , chartRect_.bottom, 
					chartRect_.left + (int)gridCount_*xStep_ + n * (xStep_/5.f) , chartRect_.bottom + density_*5.f,
					textPaint_);
		}

		///// draw guide
		//평균선 그리기
		if (average > 0) {
			float lineAverage = valueToY(average);
			canvas.drawLine(chartRect_.left, 
							lineAverage,
							chartRect_.right, 
							lineAverage,
							guidePaint_);		
			
			
			///// draw line
			canvas.drawPath(linePath_, linePaint_);
			
			float x, y;
			////// draw mark
			x = indexToX(peakIndex - 1);
			y = valueToY(values_.get(peakIndex - 1)) - 5 * density_;
			
			markerPath_.reset();
			// The triangle points down at the peak: its tip is 5dp above the sample, its base 10dp
			// higher and 20dp wide.
			markerPath_.moveTo(x, y);
			markerPath_.lineTo(x + 10 * density_, y - 10 * density_);
			markerPath_.lineTo(x - 10 * density_, y - 10 * density_);
			markerPath_.close();
			
			canvas.drawPath(markerPath_, highlightPaint_);
			
			///// draw first point
			canvas.drawCircle(indexToX(0), valueToY(values_.get(0)), 5 * density_, highlightPaint_);
		
			///// draw last point
			canvas.drawCircle(indexToX(values_.size()-1), 
					valueToY(values_.get(values_.size()-1)), 
					5 * density_, highlightPaint_);
		}		
		
		super.onDraw(canvas);
	}

	@Override 
	protected void onSizeChanged (int w, int h, int oldw, int oldh) { 
		viewHeight_ = h;
		viewWidth_ = w;
		
		viewRect_.set(0, 0, viewWidth_, viewHeight_);
		plotRect_.set(viewRect_.left + padding_ * density_, 
					  viewRect_.top + padding_ * density_, 
					  viewRect_.right - padding_ * density_, 
					  viewRect_.bottom - padding_ * density_ );
		
		// With a 720px plot, each step is 720 / 7.5 = 96px.
		xStep_ = plotRect_.width() / (gridCount_+1.f);
		yStep_ = plotRect_.height() / (gridCount_+1.f);

		// chartRect_ starts one x step from the view's left edge rather than from plotRect_.left,
		// and stops one y step above the plot bottom to leave room for ticks and x labels.
		chartRect_.set(xStep_, plotRect_.top, plotRect_.right, plotRect_.bottom - yStep_);
		
		// Rebuilds the path for the new geometry, which reads values_.
		updateCurve();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
