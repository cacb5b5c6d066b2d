package com.jalmevio.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * WaitDialog shows a progress bar (spinning ring) to prevent the user from any interaction with app.
 */
public class WaitDialog extends Dialog
{
	/**
	 * Size in dp, scaled by density in refresh(). Both fields are static, so a change affects
	 * every WaitDialog.
	 */
	private static int DIALOG_WIDTH = 300;
	private static int DIALOG_HEIGHT = 200;


	public static interface Callback {
		void onClick(int index, int dialogId, WaitDialog dialog);
		void onTimeOut(int dialogId, WaitDialog dialog);
	}
	
	public Context context = null;
	public WaitDialog self;
	public Callback callback = null;
	public int dialogId = -1;

	public String title = "Brarevio";												// [optional] Title text (default is "Brarevio").
	public String message = "Brarevio";												// [optional] Message text (default is "Brarevio").
	public boolean cancelable = false;												// [optional] Whether the dialog can be cancelled (default is false).
	public boolean showProgress = false;											// [optional] Show a progress (in spinning ring) (default is false).
	public boolean timerActive = false;												// [optional] Time out timer is enabled or not (default is false).
	/**
	 * Read only in refresh(), when the delayed message is queued.
	 */
	public int timeoutMillis = 15000;												// [optional] Time out timer in milliseconds (default is 15000 milliseconds).
	public ArrayList<String> buttonLabels = new ArrayList<String>();
	public Typeface typeface = null;
	public float density = 1.0f;

	TextView titleView = null;
	TextView messageView = null;
	ProgressBar progressBar = null;
	LinearLayout buttonLayout = null;
	
	private View.OnClickListener buttonClickListener = new WaitButtonClickListener(this);
	
	/**
	 * Created without a Looper, so it binds to the constructing thread's looper. That thread must
	 * have one, as the main thread does.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);

	/**
	 * Create a dialog with user defined button labels.
	 * @param context The context that built this dialog.
	 * @param dialogId The arbitrary value to identify this dialog.
	 * @param callback The callback handler that captures user's input.
	 */
	public WaitDialog(Context context, int dialogId, Callback callback)
	{
		super(context, StyleIds.spt_dialog);
		setContentView(LayoutIds.spt_dialog_message);

		self = this;
		this.context = context;
		this.dialogId = dialogId;
		this.callback = callback;
		
		titleView = (TextView) findViewById(ViewIds.textDialogTitle);
		messageView = (TextView) findViewById(ViewIds.textDialogMsg);
		progressBar = (ProgressBar) findViewById(ViewIds.processWait);
		buttonLayout = (LinearLayout) findViewById(ViewIds.layerBtnPlan);
		
		density = this.context.getResources().getDisplayMetrics().density;
		
		// timerActive is false by default, so no timer starts here. Set it and call refresh() to
		// start one.
		refresh();

	}
	
	/**
	 * Clearing the flag also stops a message that is already being delivered from calling
	 * onTimeOut.
	 */
	public void stopTimer()
	{
		timerActive = false;
		// Uses the same message code that refresh() queues.
		timeoutHandler.removeMessages(0xff00);
	}
	
	// Sets the dialog height in dp; 0 restores the default of 200.
	public void setDialogHeight(int height)
	{
		if (height == 0) height = 200;
		DIALOG_HEIGHT = height;
	}
	
	/**
	 * Updates only the message view and leaves everything else alone.
	 */
	public void setMessageText(String message)
	{
		this.message = message;
		messageView.setText(this.message);
	}
	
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
        
		titleView.setText(this.title.toUpperCase(Locale.ENGLISH));
		messageView.setText(this.message);
		messageView.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
        
		this.setCancelable(this.cancelable);
		
		if (this.showProgress) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		

		// Each refresh() while timerActive is set queues another delayed message without removing
		// earlier ones.
		if (this.timerActive) {
			timeoutHandler.sendEmptyMessageDelayed(0xff00, this.timeoutMillis);
		}
		
		// Clearing first stops repeated refresh() calls from duplicating buttons.
		buttonLayout.removeAllViews();
		if (this.buttonLabels != null && this.buttonLabels.size() > 0) {
			for (int i = 0; i < this.buttonLabels.size(); i++) {
				Button btn = new Button(this.context);
				LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams((int)(80*density), LinearLayout.LayoutParams.WRAP_CONTENT);
				btnLp.setMargins((int)(5*density), 0, (int)(5*density), 0);
				btn.setLayoutParams(btnLp);
				btn.setText(this.buttonLabels.get(i));
				btn.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
				btn.setBackground(this.context.getResources().getDrawable(DrawableIds.spt_btn_style2));
				btn.setTextColor(this.context.getResources().getColor(ColorIds.spt_white));
				btn.setTypeface(this.typeface);
				// The tag is the label. WaitButtonClickListener maps it back to the index.
				btn.setTag(this.buttonLabels.get(i));
				btn.setOnClickListener(buttonClickListener);
				buttonLayout.addView(btn);
			}
			buttonLayout.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Unlike refresh(), this does not upper-case the title.
	 */
	public void setTitleText(String title)
	{
		this.title = title;
		titleView.setText(this.title);
	}
	
}
