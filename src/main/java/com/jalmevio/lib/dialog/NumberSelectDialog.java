/*
 * Shows a row of scrollable digit columns mixed with fixed separator characters, built from three
 * equal-length strings in Config. pattern gives the starting digit or the literal character at
 * each position, and lowerBound and upperBound give each digit column's range. buildColumns()
 * creates a NumberListView for each digit position and a gray text cell for each other character,
 * recording them in config.columns in pattern order. getValue() walks pattern again and joins the
 * current column values with the literals, and cancel() passes that string to the CancelCallback
 * before closing. buildColumns() has to run before getValue(), or before cancel() while a callback
 * is set.
 */
package com.jalmevio.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NumberSelectDialog displays a dialog that allows user to input number combination via scrolling.
 */
public class NumberSelectDialog extends Dialog
{
	Context context = null;
	NumberSelectDialog self = null;
	
	public Config config = null;
	
	ImageView closeButton = null;
	TextView titleView = null;
	
	LinearLayout layerMain = null;

	/**
	 * Create a number selection dialog.
	 * @param context The context that built this dialog.
	 * @param config The configure.
	 */
	public NumberSelectDialog(Context context, Config config) {
		
		super(context, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_format_number_select);

		this.context = context;
		self = this;
		
		this.config = config;
		// A null config falls back to the defaults: the pattern 111.11 with ranges from 000.00 to
		// 123.99.
		if (this.config == null) {
			this.config = new Config();
		}
		
		closeButton = (ImageView) findViewById(ViewIds.btnDialogClose);
		titleView = (TextView) findViewById(ViewIds.textDialogTitle);
		layerMain = (LinearLayout) findViewById(ViewIds.layerMain);

		// The close button goes through the overridden cancel(), so the current value is reported
		// to the callback.
		closeButton.setOnClickListener(new CloseClickListener(this));
		
	}
	
	/**
	 * This method constructs a string snapshot of number and text columns.
	 * @return The number combination.
	 */
	public String getValue()
	{
		int patternLength = this.config.pattern.length();
		String value = "";
		
		// i is advanced inside the substring call, so i-1 is the position just read. With the
		// default pattern, positions 0-2 and 4-5 read their list values and position 3 appends the
		// stored ".".
		for (int i = 0; i < patternLength; ) {
			if (isDigit(this.config.pattern.substring(i, ++i))) {
				value += ((NumberListView)this.config.columns.get(i-1)).getCurrentValue();
			} else {
				value += (String)this.config.columns.get(i-1);
			}
		}

		return value;
	}
	
	/**
	 * Check if the charactor "c" is 0~9
	 * @param c The charactor to be checked.
	 * @return true if c is 0~9, or false if else.
	 */
	public boolean isDigit(String c)
	{
		// matches() needs the whole string to be one ASCII digit, so empty or longer strings give
		// false.
		Pattern p = Pattern.compile("[0-9]");
		Matcher m = p.matcher(c);

		return m.matches();
	}
	
