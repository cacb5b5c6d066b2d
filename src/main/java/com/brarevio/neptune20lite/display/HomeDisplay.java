/*
 * Runs the main screen: a ViewFlipper whose pages 0 to 2 are a graphic dashboard, a data grid and
 * cell details, each driven by a controller built in doInitUIDisplay with a reference to this
 * activity. The displayed child index decides which controller receives value updates and
 * option-menu requests and which title is shown; flings and the home button change that index.
 * handlerView, installed as handlerDisplay, turns incoming messages into doUpdateUIValue calls or
 * Bluetooth status refreshes. onResume reconfigures the cell bar only when the cell count has
 * changed, then refreshes title, Bluetooth status, grid and values.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.display.home.HomeDisplayCellInfoPageCtrl;
import com.brarevio.neptune20lite.display.home.HomeDisplayDataGridPageCtrl;
import com.brarevio.neptune20lite.display.home.HomeDisplayGraphicPageCtrl;
import com.brarevio.neptune20lite.display.home.HomeDisplayOPMenuCtrl;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

public class HomeDisplay extends SPTBaseDisplay {

	//---private fields---
	SPTImgButton imtBtnHome  = null;
	SPTImgButton imgBtnOption  = null;
	public  ViewFlipper selfViewFlipper = null;
	public  HomeDisplayGraphicPageCtrl selfGraphicPageCtrl = null;
	public  HomeDisplayDataGridPageCtrl selfDataGridPageCtrl = null;
	public  HomeDisplayCellInfoPageCtrl selfCellInfoPageCtrl = null;
	public  HomeDisplayOPMenuCtrl selfOPMenuCtrl = null;
	
	public GestureDetector selfGD = null;
	/**
	 * Starts at 0, so the first onResume configures the bar unless cellCount is also 0.
	 */
	int intCellNumberSave = 0;

	//---constants---
	static final int dialogFlatDeviceNotReday = 0xF000;


	//---------------------------------------------------------------------------------
	//-- private method
	//---------------------------------------------------------------------------------
	private void doInitUIDisplay(){
		//---locate the UI display---
		
		doUpdatePagTitle(getString(R.string.app_name).toUpperCase(Locale.ENGLISH));
		
		
		// View lookups depend on setContentView having run in onCreate.
		imtBtnHome = (SPTImgButton)findViewById(R.id.imtBtnHome);
		imtBtnHome.setTypography(tfTextNormal, 13);
		
		imgBtnOption = (SPTImgButton)findViewById(R.id.imgBtnOption);
		imgBtnOption.setTypography(tfTextNormal, 13);
		
		selfViewFlipper = (ViewFlipper)findViewById(R.id.selfViewFlipper);
		
		//---create Gesture detector---
		selfGD = new GestureDetector(this, this.selfGDEvent);
		
		//---create display controller---
		selfGraphicPageCtrl = new HomeDisplayGraphicPageCtrl(this);
		// Each controller gets this activity; all four must exist before onResume, the handler or
		// the option buttons use them.
		selfDataGridPageCtrl = new HomeDisplayDataGridPageCtrl(this);
		selfCellInfoPageCtrl = new HomeDisplayCellInfoPageCtrl(this);
		selfOPMenuCtrl = new HomeDisplayOPMenuCtrl(this);
	}
	
	public void doUpdatePageTitleWithSubPage(){
		// -1 is never passed to getString: an index outside 0 to 2 returns early and leaves the
		// current title.
		int intStringID = -1;
		
		switch(selfViewFlipper.getDisplayedChild()){
			default:
				return;
				
			case 0: intStringID = R.string.dashboard;
				break;
				
			case 1: intStringID = R.string.data_view;
				break;
				
			case 2: intStringID = R.string.cell_detail;
			break;
		}
		
		
		doUpdatePagTitle(getString(intStringID).toUpperCase(Locale.ENGLISH));
	}

	//---------------------------------------------------------------------------------
	//-- general procedure
	//---------------------------------------------------------------------------------
	public void doUpdateUIValue(){
		// Only the visible page's controller is refreshed, while the cell bar on the graphic page
		// and the lock status update on every call, whatever page is showing.
		switch(selfViewFlipper.getDisplayedChild()){
			default:
			break;
			
		case 0: selfGraphicPageCtrl.doUpdateUIValue();
			break;
			
		case 1: 
			selfDataGridPageCtrl.selfDataGridView.updateValues(this.selfRunningStatus);
			break;
			
		case 2: selfCellInfoPageCtrl.doUpdateUIValue();
			break;
		}

		selfGraphicPageCtrl.selfCellVoltageBar.highlightMask = this.selfRunningStatus.cellHighlightMask;
		selfGraphicPageCtrl.selfCellVoltageBar.setValues(this.selfRunningStatus.cellVoltages);
		
		//---update device lock status---
		selfGraphicPageCtrl.doUpdateDeviceLockStatus();
		return;
	}
	
	//---------------------------------------------------------------------------------
	//-- event procedure
	//---------------------------------------------------------------------------------
	public void onClickBtnOption(View view) {
		this.selfOPMenuCtrl.doShowHomeMenuDialog();
		return;
	}
	
	public void onClickBtnHome(View view) {		
		// The title is reset only when the page actually changes.
		if(this.selfViewFlipper.getDisplayedChild() != 0){
			this.selfViewFlipper.setDisplayedChild(0);
			doUpdatePageTitleWithSubPage();
		}

		return;
	}
	
	public void onClickBtnLock(View view) {		
		
		return;
	}
	
	public void onClickBtnBT(View view) {		
		// A tap connects only in connection state 2, with autoReconnect turned on before connect
		// is called.
		if(this.selfApp.connection.state == 2){
			this.selfApp.connection.autoReconnect = true;
			this.selfApp.connection.connect();
		}
		return;
	}
	
	@Override
	public void onClickPageBtnOption(View view) {
		// The page menu is chosen by the displayed index; indexes outside 0 to 2 open none, and
		// the base handler runs in every case.
		switch(selfViewFlipper.getDisplayedChild()){
		default:
		break;
		
	case 0 :
		selfGraphicPageCtrl.doShowPageOPMenuDialog();
		break;
		
	case 1: 
		selfDataGridPageCtrl.doShowPageOPMenuDialog();
		break;
		
	case 2: selfCellInfoPageCtrl.doShowPageOPMenuDialog();
		break;
	}
		
		super.onClickPageBtnOption(view);
		return;
	}
	
	@Override
	public void onClickPageBtnClose(View view){
			
		super.onClickPageBtnClose(view);
		
		return;
	}

	//---------------------------------------------------------------------------------
	//-- event procedure for running handler
	//---------------------------------------------------------------------------------
	public Handler handlerView = new Handler(){
		@Override
		public void handleMessage(Message message){
																		
			// Unlike the balance screen, only arg1 32 refreshes values here; what 21761 with arg1
			// 20 and what 61937 both just refresh the Bluetooth status.
			if(message.what == 26112){
				switch(message.arg1){
				case 32:
					doUpdateUIValue();
					break;
				}
			}
			else if(message.what == 21761){
				if(message.arg1 == 20){
					//---show current connection status---
					selfGraphicPageCtrl.doUpdateBTStatus();
				}				
			}
			else if(message.what == 61937){
				//---show current connection status---
				selfGraphicPageCtrl.doUpdateBTStatus();
			}

			return;
		}
	};

	//---------------------------------------------------------------------------------
	//-- touch event procedure
	//---------------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return selfGD.onTouchEvent(event);
	}
	
	GestureDetector.OnGestureListener selfGDEvent = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if(e1 != null){
				// Same 80 threshold as the balance screen, but the title is refreshed after any
				// fling with both events present, even one too short to change the page.
				if(e2 != null){
					if (e1.getX() - e2.getX() > 80) {//左滑动
						
						selfViewFlipper.setInAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_left_in));
						selfViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_left_out));
						selfViewFlipper.showNext();
					}
					else if (e2.getX() - e1.getX() > 80) {//右滑动
						
						selfViewFlipper.setInAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_right_in));
						selfViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(selfApp,  R.anim.spt_fv_push_right_out));
						selfViewFlipper.showPrevious();
					}

					//---update page title---
					doUpdatePageTitleWithSubPage();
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

	//---------------------------------------------------------------------------------
	//-- dialog event procedure
	//---------------------------------------------------------------------------------
	WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
		@Override
		public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
			// Every button only cancels the dialog; nothing here closes the screen.
			dialog.cancel();
		}

		@Override
		public void onTimeOut(int dialogId, WaitDialog dialog) {
			// Timeouts are ignored on this screen.
			return;
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	//---------------------------------------------------------------------------------
	//-- general method
	//---------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_display);
		
		// Set before the controllers are built. selfApp.currentActivity keeps a reference to this
		// instance.
		boolISRootActivity = true;
		
		this.selfApp.currentActivity = this;
		
		// Runs after currentActivity is set, so the controllers built here can reach this instance
		// through selfApp.
		doInitUIDisplay();
		
		handlerDisplay = handlerView;
	}

	//---------------------------------------------------------------------------------
	//-- general method
	//---------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		// The bar is reconfigured only when cellCount changed since the last resume.
		if(this.intCellNumberSave != this.selfRunningStatus.cellCount){
			this.intCellNumberSave = this.selfRunningStatus.cellCount;
			selfGraphicPageCtrl.doConfigCellVoltageBar();
		}
		// Title, Bluetooth status, grid and values are refreshed before super.onResume runs.
		doUpdatePageTitleWithSubPage();
		selfGraphicPageCtrl.doUpdateBTStatus();
		// rebuilt on each return, so the grid's unit labels follow a unit changed in system setup
		selfDataGridPageCtrl.selfDataGridView.refreshCells();
		// Values are redrawn after refreshCells so the rebuilt grid shows current readings.
		doUpdateUIValue();
		super.onResume();
	}
}
