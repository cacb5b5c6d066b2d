/*
 * Shows a titled menu of icon-and-label cells arranged in a grid with a fixed number of columns.
 * Callers add entries with addItem() and then call layoutItems(), which turns the list into rows
 * of equal-width clickable cells separated by thin gray lines. Each cell is tagged with its
 * position in the list. One shared MenuItemClickListener passes that position to the callback,
 * together with the selectedIndex given to the constructor.
 */
package com.jalmevio.lib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * GridMenuDialog displays a dialog with image buttons and text messages.
 */
@SuppressLint("DefaultLocale")
public class GridMenuDialog extends Dialog
{
	/**
	 * selectedIndex is passed through unchanged from the constructor; itemIndex is the tapped
	 * entry's position in items.
	 */
	public static interface ItemClickCallback {
		void onClick(int selectedIndex, int itemIndex, GridMenuDialog self);
	}
	
	Context context = null;
	GridMenuDialog self = null;
	Typeface typeface = null;
	
	int selectedIndex = -1;
	ArrayList<Item> items = null;
	/**
	 * scaledDensity includes the user's font scale, so row height, padding and divider width grow
	 * with larger system text as well as with screen density.
	 */
	float scaledDensity = 1;
	ItemClickCallback callback = null;
	
	TextView titleView = null;
	LinearLayout layerMain = null;
	
	/**
	 * Must be at least 1, because layoutItems() divides by it and takes remainders by it.
	 */
	int columns = 2;
	
	View.OnClickListener itemClickListener = new MenuItemClickListener(this);

	/**
	 * Create a grid menu dialog.
	 * @param context The context that built this dialog.
	 * @param callback The callback handler that captures user's input.
	 */
	public GridMenuDialog(Context context, int selectedIndex, ItemClickCallback callback, String title, Typeface typeface, int columns)
	{
		super(context, StyleIds.spt_dialog_alert_bgtr);
		setContentView(LayoutIds.spt_dialog_menu_view);

		this.context = context;
		self = this;
		this.callback = callback;
		this.typeface = typeface;
		this.selectedIndex = selectedIndex;
		items = new ArrayList<GridMenuDialog.Item>();
		scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;

		this.columns = columns;
		
		titleView = (TextView) findViewById(ViewIds.textDialogTitle);
		titleView.setTypeface(this.typeface);
		// title must be non-null; this toUpperCase() uses the device's default locale.
		titleView.setText(title.toUpperCase());

		layerMain = (LinearLayout) findViewById(ViewIds.layerMain);
	}

	/**
	 * Appends to layerMain without removing earlier views, so calling it twice duplicates the
	 * grid; add every item first.
	 */
	public void layoutItems()
	{
		LinearLayout row = null;
		LinearLayout col = null;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
		
		int index = 0;
		Item item = null;
		// Zero-based index of the last row. With 5 items and 2 columns it is (5-1)/2 = 2, giving
		// rows 0, 1 and 2; with no items the loop never runs.
		int rowCount = (items.size() - 1) / this.columns;
		int rowIndex = 0;
		
		while (index < items.size())
		{
			item = items.get(index);

			// A row starts at every multiple of columns, and index 0 always starts one, so a row
			// exists before any cell is added.
			if (index % this.columns == 0) {
				row = new LinearLayout(this.context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(80.0*scaledDensity));
				// Margins here are raw pixels, not scaled. The first row gets only a bottom
				// margin, the last row (its index equals rowCount) gets only a top margin, and the
				// others get both.
				if (rowIndex == 0) {
					lp.setMargins(0, 0, 0, 10);
				} else if (rowIndex == rowCount) {
					lp.setMargins(0, 10, 0, 0);
				} else {
					lp.setMargins(0, 10, 0, 10);
				}
				
				layerMain.addView(row, lp);
				rowIndex++;
				
				// True only when items remain beyond this row. With 5 items and 2 columns, rows
				// starting at 0 and 2 (both below 3) get a divider and the row at 4 does not.
				if (index < items.size() - this.columns) {
					// draw horizontal gray line
					View line = new View(this.context);
					line.setBackgroundResource(ColorIds.spt_gray);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(1*scaledDensity));
					layerMain.addView(line, lp);
				}
			}
			
			if (row != null) {
				// Create button
				col = new LinearLayout(this.context);
				col.setOrientation(LinearLayout.VERTICAL);
				col.setBackgroundResource(DrawableIds.spt_dialog_menu_btn);
				col.setGravity(Gravity.CENTER);
				col.setClickable(true);
				row.addView(col, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
				
				// Position in items, read back as an Integer by MenuItemClickListener.
				col.setTag(index);
				col.setOnClickListener(itemClickListener);
				
				// Create picture area
				ImageView img = new ImageView(this.context);
				img.setImageDrawable(item.icon);;
				img.setPadding((int)(5*scaledDensity), (int)(10*scaledDensity), (int)(5*scaledDensity), (int)(5*scaledDensity));
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Weights 3 here and 2 for the label give the icon three fifths of the cell
				// height.
				col.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3.0f));

				// Create text area
				TextView text = new TextView(this.context);
				text.setGravity(Gravity.CENTER);
				text.setText(item.label);
				text.setTextColor(Color.BLACK);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setTypeface(this.typeface);
				col.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 2.0f));
				
				// Draw vertical gray line
				if (this.columns > 1 && index % this.columns < this.columns - 1 && index < items.size()-1) {
					// Added after every cell except the last column and the last item; with 5
					// items and 2 columns, lines follow indexes 0 and 2 only.
					View line = new View(this.context);
					line.setBackgroundResource(ColorIds.spt_gray);
					lp = new LinearLayout.LayoutParams((int)(1*scaledDensity), LinearLayout.LayoutParams.FILL_PARENT);
					row.addView(line, lp);
				}
			}
			
			index++;
		}
		
	}
	
	/**
	 * Only records the entry; nothing is shown until layoutItems() runs.
	 */
	public void addItem(String label, Drawable icon)
	{
		Item item = new Item(label, icon);
		items.add(item);
	}

	/**
	 * Entry for a menu
	 */
	public class Item
	{
		public String label = null;
		public Drawable icon = null;
		
		public Item(String label, Drawable icon)
		{
			this.label = label;
			this.icon = icon;
		}
	}

}