	/**
	 * Rebuild the number and text columns.
	 */
	public void buildColumns()
	{
		int patternLength = this.config.pattern.length();
		int upperLength = this.config.upperBound.length();
		int lowerLength = this.config.lowerBound.length();
		
		// On mismatched lengths it returns without touching the views and without any signal to
		// the caller.
		if (patternLength != upperLength || patternLength != lowerLength) {
			return;
		}
		
		titleView.setTypeface(this.config.titleFont);
		titleView.setText(this.config.title.toUpperCase(Locale.ENGLISH));

		float density = this.context.getResources().getDisplayMetrics().density;
		
		layerMain.removeAllViews();
		this.config.columns.clear();
		
		// Left spacer of weight 1; with the matching right spacer added last, the fixed-width
		// columns are centred horizontally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		LinearLayout idxBkg = new LinearLayout(this.context);
		lp.setMargins(0, (int)(10*density), 0, (int)(15*density));
		layerMain.addView(idxBkg, lp);
		idxBkg.setOrientation(LinearLayout.VERTICAL);
		idxBkg.setGravity(Gravity.CENTER);
		// weightSum columnCount with one child of weight 1 and centre gravity shades the middle
		// 1/columnCount of the height, e.g. the middle third for 3.
		idxBkg.setWeightSum(this.config.columnCount);
		
		LinearLayout bkgColor = new LinearLayout(this.context);
		LinearLayout.LayoutParams numBlockLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		idxBkg.addView(bkgColor, numBlockLp);
		// Alpha 80 of 255 makes the band about 31% opaque.
		bkgColor.setBackgroundColor(Color.argb(80, 216, 218, 224));
		
		for (int i = 0; i < patternLength; i = i+1)
		{
			String ch = this.config.pattern.substring(i, i+1);

			if (isDigit(ch)) {

				// The pattern digit is the column's starting value; the bound characters at this
				// position must be digits too, or valueOf throws NumberFormatException.
				int currentNum = Integer.valueOf(ch);
				int maxLimit = Integer.valueOf(this.config.upperBound.substring(i, i+1));
				int minLimit = Integer.valueOf(this.config.lowerBound.substring(i, i+1));
			
				NumberListView numListView = new NumberListView(this.context, null);

				lp = new LinearLayout.LayoutParams((int)(25*density), LinearLayout.LayoutParams.FILL_PARENT);
				// The same 10 dp top and 15 dp bottom margins as the spacers keep every shaded
				// band aligned.
				lp.setMargins(0, (int)(10*density), 0, (int)(15*density));
				layerMain.addView(numListView, lp);
				numListView.setTypeface(this.config.columnFont);
				numListView.setVisibleCount(this.config.columnCount);
				numListView.setTextSize(this.config.textSize);
				numListView.setCacheColorHint(0);
				numListView.numbers.clear();
				// Inclusive range: position 1 of the defaults (lower 0, upper 2) yields 0, 1, 2.
				// If lower is above upper the list stays empty.
				for (int j = minLimit; j <= maxLimit; j++) {
					numListView.numbers.add(j);
				}
				numListView.setValue(currentNum);

				this.config.columns.add(numListView);

			} else {

				lp = new LinearLayout.LayoutParams((int)(20*density), LinearLayout.LayoutParams.FILL_PARENT);
				idxBkg = new LinearLayout(this.context);
				lp.setMargins(0, (int)(10*density), 0, (int)(15*density));
				layerMain.addView(idxBkg, lp);
				idxBkg.setOrientation(LinearLayout.VERTICAL);
				idxBkg.setGravity(Gravity.CENTER);
				idxBkg.setWeightSum(this.config.columnCount);

				TextView idxTextView = new TextView(this.context);
				numBlockLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
				idxBkg.addView(idxTextView, numBlockLp);
				idxTextView.setBackgroundColor(Color.argb(80, 216, 218, 224));
				idxTextView.setText(ch);
				idxTextView.setTypeface(this.config.columnFont);
				idxTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)this.config.textSize);
				idxTextView.setTextColor(this.context.getResources().getColor(ColorIds.spt_gray));
				idxTextView.setGravity(Gravity.CENTER);

				// The literal itself is stored so getValue() can append it without reading a view.
				this.config.columns.add(ch);
			}
		}
		
		// Right spacer mirroring the left one, with the same shaded band.
		lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		idxBkg = new LinearLayout(this.context);
				
		lp.setMargins(0, (int)(10*density), 0, (int)(15*density));
		layerMain.addView(idxBkg, lp);
		idxBkg.setOrientation(LinearLayout.VERTICAL);
		idxBkg.setGravity(Gravity.CENTER);
		idxBkg.setWeightSum(this.config.columnCount);
		
		bkgColor = new LinearLayout(this.context);
		numBlockLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		idxBkg.addView(bkgColor, numBlockLp);
		bkgColor.setBackgroundColor(Color.argb(80, 216, 218, 224));
		
	}

	public class Config
	{
		/**
		 * Also the weight sum for the shaded bands, so each band is one visible item high.
		 */
		public int columnCount = 3;										// [optional] Number of visible items per column (default is 3).
		public int textSize = 26;										// [optional] Text size (default is 26).
		public Typeface titleFont;										// [optional] Common font for dialog title.
		public Typeface columnFont;										// [optional] Common font for columns.
		public int dialogId = -1;									// [optional] Identifies the dialog to onCancel.
		public String title = "Dialog";									// [optional] Dialog tile.
		public CancelCallback callback = null;							// [optional] The callback of handling of canceling dialog by user.
		
		public String upperBound = "123.99";
		public String lowerBound = "000.00";
		public String pattern = "111.11";
		/**
		 * Index-aligned with pattern: a NumberListView at digit positions and the literal String
		 * elsewhere; cleared and refilled by buildColumns().
		 */
		ArrayList<Object> columns = new ArrayList<Object>();

	}
	
	/**
	 * Cancel event handler
	 */
	public static interface CancelCallback {
		/**
		 * The call back handler when the dialog is cancelled.
		 */
		void onCancel(int dialogId, String formattedValue, NumberSelectDialog self);
	}

	/**
	 * Override cancel().
	 */
	@Override
	public void cancel() {
		// Reports the formatted value first, then closes through the base class.
		if (config.callback != null) {
			config.callback.onCancel(config.dialogId, getValue(), self);
		}
		
		super.cancel();
	}
	
}
