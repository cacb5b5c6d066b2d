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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * InputDialog displays a dialog with title, message and input box for input, which user can select from many buttons.
 */
@SuppressLint("NewApi")
public class InputDialog extends Dialog
{
	/**
	 * Size in dp, scaled by density in refresh(). With density 2.0 the window is 600 x 440 px.
	 * Both fields are static and shared by all instances.
	 */
	private static int DIALOG_WIDTH = 300;
	private static int DIALOG_HEIGHT = 220;

	public static interface ClickCallback {
		void onClick(int index, int dialogId, InputDialog dialog);
	}
	
	/**
	 * The public fields below are read only by refresh(). Call it again after changing them.
	 */
	public Context context = null;
	public InputDialog self;
	public ClickCallback callback = null;
	public int dialogId = -1;

	public String title = "Brarevio";											// [optional] Title text (default is "Brarevio").
	public String message = "Brarevio";											// [optional] Message text (default is "Brarevio").
	public String inputText = "";												// [optional] Input text (default is "").
	public String inputHint = "";												// [optional] hint message when inputText is empty (default is "").
	public boolean cancelable = false;											// [optional] Whether the dialog can be cancelled (default is false).
	public ArrayList<String> buttonLabels = new ArrayList<String>();
	public Typeface typeface = null;
	public float density = 1.0f;

	TextView titleView = null;
	TextView messageView = null;
	EditText inputView = null;
	LinearLayout buttonLayout = null;
	
	/**
	 * A single listener serves every button and tells them apart by their tags.
	 */
	private View.OnClickListener buttonClickListener = new InputItemClickListener(this);

	/**
	 * Create a dialog with user defined button labels.
	 * @param context The context that built this dialog.
	 * @param dialogId The arbitrary value to identify this dialog.
	 * @param callback The callback handler that captures user's input.
	 */
	public InputDialog(Context context, int dialogId, ClickCallback callback)
	{
		super(context, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_input);

		self = this;
		this.context = context;
		this.dialogId = dialogId;
		this.callback = callback;
		
		titleView = (TextView) findViewById(ViewIds.textDialogTitle);
		messageView = (TextView) findViewById(ViewIds.textDialogMsg);
		inputView = (EditText) findViewById(ViewIds.editInput);
		buttonLayout = (LinearLayout) findViewById(ViewIds.layerBtnPlan);

		// The density must be known before refresh(), which scales all sizes by it.
		density = this.context.getResources().getDisplayMetrics().density;

		// Applies the defaults. Field changes made later need another refresh().
		refresh();
	}
	
	/**
	 * Get user input.
	 * @return The user input content.
	 */
	public String getInput() {
		return inputView.getText().toString();
	}
	
	/**
	 * Rebuild the dialog contents.
	 */
	public void refresh()
	{
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int)(DIALOG_WIDTH * density);
        lp.height = (int)(DIALOG_HEIGHT * density);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        titleView.setTypeface(this.typeface);
        messageView.setTypeface(this.typeface);
        inputView.setTypeface(this.typeface);
        
		// Locale.ENGLISH keeps the upper-casing independent of the device locale.
		titleView.setText(this.title.toUpperCase(Locale.ENGLISH));
		messageView.setText(this.message);
		// Replaces any text the user has already typed.
		inputView.setText(this.inputText);
		inputView.setHint(this.inputHint);
        
		this.setCancelable(this.cancelable);
		
		// Clearing first stops repeated refresh() calls from duplicating buttons.
		buttonLayout.removeAllViews();
		// A null or empty list hides the bar, and GONE takes up no space.
		if (this.buttonLabels != null && this.buttonLabels.size() > 0) {
			for (int i = 0; i < this.buttonLabels.size(); i++) {
				Button btn = new Button(this.context);
				LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams((int)(80*density), LinearLayout.LayoutParams.WRAP_CONTENT);
				btnLp.setMargins((int)(5*density), 0, (int)(5*density), 0);
				btn.setLayoutParams(btnLp);
				btn.setText(this.buttonLabels.get(i));
				btn.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(8*density));
				btn.setBackground(this.context.getResources().getDrawable(DrawableIds.spt_btn_style2));
				btn.setTextColor(this.context.getResources().getColor(ColorIds.spt_white));
				btn.setTypeface(this.typeface);
				// The tag is the label. InputItemClickListener maps it back to the index.
				btn.setTag(this.buttonLabels.get(i));
				btn.setOnClickListener(buttonClickListener);
				buttonLayout.addView(btn);
			}
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}
		
	}

}
