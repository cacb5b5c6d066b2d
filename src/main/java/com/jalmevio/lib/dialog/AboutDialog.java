/*
 * Builds an about dialog whose public fields (title, input text and hint, cancelable flag, button
 * labels, typeface) are pushed into the views from the layout by refresh(). The constructor looks
 * up the views, reads the display density and calls refresh() once with the default values. A
 * caller that changes fields afterwards must call refresh() again before the changes show. Each
 * rebuilt button carries its label as its tag and shares one click listener, the close image and
 * the logo get listeners of their own, and getInput() reads the edit field's current text.
 */
package com.jalmevio.lib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * AboutDialog displays a dialog with title, copy-right and text field, which user can input.
 */
@SuppressLint("NewApi")
public class AboutDialog extends Dialog
{
	/**
	 * Sizes are in dp and refresh() multiplies them by density, so with density 2.0 the window
	 * becomes 600 by 720 pixels.
	 */
	private static int DIALOG_WIDTH = 300;
	private static int DIALOG_HEIGHT = 360;

	/**
	 * Carries the dialogId given to the constructor alongside the index, so one callback can serve
	 * several dialogs told apart by that id.
	 */
	public static interface ClickCallback {
		void onClick(int index, int dialogId, AboutDialog dialog);
	}
	
	public Context context = null;
	public AboutDialog self;
	public ClickCallback callback = null;
	public int dialogId = -1;

	public String title = "Brarevio";											// [optional] Title text (default is "Brarevio").
	public String defaultTitle = "Brarevio";									// [optional] Default Title (default is "Brarevio").
	public String inputText = "";												// [optional] Input text (default is empty).
	public String inputHint = "";												// [optional] hint message when inputText is empty (default is "").
	public boolean cancelable = false;											// [optional] Whether the dialog can be cancelled (default is false).
	public ArrayList<String> buttonLabels = new ArrayList<String>();
	public Typeface typeface = null;
	/**
	 * Set from the display metrics in the constructor and used by refresh() to turn every dp size
	 * into pixels.
	 */
	public float density = 1.0f;

	TextView titleView = null;
	TextView copyRightView = null;
	EditText inputView = null;
	LinearLayout buttonLayout = null;
	ImageView closeButton = null;
	ImageView logoView = null;
	
	/**
	 * Created once per dialog and attached again on each refresh(), so repeated refreshes reuse
	 * the same listener objects.
	 */
	private View.OnClickListener logoClickListener = new LogoClickListener(this);
	private View.OnClickListener buttonClickListener = new ItemClickListener(this);

	/**
	 * Create an about dialog.
	 * @param context The context that built this dialog.
	 * @param dialogId The arbitrary value to identify this dialog.
	 * @param callback The callback handler that captures user's input.
	 */
	public AboutDialog(Context context, int dialogId, ClickCallback callback)
	{
		super(context, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_aboutus);

		self = this;
		this.context = context;
		this.dialogId = dialogId;
		this.callback = callback;
		
		titleView = (TextView) findViewById(ViewIds.textDialogTitle);
		copyRightView = (TextView) findViewById(ViewIds.textCopyRight);
		inputView = (EditText) findViewById(ViewIds.editInput);
		buttonLayout = (LinearLayout) findViewById(ViewIds.layerBtnPlan);
		closeButton = (ImageView) findViewById(ViewIds.btnDialogClose);
		logoView = (ImageView) findViewById(ViewIds.imageLogo);

		density = this.context.getResources().getDisplayMetrics().density;
		
		closeButton.setOnClickListener(new CancelClickListener(this));
		
		// The view lookups above must come first because refresh() dereferences each of them.
		refresh();
	}
	
	public String getInput() {
		return inputView.getText().toString();
	}
	
	public void refresh()
	{
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast truncates, so density 1.5 gives 450 by 540 pixels.
        lp.width = (int)(DIALOG_WIDTH * density);
        lp.height = (int)(DIALOG_HEIGHT * density);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        titleView.setTypeface(this.typeface);
        copyRightView.setTypeface(this.typeface);
        inputView.setTypeface(this.typeface);
        
		// title must be non-null. Locale.ENGLISH keeps upper-casing the same whatever the device
		// locale, avoiding locale-specific rules such as the Turkish dotted i.
		titleView.setText(this.title.toUpperCase(Locale.ENGLISH));
		// The one-argument setTextSize takes scaled pixels, so this 9 sp text follows the user's
		// font scale.
		copyRightView.setTextSize(9);
		inputView.setText(this.inputText);
		inputView.setHint(this.inputHint);
        
		this.setCancelable(this.cancelable);
		
		// Clearing first makes each refresh() rebuild the row from buttonLabels instead of
		// appending a second set of buttons.
		buttonLayout.removeAllViews();
		if (this.buttonLabels != null && this.buttonLabels.size() > 0) {
			for (int i = 0; i < this.buttonLabels.size(); i++) {
				Button btn = new Button(this.context);
				// Each button is a fixed 80 dp wide with 5 dp margins on both sides, so n buttons
				// need 90·n dp; three fill 270 of the 300 dp width.
				LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams((int)(80*density), LinearLayout.LayoutParams.WRAP_CONTENT);
				btnLp.setMargins((int)(5*density), 0, (int)(5*density), 0);
				btn.setLayoutParams(btnLp);
				btn.setText(this.buttonLabels.get(i));
				btn.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(8*density));
				btn.setBackground(this.context.getResources().getDrawable(DrawableIds.spt_btn_style2));
				btn.setTextColor(this.context.getResources().getColor(ColorIds.spt_white));
				btn.setTypeface(this.typeface);
				// The tag holds the label text, not the index, for the shared listener.
				btn.setTag(this.buttonLabels.get(i));
				btn.setOnClickListener(buttonClickListener);
				buttonLayout.addView(btn);
			}
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			// A null or empty label list hides the row entirely so it takes no space.
			buttonLayout.setVisibility(View.GONE);
		}
		
		
		logoView.setOnClickListener(logoClickListener);
	}

}
