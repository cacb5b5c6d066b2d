/*
 * Shows the digits 0 to 9 as an endlessly repeating vertical wheel. NumberAdapter reports
 * Integer.MAX_VALUE rows and maps each position onto numbers by position modulo the list size, so
 * scrolling never reaches an end. setValue jumps to a position far inside that range so the wheel
 * can turn both ways, and onDraw paints a translucent band behind the middle row. On touch-up the
 * row under that band becomes currentIndex, which getCurrentValue returns. Row height, band
 * position and the centre arithmetic all come from visibleCount and centerOffset, so
 * setVisibleCount should be called before setValue.
 */
package com.jalmevio.lib.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class NumberListView extends ListView {
	Context context = null;
	public BaseAdapter adapter = null;
	public ArrayList<Integer> numbers = null;
	NumberListView listView = null;
	Typeface typeface = null;
	public float density = 1.0f;
	public int textSize = 20;
	public int visibleCount = 3;
	/**
	 * Computed from the initial visibleCount declared just above, 3 / 2 = 1; after that,
	 * setVisibleCount keeps the two in step.
	 */
	public int centerOffset = visibleCount / 2;
	/**
	 * Index into numbers, not a list position; setValue stores -1 here when the value is not in
	 * numbers.
	 */
	public int currentIndex = 0;
	public String label = "";

	//***********************************************************************************************************************************************
	public NumberListView(Context ctx, AttributeSet set) {
		super(ctx, set);
		context = ctx;
		listView = this;
		density = context.getResources().getDisplayMetrics().density;
		numbers = new ArrayList<Integer>();

		// The wheel cycles over this list in order, so its size is the period of the repeat.
		numbers.add(0);
		numbers.add(1);
		numbers.add(2);
		numbers.add(3);
		numbers.add(4);
		numbers.add(5);
		numbers.add(6);
		numbers.add(7);
		numbers.add(8);
		numbers.add(9);

		adapter = new NumberAdapter(context);

		setAdapter(adapter);
		setSmoothScrollbarEnabled(true);
		setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		setDividerHeight(0);
		// Runs with the default visibleCount of 3, so the wheel starts with 0 in the middle row.
		setValue(0);
	}
	//***********************************************************************************************************************************************
	public String getCurrentValue(){
		return String.valueOf(numbers.get(currentIndex));
	}
	//***********************************************************************************************************************************************
	public void setValue(int value){
		// With ten numbers and centerOffset 1, setValue(7) selects position 20000 + 7 - 1 = 20006
		// as the top row. The middle row is then 20007, which the adapter shows as 20007 % 10 = 7.
		currentIndex = numbers.indexOf(value);
		// jump deep into the virtually endless list so it can scroll both ways
		setSelection((numbers.size()*2000)+currentIndex-centerOffset);
	}
	//***********************************************************************************************************************************************
	public void setTypeface(Typeface pTypeface){
		typeface = pTypeface;
	}
	//***********************************************************************************************************************************************
	public void setTextSize(int pTextSize){
		textSize = pTextSize;
	}
	//***********************************************************************************************************************************************
	public void setVisibleCount(int pCount){
		visibleCount = pCount;
		// Integer division: 3 visible rows give offset 1 and 5 give 2, which is the middle row for
		// odd counts.
		centerOffset = visibleCount / 2;
	}
	//***********************************************************************************************************************************************
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Splits the view into visibleCount equal rows, the same height getView gives each list
		// row; with a height of 300 and 3 rows the band spans y 101 to 201.
		int cellHeight = listView.getHeight() / visibleCount;
		Paint paint = new Paint();
		paint.setColor(Color.argb(80, 216, 218, 224));
		paint.setStyle(Paint.Style.FILL);

		canvas.drawRect(new Rect(0, (centerOffset*cellHeight)+1, listView.getWidth(), ((centerOffset+1)*cellHeight)+1), paint);

		// Drawing the band before super.onDraw puts it beneath the row views, which the list draws
		// over it.
		super.onDraw(canvas);
	}
	//***********************************************************************************************************************************************
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Redraws so the band follows the new row height.
		invalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	//***********************************************************************************************************************************************
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			int visibleIndex = getFirstVisiblePosition();
			// The row under the band is the first visible one plus centerOffset; the modulo turns
			// that list position into an index into numbers.
			int selectedIndex = (visibleIndex + centerOffset) % numbers.size();

			smoothScrollToPosition(visibleIndex);
			currentIndex = selectedIndex;
			break;
		// Down and up are consumed here without reaching ListView; every other action, such as
		// move, falls through to the list's own scrolling.
		case MotionEvent.ACTION_DOWN:
			break;
		default:
			return super.onTouchEvent(ev);
		}
		return true;
	}
	//***********************************************************************************************************************************************
	class ViewHolder{
		TextView textView = null;
	}
	//***********************************************************************************************************************************************
	class NumberAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private Context context = null;

		//*******************************************************************************************************************************************
		public NumberAdapter(Context ctx) {
			context = ctx;
			inflater = LayoutInflater.from(context);
		}
		//*******************************************************************************************************************************************
		@Override
		public int getCount() {
			// The count is Integer.MAX_VALUE no matter how many numbers there are, which is what
			// makes the list appear endless.
			if(numbers != null)
				return Integer.MAX_VALUE;
			else
				return 0;
		}
		//*******************************************************************************************************************************************
		@Override
		public Object getItem(int position) {
			return position;
		}
		//*******************************************************************************************************************************************
		@Override
		public long getItemId(int position) {
			return position;
		}
		//*******************************************************************************************************************************************
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;

			// Font, size and padding are set only when a row is first inflated, and recycled rows
			// keep them, so setTypeface or setTextSize only affect rows inflated after the call.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(LayoutIds.spt_num_list_view_item_cell, null);
				holder.textView = (TextView)view.findViewById(ViewIds.textInfo);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				holder.textView.setTypeface(typeface);
				holder.textView.setPadding(0, 0, 0, 0);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}

			// Each row gets a visibleCount share of the list height, so exactly visibleCount rows
			// fill the view and line up with the band drawn in onDraw.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					listView.getHeight() / visibleCount);
			view.setLayoutParams(param);
			// position % size wraps the endless positions back onto numbers: position 20007 with
			// ten numbers shows 7.
			holder.textView.setText(String.format("%d", numbers.get(position%numbers.size())));
			return view;
		}
	}
}
