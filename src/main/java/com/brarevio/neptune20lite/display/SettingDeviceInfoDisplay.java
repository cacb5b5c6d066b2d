/*
 * Shows a device's version, code and factory date as editable number pickers, plus read-only
 * firmware, offset and sample values, all taken from selfRunningStatus. onResume and the load
 * button redraw the buttons, then enqueue 144 on selfApp.protocolHandler when connection.state is
 * 6; the reply comes back to handlerView as message 26112, which redraws through doUpdateUIValue.
 * Picker results change only button text. doSaveDeviceOP parses that text back into
 * selfRunningStatus and sets connectionState to 1, so the reply handler can tell a save from a
 * load and show the sync-done dialog. doUpdateUIValue clears that flag and dismisses the BLE
 * dialog, so a dialog meant to stay open has to be shown after it runs.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.device.PackedDates;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;

import java.util.Locale;

/**
 * Relies on fields inherited from SPTBaseDisplay: selfApp, selfRunningStatus, the dialog
 * controllers and the two typefaces.
 */
public class SettingDeviceInfoDisplay extends SPTBaseDisplay{
    
    /**
     * Ids given to each NumberSelectDialog and matched in selfDialogFormatNumberSelectEvent to
     * pick which button receives the chosen value, so the three must stay distinct.
     */
    static final int dialogFlatDeviceVersion      = 0x0000F000;
	static final int dialogFlatDeviceCode         = 0x0000F001;
	static final int dialogFlatFactoriesDate      = 0x0000F002;
    
    TextView textDeviceVersionTitle  = null;
    Button   btnDeviceVersionValue   = null;
    TextView textDeviceCodeTitle     = null;
    Button   btnDeviceCodeValue      = null;
    TextView textFactoriesDateTitle  = null;
    Button   btnFactoriesDateValue   = null;
    TextView textFirmwareVersionTitle= null;
    Button   btnFirmwareVersionValue = null;
    TextView textFirmwareDateTitle   = null;
    Button   btnFirmwareDateValue    = null;
    TextView textCellVoltOffsetTitle = null;
    Button   btnCellVoltOffsetValue  = null;
    TextView textRegDateTitle        = null;
    Button   btnRegDateValue         = null;
    TextView textRegFlatTitle        = null;
    Button   btnRegFlatValue         = null;

    /**
     * Caches every title and value view and sets fonts: titles get tfTextNormal and value buttons
     * get tfTextNumber. It must run after setContentView, or the lookups return null and the
     * setTypeface calls fail.
     */
    private void doInitUIDisplay(){
        doUpdatePagTitle(getString(R.string.option_device_setup).toUpperCase(Locale.ENGLISH));

        textDeviceVersionTitle  = (TextView) findViewById(R.id.textDeviceVersionTitle);
        btnDeviceVersionValue   = (Button)   findViewById(R.id.btnDeviceVersionValue);
        textDeviceCodeTitle     = (TextView) findViewById(R.id.textDeviceCodeTitle);
        btnDeviceCodeValue      = (Button)   findViewById(R.id.btnDeviceCodeValue);
        textFactoriesDateTitle  = (TextView) findViewById(R.id.textFactoriesDateTitle);
        btnFactoriesDateValue   = (Button)   findViewById(R.id.btnFactoriesDateValue);
        textFirmwareVersionTitle= (TextView) findViewById(R.id.textFirmwareVersionTitle);
        btnFirmwareVersionValue = (Button)   findViewById(R.id.btnFirmwareVersionValue);
        textFirmwareDateTitle   = (TextView) findViewById(R.id.textFirmwareDateTitle);
        btnFirmwareDateValue    = (Button)   findViewById(R.id.btnFirmwareDateValue);
        textCellVoltOffsetTitle = (TextView) findViewById(R.id.textCellVoltOffsetTitle);
        btnCellVoltOffsetValue  = (Button)   findViewById(R.id.btnCellVoltOffsetValue);
        textRegDateTitle        = (TextView) findViewById(R.id.textRegDateTitle);
        btnRegDateValue         = (Button)   findViewById(R.id.btnRegDateValue);
        textRegFlatTitle        = (TextView) findViewById(R.id.textRegFlatTitle);
        btnRegFlatValue         = (Button)   findViewById(R.id.btnRegFlatValue);

        textDeviceVersionTitle.setTypeface(tfTextNormal);
        btnDeviceVersionValue.setTypeface(tfTextNumber);
        textDeviceCodeTitle.setTypeface(tfTextNormal);
        btnDeviceCodeValue.setTypeface(tfTextNumber);
        textFactoriesDateTitle.setTypeface(tfTextNormal);
        btnFactoriesDateValue.setTypeface(tfTextNumber);
        textFirmwareVersionTitle.setTypeface(tfTextNormal);
        btnFirmwareVersionValue.setTypeface(tfTextNumber);
        textFirmwareDateTitle.setTypeface(tfTextNormal);
        btnFirmwareDateValue.setTypeface(tfTextNumber);
        textCellVoltOffsetTitle.setTypeface(tfTextNormal);
        btnCellVoltOffsetValue.setTypeface(tfTextNumber);
        textRegDateTitle.setTypeface(tfTextNormal);
        btnRegDateValue.setTypeface(tfTextNumber);
        textRegFlatTitle.setTypeface(tfTextNormal);
        btnRegFlatValue.setTypeface(tfTextNumber);
    }

