/*
 * Base activity for the display screens, holding the application object, the shared running
 * status, fonts and dialog helpers. onCreate fills these in and calls the empty doInitUI hook;
 * onResume publishes the subclass's handlerDisplay as selfApp.uiHandler and records this activity
 * as current; finish clears uiHandler and, for a root activity, shuts the app down and ends the
 * process. Subclasses set handlerDisplay in their onCreate so it is in place when onResume runs.
 */
package com.brarevio.neptune20lite.display;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.protocol.SyncDialogHelper;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.DialogHelper;
import com.brarevio.neptune20lite.app.RunningStatus;

public class SPTBaseDisplay extends FragmentActivity {
    public AppClass selfApp             = null;         // APP Class
    public RunningStatus selfRunningStatus = null;

    public DialogHelper selfMessageDialogCtrl   = null;
    public SyncDialogHelper selfBLEDialogCtrl      = null;
    public Typeface tfTextNormal        = null;
    public Typeface tfTextNumber        = null;

    public TextView textPageTitle       = null;         // Page Title
    public boolean boolISRootActivity   = false;        // Switch for exit APP entire APP
    public Handler handlerDisplay       = null;
    /**
     * 共用 Functions
     */
    public void doShowActiveDisplay(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }
    /**
     * Looks the title view up on every call, so it works only after setContentView of a layout
     * that has textPageTitle.
     */
    public void doUpdatePagTitle(String newTitle) {
        textPageTitle = (TextView)this.findViewById(R.id.textPageTitle);
        textPageTitle.setTypeface(tfTextNormal);
        textPageTitle.setText(newTitle);
    }
    /**
     * 控制項事件
     */
    public void onClickPageBtnClose(View v) {
    }
    public void onClickPageBtnOption(View v) {

    }
    /**
     * 初始化 /更新顯示項目
     */
    public void doInitUI() {

    }
    /**
     * Android 系統事件
     */
    @Override
    public void finish() {
        selfApp.uiHandler = null;
        if (boolISRootActivity) {
            // System.exit(0) ends the process after shutdown, so super.finish() is not reached for
            // a root activity.
            selfApp.shutdown();
            System.exit(0);
        }
        super.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfApp = ((AppClass)getApplication());
        // selfRunningStatus and deviceController are the same object, so state written through one
        // name is read through the other.
        selfRunningStatus = selfApp.deviceController;
        AppConfig appConfig = selfApp.appConfig;
        tfTextNormal = appConfig.dosisFont;
        tfTextNumber = appConfig.rulerFont;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        selfMessageDialogCtrl = new DialogHelper(this, tfTextNormal);
        selfBLEDialogCtrl = new SyncDialogHelper(this);
        // Runs before subclasses call setContentView, because they call super.onCreate first.
        doInitUI();
    }
    @Override
    protected void onResume() {
        // Points the app's uiHandler at this screen's handler each time it comes to the front.
        selfApp.uiHandler = handlerDisplay;
        selfApp.deviceDialogActivity = this;
        selfApp.currentActivity = this;
        super.onResume();
    }
}
