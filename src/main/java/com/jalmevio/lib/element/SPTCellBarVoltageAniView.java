/*
 * Draws cellCount side-by-side vertical bars whose heights step toward per-cell target values on
 * each draw, giving an animated voltage chart. While running is true, scheduleFrame posts message
 * 240 to animHandler 50 ms ahead and invalidates. onDraw then calls drawCells, which moves
 * displayValues toward targetValues and colors each bar from its target. layoutCells rebuilds both
 * value lists and the bar geometry on every configure or size change, so setValues must come after
 * those calls for its values to last. Touches mark the pressed cell with a grey backdrop and are
 * passed on to listener and to a GestureDetector.
 */
package com.jalmevio.lib.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SPTCellBarVoltageAniView extends View {
	//**************************************************************************************************************************************************
	public OnCellActionListener listener = null;
	//**************************************************************************************************************************************************
	public int argbColor(int alpha, int r, int g, int b){
		return Color.argb(alpha, r, g, b);
	}
	//**************************************************************************************************************************************************
	public float viewWidth = 0;
	public float viewHeight = 0;
	public float minValue = 0;
	public float maxValue = 4.5f;
	/**
	 * Overwritten by configure in the constructor, which sets warnValue to 3.6 and highValue to
	 * 4.2.
	 */
	public float warnValue = 2.8f;
	public float highValue = 4.2f;
	public int cellCount = 20;
	public RectF fullRect = null;
	public RectF barRect = null;
	public RectF cellRect = null;
	/**
	 * Horizontal step from one cell's left edge to the next, gap included; layoutCells recomputes
	 * it from the view width.
	 */
	public float cellWidth = 10;
	public float cellGap = 2.0f;
	public float scale = 0.0f;
	public float baseline = 0;
	public float padding = 5;
	public float density = 1.0f;
	public Paint backgroundPaint = null;
	public Paint normalPaint = null;
	public Paint dangerPaint = null;
	public Paint highPaint = null;
	public Paint borderPaint = null;
	public Paint highlightPaint = null;

	/**
	 * targetValues holds the values set through setValues and displayValues the heights currently
	 * drawn; after layoutCells both have exactly cellCount entries.
	 */
	public ArrayList<Float> targetValues = null;
	public ArrayList<Float> displayValues = null;

	public boolean running = false;
	/**
	 * Set true in drawCells once any cell reaches its target.
	 */
	public boolean converged = false;

	//**************************************************************************************************************************************************
	GestureDetector gestureDetector = null;
	boolean pressed = false;
	/**
	 * Last action seen, so onTouchEvent reacts only when the action changes.
	 */
	int lastAction = -1;
	public int selectedCell = -1;
	/**
	 * Setting bit n paints a red full-height backdrop behind cell n; only 64 bits exist, so cells
	 * past the 64th are never marked.
	 */
	public long highlightMask = 0;
	public int frameCount = 0;
	public int lastCell = 0;
	//**************************************************************************************************************************************************
	Handler animHandler = new CellBarAnimHandler(this);
	//**************************************************************************************************************************************************
	void scheduleFrame(){
		if(running){
			// onDetachedFromWindow removes messages by this same code 240, so the two must match.
			animHandler.sendEmptyMessageDelayed(240, 50);
		}
		invalidate();
	}
	//**************************************************************************************************************************************************
	public void selectCell(float offset){
		// Truncating division maps an x position to a cell: x 45 with cellWidth 20.2 gives cell 2.
		// A touch in the gap after a cell counts as that cell, and an x past the last cell gives
		// an index no bar matches.
		selectedCell = (int)(offset / cellWidth);
	}
	//**************************************************************************************************************************************************
	GestureDetector.OnGestureListener gestureListener = new CellBarGestureListener(this);
	//**************************************************************************************************************************************************
	public SPTCellBarVoltageAniView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initPaints runs first because it reads density and creates the rects that layoutCells
		// and drawCells use.
		initPaints();
		configure(20, 0, 4.5f, 4.2f, 3.6f);
		running = true;
		scheduleFrame();
		gestureDetector = new GestureDetector(context, gestureListener);
	}
	//**************************************************************************************************************************************************
	public void configure(int count, float minVal, float maxVal, float hiVal, float loVal){
		cellCount = count;
		minValue = minVal;
		maxValue = maxVal;
		highValue = hiVal;
		warnValue = loVal;
		// Rebuilding here discards any values set earlier through setValues.
		layoutCells();
	}
	//**************************************************************************************************************************************************
	public void setValues(float[] values){
		// Reads exactly cellCount entries, so values needs at least that many; the targets change
		// at once and the bars then move toward them over later draws.
		for(int n=0; n<cellCount; n++){
			targetValues.set(n, values[n]);
		}
		invalidate();
	}
	//**************************************************************************************************************************************************
	void drawCells(Canvas canvas){
		float height = 0;
		float value = 0;
		// one bit per cell, lowest bit for the first cell
		long highlightBit = 0x01;

		for(int n=0; n<cellCount; n++){
			value = targetValues.get(n);
			height = displayValues.get(n);
			// move the shown value a step toward the target each frame
			if(height < value - 0.2){
				height += 0.1f;
			}else if(height > value + 0.2){
				height -= 0.1f;
			}else{
				height = value;
				converged = true;
			}

			// Stored before clamping, so the clamps below affect only the drawn bar, not the
			// animation state.
			displayValues.set(n, height);

			if(height > maxValue)
				height = maxValue;

			// A value at or below minValue is drawn as a sliver 0.1 * density above it so the bar
			// stays visible.
			if(height <= minValue)
				height = minValue + (0.1f*density);

			// The bar top is measured up from barRect's bottom: with a 100 px bar and a scale of
			// 4.5, a height of 2.25 reaches 50 px up.
			float barTop = barRect.top+barRect.height() - ((height*barRect.height())/scale);

			// Backdrops are drawn before the bar so the bar sits on top of them.
			if((highlightMask & highlightBit) > 0){
				cellRect.set(
						n*cellWidth,
						barRect.top,
						((n+1)*cellWidth) - (cellGap * density),
						barRect.bottom);
				canvas.drawRect(cellRect, dangerPaint);
			}
			highlightBit <<= 1;

			if(pressed && (selectedCell == n)){
				cellRect.set(
						n*cellWidth,
						barRect.top,
						((n+1)*cellWidth) - (cellGap * density),
						barRect.bottom);
				canvas.drawRect(cellRect, highlightPaint);
			}

			cellRect.set(
					n*cellWidth,
					barTop,
					((n+1)*cellWidth) - (cellGap * density),
					barRect.bottom);
			// Color follows the target value rather than the animated height: above highValue dark
			// green, below warnValue red, otherwise green.
			if(value > highValue){
				canvas.drawRect(cellRect, highPaint);
			}else if(value < warnValue){
				canvas.drawRect(cellRect, dangerPaint);
			}else{
				canvas.drawRect(cellRect, normalPaint);
			}
		}
	}
	//**************************************************************************************************************************************************
	public void initPaints(){
		density = getResources().getDisplayMetrics().density;

		fullRect = new RectF();
		barRect = new RectF();
		cellRect = new RectF();

		backgroundPaint = new Paint();
		backgroundPaint.setDither(true);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(getResources().getColor(android.R.color.transparent));

		normalPaint = new Paint();
		normalPaint.setDither(true);
		normalPaint.setAntiAlias(true);
		normalPaint.setColor(argbColor(255, 24, 197, 20));
		normalPaint.setStyle(Paint.Style.FILL);

		dangerPaint = new Paint();
		dangerPaint.setDither(true);
		dangerPaint.setAntiAlias(true);
		dangerPaint.setColor(argbColor(255, 255, 0, 0));
		dangerPaint.setStyle(Paint.Style.FILL);

		highPaint = new Paint();
		highPaint.setDither(true);
		highPaint.setAntiAlias(true);
		highPaint.setColor(argbColor(255, 19, 142, 16));
		highPaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint();
		borderPaint.setDither(true);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(argbColor(255, 0, 0, 0));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2.0f*density);

		highlightPaint = new Paint();
		highlightPaint.setDither(true);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(argbColor(255, 192, 192, 192));
		highlightPaint.setStyle(Paint.Style.FILL);
	}
	//**************************************************************************************************************************************************
	public void layoutCells(){
		targetValues = new ArrayList<Float>();
		displayValues = new ArrayList<Float>();

		for(int n=0; n<cellCount; n++){
			targetValues.add(0.0f);
			displayValues.add(0.0f);
		}

		// Before the first size change viewWidth is 0, so only the value lists are rebuilt and the
		// geometry and scale keep their old values.
		if(viewWidth > 0){
			fullRect.set(0, 0, viewWidth, viewHeight);
			barRect.set(0, padding * density, viewWidth, viewHeight-(padding * density));
			// Adding one gap before dividing pushes the last cell's trailing gap past the right
			// edge: width 400, gap 2 and density 2 give (400 + 4) / 20 = 20.2, and cell 19 ends at
			// 20 * 20.2 - 4 = 400.
			cellWidth = (barRect.width() + (cellGap * density)) / cellCount;
			scale = maxValue - minValue;
			invalidate();
		}
	}
	//**************************************************************************************************************************************************
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(fullRect, backgroundPaint);
		drawCells(canvas);
		super.onDraw(canvas);
	}
	//**************************************************************************************************************************************************
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		layoutCells();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	//**************************************************************************************************************************************************
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the frames again when the view comes back after a detach.
		if(!running){
			running = true;
			scheduleFrame();
		}
	}
	//**************************************************************************************************************************************************
	@Override
	protected void onDetachedFromWindow() {
		// Stops the frames, so the handler no longer holds the view once its screen is closed.
		running = false;
		animHandler.removeMessages(240);
		super.onDetachedFromWindow();
	}
	//**************************************************************************************************************************************************
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a change of action is handled, so a stream of move events does not redraw on every
		// event; any action other than down or up, cancel included, leaves pressed unchanged.
		if(lastAction != ev.getAction()){
			lastAction = ev.getAction();
			switch(lastAction){
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				selectCell(ev.getX());
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				break;
			default:
				break;
			}
			invalidate();
		}
		// The listener sees every event before the gesture detector decides the return value.
		if(listener !=null){
			listener.onViewTouch(ev);
		}
		return gestureDetector.onTouchEvent(ev);
	}
	//**************************************************************************************************************************************************
	public interface OnCellActionListener{
		void onViewTouch(MotionEvent ev);
		void onCellClick(int index);
		void onCellLongClick();
	}
	//**************************************************************************************************************************************************
}
