/*
 * Builds a titled dialog that lists strings as tappable 50 dp rows inside a scroll view and shows
 * the row at defaultIndex in a separate text color. Each constructor fills itemContainer through
 * addItem, keeping itemViews in the same order as items. SelectItemClickListener later matches a
 * tapped row against itemViews to report its index. A delayed 0xff00 message lets ScrollHandler
 * scroll to defaultIndex, using the same 50 dp row height that addItem gives each row.
 */
package com.jalmevio.lib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The lint suppression covers the toUpperCase call on the title, which is made without a locale.
 */
@SuppressLint("DefaultLocale")
public class SelectDialog extends Dialog {
	//**************************************************************************************************************************
	public interface OnItemClickListener{
		/**
		 * id carries the requestCode given at construction, and item is the tapped row's position
		 * in items.
		 */
		void onClick(int id, int item, SelectDialog dlg);
	}
	//**************************************************************************************************************************
	public Context context = null;
	public SelectDialog self = null;
	public int requestCode = -1;
	public OnItemClickListener listener = null;
	public ArrayList<String> items = null;
	/**
	 * Row to mark and scroll to; the initial -1 matches no row in addItem.
	 */
	public int defaultIndex = -1;
	public boolean initialized = false;

	ImageView spareImage = null;
	ImageView closeButton = null;
	TextView titleView = null;
	LinearLayout itemContainer = null;
	ScrollView scrollView = null;
	/**
	 * Holds each row in the order it was added, so a row's index here is its index in items.
	 */
	ArrayList<LinearLayout> itemViews = null;

	float density = 1.0f;

	Typeface typeface = null;
	Typeface selectedTypeface = null;
	float textSize = 10.0f;

	/**
	 * One listener is shared by every row; it tells rows apart by looking them up in itemViews.
	 */
	private View.OnClickListener itemClickListener = new SelectItemClickListener(this);
	Handler scrollHandler = new ScrollHandler(this);

	//**************************************************************************************************************************
	public SelectDialog(Context ctx, int id, OnItemClickListener l, ArrayList<String> itemList, String ttl, int defIndex, Typeface font) {
		super(ctx, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_select);
		self = this;
		context = ctx;
		requestCode = id;
		items = itemList;
		itemViews = new ArrayList<LinearLayout>();
		listener = l;
		defaultIndex = defIndex;
		typeface = font;

		density = context.getResources().getDisplayMetrics().density;

		closeButton = (ImageView)findViewById(ViewIds.btnDialogClose);
		titleView = (TextView)findViewById(ViewIds.textDialogTitle);
		titleView.setTypeface(typeface);
		// Calling toUpperCase on ttl means a null title throws here.
		titleView.setText(ttl.toUpperCase());

		// This constructor closes through SelectCloseClickListener, while the longer one uses
		// SelectCancelClickListener.
		closeButton.setOnClickListener(new SelectCloseClickListener(this));

		scrollView = (ScrollView)findViewById(ViewIds.scrollViewMain);
		itemContainer =(LinearLayout)findViewById(ViewIds.layerMain);
		// Clears whatever the layout placed in the container, so only rows from items appear and
		// itemViews indexes match the child order.
		itemContainer.removeAllViews();

		// A null list leaves the dialog with no rows; addItem can still add them later.
		if(items != null){
			for(int n=0; n<items.size(); n++){
				addItem(items.get(n));
			}
		}

		// Scrolling is deferred 100 ms through the handler instead of being done here;
		// ScrollHandler then scrolls by defaultIndex rows of 50 dp.
		scrollHandler.sendEmptyMessageDelayed(0xff00, 100);
	}
	//**************************************************************************************************************************
	public SelectDialog(Context ctx, int id, OnItemClickListener l, ArrayList<String> itemList, String ttl, int defIndex, Typeface font, Typeface selFont, float selSize) {
		super(ctx, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_select);
		self = this;
		context = ctx;
		requestCode = id;
		items = itemList;
		itemViews = new ArrayList<LinearLayout>();
		listener = l;
		defaultIndex = defIndex;
		typeface = font;
		// When it is non-null, selectedTypeface replaces typeface for every row's text in addItem,
		// while the title keeps typeface.
		selectedTypeface = selFont;
		textSize = selSize;

		density = context.getResources().getDisplayMetrics().density;

		closeButton = (ImageView)findViewById(ViewIds.btnDialogClose);
		titleView = (TextView)findViewById(ViewIds.textDialogTitle);
		titleView.setTypeface(typeface);
		titleView.setText(ttl.toUpperCase());

		closeButton.setOnClickListener(new SelectCancelClickListener(this));

		scrollView = (ScrollView)findViewById(ViewIds.scrollViewMain);
		itemContainer =(LinearLayout)findViewById(ViewIds.layerMain);
		itemContainer.removeAllViews();

		if(items != null){
			for(int n=0; n<items.size(); n++){
				addItem(items.get(n));
			}
		}

		scrollHandler.sendEmptyMessageDelayed(0xff00, 100);
	}
	//**************************************************************************************************************************
	public void addItem(String it){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(50.0f*density));
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setBackgroundResource(DrawableIds.spt_dialog_select_list_btn);
		itemView.setClickable(true);
		itemView.setOnClickListener(itemClickListener);
		itemContainer.addView(itemView, param);

		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				((int)(50.0f*density)) - 1);

		TextView cellView = new TextView(context);
		cellView.setGravity(Gravity.CENTER);
		cellView.setTypeface(selectedTypeface != null ? selectedTypeface : typeface);
		cellView.setText(it);

		// the item being added at the default index is shown in the "selected" color
		if(defaultIndex == itemViews.size()){
			cellView.setTextColor(context.getResources().getColor(ColorIds.spt_dialog_item_text_select));
		}else{
			cellView.setTextColor(context.getResources().getColor(ColorIds.spt_dialog_item_text));
		}
		cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

		itemView.addView(cellView, param);

		param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(1.0f*density));

		View lineView = new View(context);
		lineView.setBackgroundResource(ColorIds.spt_dialog_item_line);
		itemView.addView(lineView, param);

		// Recording the row last keeps the size check above equal to this row's index.
		itemViews.add(itemView);
	}
	//**************************************************************************************************************************
}
