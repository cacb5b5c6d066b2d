/*
 * Charger settings screen: it shows a timer, a beeper switch, a balance delta and a reset voltage,
 * and lets the user edit them. Each value button opens a NumberSelectDialog, and a single shared
 * callback writes the chosen value back as button text. Save parses those texts into the shared
 * running status and app config, sets connectionState to 1, queues request 24 and shows a wait
 * dialog. When handlerView receives the matching reply, it refreshes the widgets through
 * doUpdateUIValue. onResume does the same refresh and asks the device for current values when the
 * connection state allows it.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ByteUtil;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;
import com.jalmevio.lib.element.SPTSwitchButton;

import java.util.Locale;

public class SettingCHGDisplay extends SPTBaseDisplay {
    /**
     * These IDs are distinct so the shared cancel callback can tell which dialog closed and which
     * button gets the value.
     */
    final static int dialogFlatCHGTimer = 0xF100;
    final static int dialogFlatCHGBALDelta = 0xF101;
    final static int dialogFlatCHGBALVolReset = 0xF102;

    TextView textCHGTimerTitle = null;
    Button  btnCHGTimerValue = null;

    TextView textCHGBeepTitle = null;
    SPTSwitchButton switchCHGBeepValue = null;

    TextView textCHGBALOPTitle = null;

    TextView textCHGBALDeltaTitle = null;

    Button  btnCHGBALDeltaValue = null;

    TextView textCHGBALVolResetTitle = null;

    Button  btnCHGBALVolResetValue = null;
    SPTImgButton    imgBtnSave = null;

    /**
     * findViewById needs the layout, so this must run after setContentView, as onCreate does.
     * Titles get the normal typeface and value buttons the number typeface.
     */
    public void doInitUIDisplay() {
        this.doUpdatePagTitle(this.getString(R.string.option).toUpperCase(Locale.ENGLISH));
        this.textCHGTimerTitle = (TextView)findViewById(R.id.textCHGTimerTitle);
        this.btnCHGTimerValue = (Button)findViewById(R.id.btnCHGTimerValue);
        this.textCHGBeepTitle = (TextView)findViewById(R.id.textCHGBeepTitle);
        this.switchCHGBeepValue = (SPTSwitchButton)findViewById(R.id.switchCHGBeepValue);
        this.textCHGBALOPTitle = (TextView) findViewById(R.id.textCHGBALOPTitle);
        this.textCHGBALDeltaTitle = (TextView)findViewById(R.id.textCHGBALDeltaTitle);
        this.btnCHGBALDeltaValue = (Button)findViewById(R.id.btnCHGBALDeltaValue);
        this.textCHGBALVolResetTitle = (TextView)findViewById(R.id.textCHGBALVolResetTitle);
        this.btnCHGBALVolResetValue = (Button)findViewById(R.id.btnCHGBALVolResetValue);
        this.imgBtnSave = (SPTImgButton)findViewById(R.id.imgBtnSave);

        textCHGTimerTitle.setTypeface(tfTextNormal);
        btnCHGTimerValue.setTypeface(tfTextNumber);
        textCHGBeepTitle.setTypeface(tfTextNormal);
        textCHGBALOPTitle.setTypeface(tfTextNormal);
        textCHGBALDeltaTitle.setTypeface(tfTextNormal);
        btnCHGBALDeltaValue.setTypeface(tfTextNumber);
        textCHGBALVolResetTitle.setTypeface(tfTextNormal);
        btnCHGBALVolResetValue.setTypeface(tfTextNumber);

        // The switch starts unchecked. doUpdateUIValue sets it from appConfig.chgBeeper.
        this.switchCHGBeepValue.update(false, this.getString(R.string.str_on).toUpperCase(Locale.ENGLISH), this.getString(R.string.str_off).toUpperCase(Locale.ENGLISH), tfTextNormal);
        this.imgBtnSave.setTypography(tfTextNormal,12.0f);

    }

    /**
     * Routes a dialog's value to its button by dialogID; an unknown ID leaves targetButton null
     * and nothing changes. Timer text is kept as given, for example "01'30". The delta is
     * normalised through Integer.valueOf, so "007" becomes "7". The voltage is reformatted to one
     * decimal, so "3.5" stays "3.5".
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback() {
        @Override
        public void onCancel(int dialogID, String value, NumberSelectDialog dialog) {
            String val = "";
            Button targetButton = null;
            switch (dialogID) {
                case dialogFlatCHGTimer:
                    targetButton = btnCHGTimerValue;
                    val = value;
                    break;
                case dialogFlatCHGBALDelta:
                    targetButton = btnCHGBALDeltaValue;
                    val = String.format("%d",Integer.valueOf(value));
                    break;
                case dialogFlatCHGBALVolReset:
                    targetButton = btnCHGBALVolResetValue;
                    val = String.format("%.01f", Float.valueOf(value));
                    break;
            }
            if (targetButton != null) {
                targetButton.setText(val);
            }
        }
    };

    /**
     * The bounds use two-digit groups split by an apostrophe. The pattern is taken from the button
     * text, so the dialog opens at the shown value and the button has to hold text in that form.
     */
    public void doShowDialogSetCHGTimer(){
        NumberSelectDialog dialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config cfg = dialog.config;
        cfg.dialogId = dialogFlatCHGTimer;
        cfg.callback = selfDialogFormatNumberSelectEvent;
        cfg.columnFont = tfTextNumber;
        cfg.title = selfApp.getString(R.string.chg_timer);
        cfg.upperBound = "99'99";
        cfg.lowerBound = "00'00";
        cfg.pattern = btnCHGTimerValue.getText().toString();

        dialog.buildColumns();
        dialog.show();
    }

    public void doShowDialogSetCHGBALDelta(){
        NumberSelectDialog dialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config cfg = dialog.config;
        cfg.dialogId = dialogFlatCHGBALDelta;
        cfg.callback = selfDialogFormatNumberSelectEvent;
        cfg.columnFont = tfTextNumber;
        cfg.title = selfApp.getString(R.string.chg_bal_cell_delta);
        cfg.upperBound = "199";
        cfg.lowerBound = "000";
        // Pads to three digits to match the "000" to "199" bounds, for example "7" becomes "007".
        cfg.pattern = String.format("%03d",Integer.valueOf(btnCHGBALDeltaValue.getText().toString()));

        dialog.buildColumns();
        dialog.show();
    }

    public void doShowDialogSetCHGBALVolReset(){
        NumberSelectDialog dialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config cfg = dialog.config;
        cfg.dialogId = dialogFlatCHGBALVolReset;
        cfg.callback = selfDialogFormatNumberSelectEvent;
        cfg.columnFont = tfTextNumber;
        cfg.title = selfApp.getString(R.string.chg_bal_vol_reset);
        cfg.upperBound = "9.9";
        cfg.lowerBound = "0.0";
        // One decimal matches the "0.0" to "9.9" bounds, for example "3.5" stays "3.5".
        cfg.pattern = String.format("%.01f",Float.valueOf(btnCHGBALVolResetValue.getText().toString()));

        dialog.buildColumns();
        dialog.show();
    }

    public void onClickBtnCHGTimerValue(View sender){
        this.doShowDialogSetCHGTimer();
    }

    public void onClickCHGBALDeltaValue(View sender){
        this.doShowDialogSetCHGBALDelta();
    }

    public void onClickCHGBALVolResetValue(View sender){
        this.doShowDialogSetCHGBALVolReset();
    }

    /**
     * Marks a pending write, so the next status reply with arg1 24 ends with the sync-done notice
     * instead of a plain refresh.
     */
    public void onClickBtnSave(View sender){
        this.selfRunningStatus.connectionState = 1; // have to write
        // The shown values are copied into the running status and the config before the write, so
        // the reply's refresh shows them again. Integer.valueOf throws if the button text is not a
        // plain integer.
        this.selfRunningStatus.balanceDelta = Integer.valueOf(btnCHGBALDeltaValue.getText().toString());
        // The text must contain an apostrophe; without one, timer has a single element and
        // timer[1] throws.
        String[] timer = btnCHGTimerValue.getText().toString().split("'");
        // Hours and minutes become seconds, for example "01'30" gives 1*3600 + 30*60 = 5400.
        // doUpdateUIValue turns this field back into text through ByteUtil.formatHoursMinutes.
        this.selfRunningStatus.maxSampleCount = Integer.valueOf(timer[0]) * 3600 + Integer.valueOf(timer[1]) * 60;
        this.selfRunningStatus.targetVoltage = Float.valueOf(btnCHGBALVolResetValue.getText().toString());
        this.selfApp.appConfig.chgBeeper = switchCHGBeepValue.checked;
        this.selfApp.appConfig.save();
        // 24 is also the arg1 value that handlerView checks before refreshing, so the reply to
        // this request leads to the refresh.
        selfApp.protocolHandler.enqueue(24);
        this.selfBLEDialogCtrl.showSyncData(this.selfDialogMessageEvent);
    }


    /**
     * Shared by every wait dialog on this page. A timeout replaces the wait with the sync-error
     * dialog and keeps this same callback, so a button press there still reaches onClick.
     */
    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog) {
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }

        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
            dialog.cancel();
            // these two dialogs leave the page
            if (dialogId == 24576 || dialogId == 24579) {
                finish();
            }
        }
    };

    /**
     * Loads the widgets from selfRunningStatus and appConfig, the same fields onClickBtnSave
     * writes. It also clears connectionState and dismisses the BLE dialog, so any call to it ends
     * a pending save wait.
     */
    public void doUpdateUIValue(){
        btnCHGTimerValue.setText(ByteUtil.formatHoursMinutes(selfRunningStatus.maxSampleCount));
        switchCHGBeepValue.setChecked(this.selfApp.appConfig.chgBeeper);
        // Plain %d here matches the unpadded form the cancel callback writes, and the delta dialog
        // pads it again when it opens.
        btnCHGBALDeltaValue.setText(String.format("%d", selfRunningStatus.balanceDelta));
        btnCHGBALVolResetValue.setText(String.format("%.01f",selfRunningStatus.targetVoltage));
        selfRunningStatus.connectionState = 0;
        this.selfBLEDialogCtrl.dismiss();
    }

    /**
     * Reached through handlerDisplay, which onCreate sets to this handler. Messages with other
     * what or arg1 values are ignored.
     */
    public Handler handlerView = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26112: {
                    // status update for the charger settings
                    if (msg.arg1 != 24) break;
                    // connectionState is 1 only after onClickBtnSave, so only the reply to a save
                    // shows the finished notice. doUpdateUIValue dismisses the dialog and clears
                    // the flag, so it has to run before showSyncDone.
                    if(selfRunningStatus.connectionState == 1) {
                        doUpdateUIValue();
                        selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                    }
                    else doUpdateUIValue();
                    break;
                }
                case 21761: {
                    // Messages with arg1 20 recheck the connection state, and the not-ready dialog
                    // appears whenever that state is not 6.
                    if(msg.arg1 != 20) break;
                    // 6: the connected device is a charger
                    if(selfApp.connection.state != 6) {
                        selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                    }
                    break;
                }
            }
        }

    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Stored values are shown first, so the screen is filled even if no reply comes. With state 6
     * fresh values are requested and a wait dialog shows until the reply refreshes the screen;
     * otherwise the not-ready dialog appears.
     */
    @Override
    protected void onResume() {
        doUpdateUIValue();
        if(this.selfApp.connection.state == 6) {
            selfApp.protocolHandler.enqueue(24);
            this.selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        }
        else {
            this.selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // ATTENTION: always be the first line of your code

        setContentView(R.layout.setting_chg_display);
        // begin of display initiation
        this.doInitUIDisplay();

        // Assigned after doInitUIDisplay, so handlerView is only reachable through handlerDisplay
        // once the views it updates are bound.
        handlerDisplay = this.handlerView;
        // end of display initiation
    }

    @Override
    public void onClickPageBtnOption(View sender){
        super.onClickPageBtnOption(sender);
    }

    @Override
    public void onClickPageBtnClose(View sender){
        // This page's finish runs before the base close handler.
        this.finish();
        super.onClickPageBtnClose(sender);
    }

}
