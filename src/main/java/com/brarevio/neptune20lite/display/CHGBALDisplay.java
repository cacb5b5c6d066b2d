/*
 * Shows a running balance session: total voltage, cell delta, the selected cell's voltage and a
 * status line inside a ring view, with a per-cell voltage bar. onCreate builds the views through
 * doInitUIDisplay and hands handlerView to the base class as handlerDisplay. Handler messages,
 * onResume and the buttons all call doUpdateUIValue, which reads the shared selfRunningStatus. The
 * start and stop buttons write fields of selfRunningStatus, queue a command on
 * selfApp.protocolHandler and open a wait dialog whose callback may close the screen. Horizontal
 * flings page the ViewFlipper, and the flipper is refitted to the ring each time the ring reports
 * a size change.
 */
package com.brarevio.neptune20lite.display;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTCellBarVoltageAniView;
import com.jalmevio.lib.element.SPTCryProcessingView;
import com.jalmevio.lib.element.SPTFitSizeTextView;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class CHGBALDisplay extends SPTBaseDisplay {

	//---private fields---
	SPTCryProcessingView selfCryProcessingView = null;
	// Pages are addressed by index: a cell tap jumps to child 3, the balance button to child 5,
	// and flings step through them in order.
	ViewFlipper selfVF = null;
	TextView textVoltageValue = null;
	TextView textVoltageUnit = null;
	TextView textCellDeltaValue = null;
	TextView textCellDeltaUnit = null;
	TextView textCellValue = null;
	TextView textCellUnit = null;
	TextView textStatusValue = null;
	Button btnCHGStop = null;
	SPTCellBarVoltageAniView selfCellBarVoltageView = null;
	SPTImgButton imgBtnBalance = null;
	SPTImgButton imgBtnCHGSet = null;
	
	public GestureDetector selfGD = null;
	RectF textCryRect = null;
	
	// One-based cell number. doUpdateUIValue reads cellVoltages[intTouchCellID - 1], so it must
	// stay between 1 and the array length.
	int intTouchCellID = 1;

	// Saved copies compared in doUpdateUIValue; starting at 99 makes the first call rebuild the
	// status UI unless both fields already hold 99. onClickBtnBalance sets balanceStatus to 0x63,
	// which is 99, so against this start value that alone does not count as a change.
	int intCHGTypeSave = 99;
	byte byteCHGBALStatusSave = 99;

	//---constants---
	static final int messageResizeVF = 0xF001;
	private String stringChargeEndMsg;


	//---------------------------------------------------------------------------------
	//-- event listeners
	//---------------------------------------------------------------------------------
	SPTCryProcessingView.ProcessingListener selfCryProcEvent = new SPTCryProcessingView.ProcessingListener() {
		@Override
		public void onSizeChange() {
			// Hidden while the ring resizes. Message messageResizeVF reaches the handler 100
			// ms later, and doResizeVF fits the flipper to the new radius and shows it again.
			selfVF.setVisibility(View.INVISIBLE);
			handlerView.sendEmptyMessageDelayed(messageResizeVF, 100);
		}
		
		public void onViewClick(int clickAreaIndex) {
		}
		
		@Override
		public void onViewTouch(MotionEvent event) {
			
		}
	};
	
	// The bar reports a zero-based index, so tapping the first bar (index 0) selects cell #1;
	// values are refreshed before the jump so the cell page already shows that cell's voltage.
	SPTCellBarVoltageAniView.OnCellActionListener selfCellVoltageBarEvent = new SPTCellBarVoltageAniView.OnCellActionListener() {
		@Override
		public void onCellClick(int index) {
			intTouchCellID = index + 1;
			doUpdateUIValue();
			selfVF.setDisplayedChild(3);
		}
		
		@Override
		public void onCellLongClick() {
		}
		
		@Override
		public void onViewTouch(MotionEvent event) {
			
		}
	};
	
	// onDown returns true so the detector keeps the gesture and can report the fling; scroll and
	// single tap return false and are left to other handlers.
	GestureDetector.OnGestureListener selfGDEvent = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if(e1 != null){
				if(e2 != null){
					// Only horizontal travel in raw X counts, and it must exceed 80: a finger
					// moving from x=300 to x=200 (100) shows the next page, one from 200 to 300
					// the previous; velocity and vertical travel are ignored, and a shorter fling
					// changes nothing.
					if (e1.getX() - e2.getX() > 80) {//左滑动
						
						selfVF.setInAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_left_in));
						selfVF.setOutAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_left_out));
						selfVF.showNext();
					}
					else if (e2.getX() - e1.getX() > 80) {//右滑动
						
						selfVF.setInAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_right_in));
						selfVF.setOutAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_right_out));
						selfVF.showPrevious();
					}
				}
			}
			
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
	};
	
	// textVoltageValue sets the scale: when it settles on size s, the other value texts take s,
	// unit labels s/3 and the status s/1.5, so s = 60 gives 20 for units and 40 for the status.
	SPTFitSizeTextView.FitSizeListener selfFitSizeTextViewEvent = new SPTFitSizeTextView.FitSizeListener() {
		@Override
		public void onFitSizeChange(float sizeInPixels) {
			textVoltageUnit.setTextSize(sizeInPixels / 3);
			textCellDeltaValue.setTextSize(sizeInPixels);
			textCellDeltaUnit.setTextSize(sizeInPixels / 3);
			textCellValue.setTextSize(sizeInPixels);
			textCellUnit.setTextSize(sizeInPixels / 3);
			textStatusValue.setTextSize(sizeInPixels / 1.5f);
		}
	};
	
	// Every button cancels the dialog first; dialog ids 24576 and 24579 then close this screen,
	// 24577 leaves it open, and any other id does nothing more.
	WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
		@Override
		public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
			dialog.cancel();
			
			if(dialogId == 24576){
				finish();
			}
			else if(dialogId == 24577){
			}
			else if(dialogId == 24579){
				finish();
			}
		}

		@Override
		public void onTimeOut(int dialogId, WaitDialog dialog) {
			// A timeout swaps the wait dialog for the sync-error dialog, which is given this same
			// callback, so its button choice comes back through onClick above.
			selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
			return;
		}
	};






	//---------------------------------------------------------------------------------
	//-- general procedure
	//---------------------------------------------------------------------------------

	public void doConfigCellVoltageBar(){
	    //---config cell voltage bar view---
		if(selfRunningStatus.cellCount > 0){
			// Skipped when cellCount is 0 or less, and the bar keeps its earlier range. The
			// listener below is assigned either way.
			selfCellBarVoltageView.configure(
					selfRunningStatus.cellCount,
					0f,
					selfApp.appConfig.cellMax,
					selfApp.appConfig.cellHigh,
					selfApp.appConfig.cellLow
					);
		}
		
		selfCellBarVoltageView.listener = selfCellVoltageBarEvent;
	}
	
	// Must run after setContentView, since every findViewById resolves against that layout; the
	// casts rely on the layout's view types, and textVoltageValue must be an SPTFitSizeTextView
	// for the listener wiring below.
	public void doInitUIDisplay(){
		
		doUpdatePagTitle(getString(R.string.balance).toUpperCase(Locale.ENGLISH));

		selfCryProcessingView = (SPTCryProcessingView)findViewById(R.id.selfCryProcessingView);
		selfVF = (ViewFlipper)findViewById(R.id.selfVF);
		
		//---locate the UI display---
		textVoltageValue = (TextView)findViewById(R.id.textVoltageValue);
		textVoltageUnit = (TextView)findViewById(R.id.textVoltageUnit);
		textCellDeltaValue = (TextView)findViewById(R.id.textCellDeltaValue);
		textCellDeltaUnit = (TextView)findViewById(R.id.textCellDeltaUnit);
		textCellValue = (TextView)findViewById(R.id.textCellValue);
		textCellUnit = (TextView)findViewById(R.id.textCellUnit);
		textStatusValue = (TextView)findViewById(R.id.textStatusValue);
		btnCHGStop =(Button)findViewById(R.id.btnCHGStop);
		selfCellBarVoltageView = (SPTCellBarVoltageAniView)findViewById(R.id.selfCellBarVoltageView);
		imgBtnBalance = (SPTImgButton)findViewById(R.id.imgBtnBalance);
		imgBtnCHGSet = (SPTImgButton)findViewById(R.id.imgBtnCHGSet);
		
		//---show font---
		textVoltageValue.setTypeface(tfTextNumber);
		textVoltageUnit.setTypeface(tfTextNormal);
		textCellDeltaValue.setTypeface(tfTextNumber);
		textCellDeltaUnit.setTypeface(tfTextNormal);
		textCellValue.setTypeface(tfTextNumber);
		textCellUnit.setTypeface(tfTextNormal);
		textStatusValue.setTypeface(tfTextNormal);
		
		btnCHGStop.setTypeface(tfTextNormal);
		
		imgBtnBalance.setTypography(tfTextNormal, 12);
		imgBtnCHGSet.setTypography(tfTextNormal, 12);
		
		// Unit labels are two lines: the unit first, then the quantity name.
		textVoltageUnit.setText(
				getString(R.string.unit_v) + "\n" +
				getString(R.string.voltage)
				);
		textCellDeltaUnit.setText(
				getString(R.string.unit_v) + "\n" +
				getString(R.string.cell_delta)
				);
		
		// Seeded with a label until the first doUpdateUIValue writes the selected cell's voltage
		// here; from then on the label lives in textCellUnit.
		textCellValue.setText(
				getString(R.string.unit_v) + "\n" +
				String.format("%s # %d", getString(R.string.cell_voltage), this.intTouchCellID)
			);
		
		//---config Gesture detector---
		selfGD = new GestureDetector(this, this.selfGDEvent);
		
		//---config cry view---
		selfCryProcessingView.listener = this.selfCryProcEvent;
		
		//---config textVoltageValue---
		((SPTFitSizeTextView)textVoltageValue).listener = selfFitSizeTextViewEvent;
		((SPTFitSizeTextView)textVoltageValue).sizeOffset = 0f;
		
		//---config cell voltage View---
		doConfigCellVoltageBar();
	}

	//---------------------------------------------------------------------------------
	//-- general procedure
	//---------------------------------------------------------------------------------
	public void doResizeVF(){
		// Stroke width is multiplied by density to bring it into the same pixel scale as the view
		// width, height and radius it is combined with.
		float density = getResources().getDisplayMetrics().density;
		float radius = selfCryProcessingView.radius;
		
		//---calculate ViewFlipper size---
		RelativeLayout.LayoutParams vfLP = (RelativeLayout.LayoutParams)selfVF.getLayoutParams();
		
		// Worked case: width 600, height 800, radius 250, strokeWidth 10, density 2 gives left
		// 300-250+10=60, top 400-250+20=170, right 60 and bottom 400-250+60=210. getWidth()/2 is
		// integer division, so a width of 601 still yields 300.
		int left = (int)(selfCryProcessingView.getWidth() / 2 - radius + (selfCryProcessingView.strokeWidth * density) / 2);
		int top = (int)(selfCryProcessingView.getHeight() / 2 - radius + selfCryProcessingView.strokeWidth * density);
		int right = (int)(selfCryProcessingView.getWidth() / 2 - radius + (selfCryProcessingView.strokeWidth * density) / 2);
		int bottom = (int)(selfCryProcessingView.getHeight() / 2 - radius + selfCryProcessingView.strokeWidth * density * 3);
		
		
		vfLP.setMargins(
				left,
				top,
				right,
				bottom
		);
		// Reassigning the params makes the new margins apply; the flipper is shown again
		// afterward, undoing the hide done in onSizeChange.
		selfVF.setLayoutParams(vfLP);
		
		//---active ViewFlipper to show---
		selfVF.setVisibility(View.VISIBLE);
	}

	//---------------------------------------------------------------------------------
	//-- general procedure
	//---------------------------------------------------------------------------------
	public void doUpdateUIValue(){
		
		//---display general information---
		textVoltageValue.setText(String.format("%.02f", this.selfRunningStatus.totalVoltage));
		// Both readings use two decimals in the default locale, so 12.6 shows as 12.60, or 12,60
		// where the locale uses a comma.
		textCellDeltaValue.setText(String.format("%.02f", this.selfRunningStatus.cellVoltageDelta));
		
		// The status UI is rebuilt only when chargeType or balanceStatus differs from the saved
		// copies. This keeps the ring from being restarted on every update.
		boolean boolStatusChanged
			= (intCHGTypeSave != this.selfRunningStatus.chargeType)
			| (byteCHGBALStatusSave != this.selfRunningStatus.balanceStatus)
		;
		
		if(boolStatusChanged){
			if(intCHGTypeSave != this.selfRunningStatus.chargeType){
				intCHGTypeSave = this.selfRunningStatus.chargeType;
			}
			
			if(byteCHGBALStatusSave != this.selfRunningStatus.balanceStatus){
				byteCHGBALStatusSave = this.selfRunningStatus.balanceStatus;
			}
			
			// Only chargeType 0 and 1 have cases; any other value still updates the saved copies
			// but leaves the ring, status text and stop button as they were.
			switch(this.selfRunningStatus.chargeType){
				case 0: //pause
					selfCryProcessingView.stop();
					textStatusValue.setText(getString(R.string.chg_status_stopped).toUpperCase(Locale.ENGLISH));
					btnCHGStop.setEnabled(false);
					btnCHGStop.setText(getText(R.string.chg_stopped));
					// Pausing also clears balancing, the flag onClickBtnBalance sets.
					this.selfRunningStatus.balancing = false;
				break;
				
				case 1: //running
					selfCryProcessingView.setStatus(true, false, true);
					selfCryProcessingView.start();
					textStatusValue.setText(getString(R.string.chg_status_balance).toUpperCase(Locale.ENGLISH));
					btnCHGStop.setEnabled(true);
					btnCHGStop.setText(getText(R.string.chg_off));
				break;
			}
		}
		
		//---display cell voltage bar---
		selfCellBarVoltageView.highlightMask = this.selfRunningStatus.cellHighlightMask;
		// The mask is assigned before setValues so the new values arrive with the current
		// highlight already in place.
		selfCellBarVoltageView.setValues(this.selfRunningStatus.cellVoltages);
		
		// The label names the selected cell, e.g. "# 3" after tapping the third bar.
		textCellUnit.setText(
				getString(R.string.unit_v) + "\n" +
				String.format("%s # %d", getString(R.string.cell_voltage), this.intTouchCellID)
			);
		// Throws if cellVoltages has fewer entries than the selected cell number.
		textCellValue.setText(String.format("%.02f", this.selfRunningStatus.cellVoltages[this.intTouchCellID - 1]));
		
		return;
	}

	//---------------------------------------------------------------------------------
	//-- event procedure
	//---------------------------------------------------------------------------------
	public void onClickBtnCHGSet(View view){
		// Opens the balance settings screen through the base class helper.
		this.doShowActiveDisplay(SettingCHGBALDisplay.class);
	}

	//---------------------------------------------------------------------------------
	//-- event procedure
	//---------------------------------------------------------------------------------
	public void onClickBtnCHGStop(View view){
		// Command 49 goes out after these fields are written; a handler message with arg1 49 later
		// refreshes the view and dismisses the wait dialog opened here, and a dialog timeout shows
		// the sync error instead.
		this.selfRunningStatus.connectionState = 1;

		this.selfRunningStatus.errorFlag = 0;

		//---sending data to device---
		selfApp.protocolHandler.enqueue(49);

		//---showing wait dialog---
		selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);

		// The ring stops at once; doUpdateUIValue then rebuilds the status only if chargeType or
		// balanceStatus already differ from the saved copies.
		selfCryProcessingView.stop();
		doUpdateUIValue();

		return;
	}


	//---------------------------------------------------------------------------------
	//-- event procedure
	//---------------------------------------------------------------------------------
	public void onClickBtnBalance(View view){
		// Clears any pending notification and marks balancing before the command is queued.
		selfApp.notificationManager.cancel();
		this.selfRunningStatus.balancing = true;

		//---set data structure---
		this.selfRunningStatus.balanceStatus = (byte)0x63;

		this.selfRunningStatus.connectionState = 1;

		// 0x31 is 49, the same command value the stop button sends. Here errorFlag is 1 and
		// balanceStatus is 0x63, where the stop button sets errorFlag 0.
		byte deviceStatus = (byte)0x31;
		this.selfRunningStatus.errorFlag = 1;

		//---sending data to device---
		this.selfApp.protocolHandler.enqueue(deviceStatus);

		//---showing wait dialog---
		selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);

		//---switch to active display---
		selfVF.setDisplayedChild(5);
	}

	//---------------------------------------------------------------------------------
	//-- event procedure
	//---------------------------------------------------------------------------------
	@Override
	public void onClickPageBtnClose(View view){
		// The base close handler runs first, then this screen finishes.
		super.onClickPageBtnClose(view);

		//---close display---
		finish();
	}

	//---------------------------------------------------------------------------------
	//-- event procedure for running handler
	//---------------------------------------------------------------------------------
	public Handler handlerView = new Handler(){
		// The no-argument Handler binds to the looper of the thread that creates the activity, the
		// main thread, so handleMessage may touch views directly.
		@Override
		public void handleMessage(Message message){
																		
			// For what 26112 only arg1 49 and 32 act; both refresh the values, and 49 also
			// dismisses the wait dialog the start and stop buttons open.
			if(message.what == 26112){
				switch(message.arg1){
				case 49:
					doUpdateUIValue();
					selfBLEDialogCtrl.dismiss();
					break;
					
				case 32:
					doUpdateUIValue();
				break;
				}
			}
			else if(message.what == 21761){
				//---does connection valid?---
				if(message.arg1 == 20){
					// For what 21761 with arg1 20, any connection state other than 6 shows the
					// device-not-ready dialog, whose buttons reach selfDialogMessageEvent.
					if(selfApp.connection.state != 6){
						selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
					}
				}				
			}
			else if(message.what == messageResizeVF){
				// Arrives 100 ms after onSizeChange, once the ring has its new radius.
				doResizeVF();
			}

			return;
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	//---------------------------------------------------------------------------------
	//-- touch event procedure
	//---------------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views go to the detector; selfGD is created in
		// doInitUIDisplay, so this relies on onCreate having run.
		return selfGD.onTouchEvent(event);
	}
	
	//---------------------------------------------------------------------------------
	//-- general method
	//---------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before doInitUIDisplay looks up its views.
		setContentView(R.layout.chg_bal_display);
		selfApp.notificationManager.cancel();
		
		doInitUIDisplay();
		
		// Installed after the views exist, so messages routed through handlerDisplay can update
		// them.
		handlerDisplay = handlerView;
	}

	//--resume service---
	//---------------------------------------------------------------------------------
	//-- general method
	//---------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		// Values are refreshed and the connection checked before super.onResume; state 6 is the
		// only state that skips the not-ready dialog.
		doUpdateUIValue();
		
		//---does connection valid?---
		if(selfApp.connection.state != 6){
			selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
		}
			
		super.onResume();
	}
}