    // 載入裝置設定値: 裝置版本,裝置代碼,製造日期,韌體版本,韌體日期
    public void onClickBtnLoad(View v) {
        // 6 = 已連線
        if (selfApp.connection.state == 6) {
            // Sends the same 144 request as a save. Unlike doSaveDeviceOP, this path does not
            // raise connectionState to 1, so the reply normally just redraws the values.
            selfApp.protocolHandler.enqueue(144);
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        } else {
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }

    }

    /** 儲存裝置設定値: 裝置版本,裝置代碼,製造日期 */
    public void onClickBtnSave(View v) {
        // Sends whatever the three value buttons currently show, because picker edits live only in
        // the button text until this runs.
        doSaveDeviceOP();
    }

    /**
     * Resets only the cached values and redraws them. Nothing reaches the device until save, which
     * then encodes whatever these defaults format to.
     */
    public void onClickBtnDefault(View v) {
        selfRunningStatus.deviceCode = 0;
        selfRunningStatus.deviceVersion = 0;
        // A factory date of -1 is formatted by PackedDates.formatDateOrToday, not formatDate.
        selfRunningStatus.factoryDate = -1;
        doUpdateUIValue();
    }

    public void onClickBtnFirmwareVersion(View v) {
    }

    public void onClickBtnFirmwareDate(View v) {
    }

    public void onClickBtnCellVoltOffset(View v) {
    }

    public void onClickBtnRegDate(View v) {
    }

    public void onClickBtnRegFlat(View v) {
    }

    // 設定裝置版本, 若為空白視為無裝置
    public void onClickBtnDeviceVersion(View v) {
        // Empty button text means there is no readable value, so the picker is not opened with an
        // empty pattern and a message is shown instead.
        if(btnDeviceVersionValue.getText().toString().equals("")){
            selfMessageDialogCtrl.showOkMessage(61696,"Not Neptune Device !", "System", selfDialogMessageEvent);
        }
        else{
            NumberSelectDialog dialog = new NumberSelectDialog(this, null);
            dialog.config.dialogId  = dialogFlatDeviceVersion;
            dialog.config.callback      = selfDialogFormatNumberSelectEvent;
            dialog.config.titleFont     = tfTextNormal;
            dialog.config.columnFont    = tfTextNumber;
            dialog.config.title         = "Device Version";
            dialog.config.upperBound    = "99.99.99";
            dialog.config.lowerBound    = "00.00.00";
            // The pattern is the button's current text, so the picker opens on the value being
            // shown.
            dialog.config.pattern       = btnDeviceVersionValue.getText().toString();
            dialog.buildColumns();
            dialog.show();
        }
    }

    // 設定裝置代碼 19.59.9999
    public void onClickBtnDeviceCode(View v) {
        if(btnDeviceCodeValue.getText().toString().equals("")) {
            selfMessageDialogCtrl.showOkMessage(61696,"Not a Neptune Device !", "System", selfDialogMessageEvent);
        }
        else{
            NumberSelectDialog dialog = new NumberSelectDialog(this, null);
            dialog.config.dialogId  = dialogFlatDeviceCode;
            dialog.config.callback      = selfDialogFormatNumberSelectEvent;
            dialog.config.titleFont     = tfTextNormal;
            dialog.config.columnFont    = tfTextNumber;
            dialog.config.title         = "Device Code";
            dialog.config.upperBound    = "19.59.9999";
            dialog.config.lowerBound    = "15.00.0000";
            dialog.config.pattern       = btnDeviceCodeValue.getText().toString();
            dialog.buildColumns();
            dialog.show();
        }
    }

    // 設定製造日期 2019.19.39
    public void onClickBtnFactoriesDate(View v) {
        if(btnFactoriesDateValue.getText().toString().equals("")) {
            selfMessageDialogCtrl.showOkMessage(61696,"Not Neptune Device !", "System", selfDialogMessageEvent);
        }
        else{
            NumberSelectDialog dialog = new NumberSelectDialog(this, null);
            dialog.config.dialogId  = dialogFlatFactoriesDate;
            dialog.config.callback      = selfDialogFormatNumberSelectEvent;
            dialog.config.titleFont     = tfTextNormal;
            dialog.config.columnFont    = tfTextNumber;
            dialog.config.title         = "Factories Date";
            dialog.config.upperBound    = "2019.19.39";
            dialog.config.lowerBound    = "2015.00.00";
            dialog.config.pattern       = btnFactoriesDateValue.getText().toString();
            dialog.buildColumns();
            dialog.show();
        }
    }

    /**
     * One button and timeout callback shared by the sync dialogs and the "not a device" messages
     * opened from this screen.
     */
    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
            // Cancels first so the dialog is gone even when finish() closes the screen.
            dialog.cancel();
            switch (dialogId) {
                // Dialog ids 24576 and 24579 close the screen, and 24577 only dismisses the dialog. All
                // three cancel the dialog first.
                case 24576:
                    finish();
                    break;
                case 24577:
                    break;
                case 24579:
                    finish();
                    break;
            }
        }

        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog) {
            // A timeout replaces the wait dialog with the sync-error dialog. That dialog reports
            // back through this same callback, so its button is handled by onClick above.
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };

    /**
     * Runs when a picker closes; dialogId chooses the button and ids outside the three constants
     * are ignored. Only text changes here, so the redraw in the next onResume discards any unsaved
     * pick.
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback(){
        @Override
        public void onCancel(int dialogId, String value, NumberSelectDialog dialog){
            switch (dialogId) {
                case dialogFlatDeviceVersion:
                    btnDeviceVersionValue.setText(value);
                    break;
                case dialogFlatDeviceCode:
                    btnDeviceCodeValue.setText(value);
                    break;
                case dialogFlatFactoriesDate:
                    btnFactoriesDateValue.setText(value);
                    break;
            }
        }
    };

    public Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21761:
                    // Only 21761 with arg1 20 is handled, re-showing the not-ready dialog when
                    // connection.state is no longer 6.
                    if ( msg.arg1 == 20) {
                        if ( selfApp.connection.state != 6) {
                            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                        }
                    }
                    break;
                case 26112:
                    // One 144 reply serves both load and save, and connectionState 1 marks a
                    // pending save. doUpdateUIValue runs first in both branches because it resets
                    // the flag and dismisses the sync dialog; showSyncDone follows so that dismiss
                    // cannot close it.
                    if ( msg.arg1 == 144){
                        if (selfRunningStatus.connectionState == 1){
                            doUpdateUIValue();
                            selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                        }
                        else doUpdateUIValue();
                    }
                    break;
            }
        }
    };

    /**
     * Device version, device code and factory date are carried in deviceVersion,
     * deviceCode and factoryDate. doSaveDeviceOP writes them back into the same fields,
     * so the two methods must keep this mapping in step.
     */
    public void doUpdateUIValue() {
        // Clearing the save flag makes the next 144 reply count as a load unless doSaveDeviceOP
        // sets the flag again.
        selfRunningStatus.connectionState = 0;
        //所有裝置參數皆轉為文字顯示
        btnDeviceVersionValue.setText(PackedDates.formatVersion(selfRunningStatus.deviceVersion));
        btnDeviceCodeValue.setText(PackedDates.formatDate(selfRunningStatus.deviceCode));
        btnFactoriesDateValue.setText(PackedDates.formatDateOrToday(selfRunningStatus.factoryDate));

        btnFirmwareVersionValue.setText(PackedDates.formatVersionShort(selfRunningStatus.firmwareVersion));
        btnFirmwareDateValue.setText(PackedDates.formatDateSlash(selfRunningStatus.firmwareDate));

        // Formats the offset as a plain decimal integer using the default locale.
        btnCellVoltOffsetValue.setText(String.format("%d", selfRunningStatus.cellVoltageOffset));
        btnRegDateValue.setText(PackedDates.formatTimestamp(selfRunningStatus.lastSampleTime));
        btnRegFlatValue.setText(PackedDates.yesNo(selfRunningStatus.stepIndex));
        // Closes whatever BLE dialog is showing, which is why callers show new dialogs only after
        // this method returns.
        selfBLEDialogCtrl.dismiss();
    }

    public void doSaveDeviceOP(){
        // Set before enqueuing so the flag is already 1 when the 144 reply reaches handlerView.
        selfRunningStatus.connectionState = 1;
        // The three button texts are parsed with PackedDates encoders into the same fields
        // doUpdateUIValue formats. A text the encoders cannot parse goes straight into
        // selfRunningStatus.
        selfRunningStatus.deviceCode = PackedDates.encodeDateString(btnDeviceCodeValue.getText().toString());
        selfRunningStatus.deviceVersion = PackedDates.encodeVersion(btnDeviceVersionValue.getText().toString());
        selfRunningStatus.factoryDate = PackedDates.encodeDate(btnFactoriesDateValue.getText().toString());

        selfApp.protocolHandler.enqueue(144);
        selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_device_info_display);
        doInitUIDisplay();
        // Published after doInitUIDisplay, so any message posted through handlerDisplay finds the
        // view fields already bound.
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume() {
        // Redraws cached values first. doUpdateUIValue dismisses the BLE dialog, so the sync or
        // not-ready dialog shown after it stays open.
        doUpdateUIValue();
        if (selfApp.connection.state == 6) {
            selfApp.protocolHandler.enqueue(144);
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        } else {
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /* --- 頁框佈置 --- */
  
    @Override
    public void onClickPageBtnOption(View view) { // 選項按鍵事件
        super.onClickPageBtnOption(view);
    }

    @Override
    public void onClickPageBtnClose(View view) { // 關閉按鍵事件
        // finish() runs before the base close handler.
        finish();
        super.onClickPageBtnClose(view);
    }
}
