/*
 * Shows the paired device's name, connection status, production code and firmware, and lets the
 * user rename the device or drop the stored pairing. doUpdateUIValue rebuilds the display from
 * selfApp.connection.state, selfRunningStatus and the saved appConfig on resume, and again when
 * handlerView gets a message with arg1 20. Renaming goes through an InputDialog whose callback
 * stores the trimmed name on deviceController and enqueues 20; the handler then redraws and
 * dismisses the sync dialog. Unpairing clears the stored address and name in every place and saves
 * appConfig before choosing, by connection state, to scan, disconnect or report not ready.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.InputDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

public class SettingSystemDevicePairDisplay extends SPTBaseDisplay {

    /**
     * Id of the rename InputDialog; selfDialogInputEvent does not check it because it handles only
     * that dialog.
     */
    static final int dialogFlatInputDeviceName    = 0x00006100;

    TextView   textDeviceName              = null;
    Button     btnDeviceName               = null;
    TextView   textDeviceStatusTitle       = null;
    TextView   textDeviceStatus            = null;
    TextView   textDeviceCodeTitle         = null;
    TextView   textDeviceCode              = null;
    TextView   textDeviceFirmwareTitle     = null;
    TextView   textDeviceFirmware          = null;

    SPTImgButton imgBtnDevicePair          = null;

    /**
     * Binds the views and fonts. Code and firmware values use tfTextNumber, and the pair image
     * button gets its font and a 12.0f size through setTypography.
     */
    private void doInitUIDisplay(){
        doUpdatePagTitle(getString(R.string.option_device_setup).toUpperCase(Locale.ENGLISH));

        textDeviceName          = (TextView) findViewById(R.id.textDeviceName);
        btnDeviceName           = (Button) findViewById(  R.id.btnDeviceName);
        textDeviceStatusTitle   = (TextView) findViewById(R.id.textDeviceStatusTitle);
        textDeviceStatus        = (TextView) findViewById(R.id.textDeviceStatus);
        textDeviceCodeTitle     = (TextView) findViewById(R.id.textDeviceCodeTitle);
        textDeviceCode          = (TextView) findViewById( R.id.textDeviceCode);
        textDeviceFirmwareTitle = (TextView) findViewById(R.id.textDeviceFirmwareTitle);
        textDeviceFirmware      = (TextView) findViewById( R.id.textDeviceFirmware);

        imgBtnDevicePair        = (SPTImgButton) findViewById(R.id.imgBtnDevicePair);
        
        textDeviceName.setTypeface(tfTextNormal);
		btnDeviceName.setTypeface(tfTextNormal);
		textDeviceStatusTitle.setTypeface(tfTextNormal);
        textDeviceStatus.setTypeface(tfTextNormal);
        textDeviceCodeTitle.setTypeface(tfTextNormal);
        textDeviceCode.setTypeface(tfTextNumber);
        textDeviceFirmwareTitle.setTypeface(tfTextNormal);
        textDeviceFirmware.setTypeface(tfTextNumber);

        imgBtnDevicePair.setTypography(tfTextNormal, 12.0f);
    }
    
    /** 設定裝置名稱, 僅在已連線且非 bootloader 時可用 */
    public void onClickDeviceName(View v) {
        // 6 = 已連線
        if (selfApp.connection.state != 6) {
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        } else {
            // Uses the same isSpecialBuild test that doUpdateUIValue uses to show the bootloader
            // label, so renaming is refused in that case even if the button was not disabled.
            if (selfApp.deviceController.parser.hardwareVersion.isSpecialBuild()) {
                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
            } else {
                // Keeps a single OK label after clearing the defaults and prefills the input with
                // the name currently shown.
                InputDialog dialog = new InputDialog(this, dialogFlatInputDeviceName, selfDialogInputEvent);
                dialog.buttonLabels.clear();
                dialog.buttonLabels.add(getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
                dialog.message   = getString(R.string.device_name_input).toUpperCase(Locale.ENGLISH);
                dialog.inputText = btnDeviceName.getText().toString();
                dialog.inputHint = getString(R.string.app_name).toUpperCase(Locale.ENGLISH);
                dialog.title     = getString(R.string.device_name).toUpperCase(Locale.ENGLISH);
                dialog.typeface  = tfTextNormal;
                dialog.cancelable = true;
                dialog.refresh();
                dialog.show();
            }
        }
    }

    /** 清除已配對裝置, 並依連線狀態開始掃描或中斷連線 */
    public void onClickBtnDevicePair(View v) {
        // Every stored copy of the pairing is cleared and appConfig saved before the state is
        // checked, so even the not-ready cases leave no pairing behind.
        selfRunningStatus.deviceName ="";//如果執行配對, 不顯示裝置名稱
        selfApp.connection.address = "";//如果執行配對, 清除裝置位址
        selfApp.connection.scanner.address = "";
		selfApp.connection.device = null;
		selfApp.appConfig.btAddress = "";
        selfApp.appConfig.btName = "";
        selfApp.appConfig.save();

        // 1: 無效, 2: 閒置, 3: 掃描中, 4/5: 連線中, 6: 已連線
        switch (selfApp.connection.state){
            case 1:
                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                break;
            case 2:
                // Only idle state 2 starts a new scan; state 3 is already scanning and needs
                // nothing more.
                selfApp.connection.startScan();
                break;
            case 3:
                break;
            case 4:
            case 5:
            case 6:
                // Any connecting or connected state is torn down with disconnect(true).
                selfApp.connection.disconnect(true);
                break;
            default:
                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
    }

    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
            // Only dialog id 24579 closes this screen, and the other ids only dismiss the dialog.
            dialog.cancel();
            switch (dialogId) {
                case 24576:
                    break;
                case 24577:
                    break;
                case 24579:
                    finish();
                    break;
            }
        }
        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog) { //超時事件
            // A timeout shows the sync-error dialog, whose button then comes back through onClick
            // above.
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };

    InputDialog.ClickCallback selfDialogInputEvent = new InputDialog.ClickCallback(){
        @Override
        public void onClick(int index, int dialogId, InputDialog dialog){
            // The length check uses the trimmed name: up to 15 characters pass, while 16 or more
            // show the error and leave the input dialog open. The button shows the untrimmed input
            // but the controller stores the trimmed one, so " ABC " displays with its spaces and
            // is stored as "ABC".
            String mName = dialog.getInput().trim();
            if(mName.length() < 16)
            {
                btnDeviceName.setText(dialog.getInput());
                selfApp.deviceController.deviceName = mName;

                // Sets connectionState to 1 before enqueuing 20, whose reply reaches handlerView
                // as 26112 and redraws and closes the sync dialog.
                selfRunningStatus.connectionState = 1;
                selfApp.protocolHandler.enqueue(20);
                selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
                // The input dialog closes only on a valid name, after the sync dialog has been
                // shown.
                dialog.cancel();
            }
            else
                selfMessageDialogCtrl.showOkMessage(63748, getString(R.string.device_name_input_error), "", selfDialogMessageEvent);
        }
    };

    public Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both message kinds are filtered to arg1 20. Only the 26112 path dismisses the
                // sync dialog, because this screen's doUpdateUIValue does not.
                case 21761:
                    if ( msg.arg1 == 20) {
                        doUpdateUIValue();
                    }
                    break;
                case 26112 :
                    if ( msg.arg1 == 20){
                        doUpdateUIValue();
                        selfBLEDialogCtrl.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Connected (state 6) shows live values from selfRunningStatus; any other state shows the
     * saved appConfig name or a not-paired label, with placeholder version text. Renaming is
     * enabled only while connected and not on a special build.
     */
    public void doUpdateUIValue(){
        if (selfApp.connection.state == 6){
            btnDeviceName.setText(selfRunningStatus.deviceName);
            textDeviceStatus.setText((getString(R.string.str_ble_connected)).toUpperCase(Locale.ENGLISH));
            textDeviceCode.setText(selfRunningStatus.parser.productionCode.text);
            // A special build shows the bootloader label in the normal font and locks renaming,
            // matching the check in onClickDeviceName.
            if (selfApp.deviceController.parser.hardwareVersion.isSpecialBuild()) {
                textDeviceFirmware.setTypeface(tfTextNormal);
                textDeviceFirmware.setText(getString(R.string.str_bootloader));
                btnDeviceName.setEnabled(false);
            }
            else {
                textDeviceFirmware.setTypeface(tfTextNumber);
                textDeviceFirmware.setText(selfRunningStatus.parser.hardwareVersion.text);
                btnDeviceName.setEnabled(true);
            }
            imgBtnDevicePair.setLabel(getString(R.string.str_ble_unpair).toUpperCase(Locale.ENGLISH));
            imgBtnDevicePair.setEnabled(true);
        }
        else{
            // 還處於未配對的狀態 ?
            if (selfApp.appConfig.btName.equals("") ){
                // With no saved name there is nothing to unpair, so the pair button starts
                // disabled. The state switch below can still change the label, and it also
                // disables the button for state 1 or an unknown state.
                btnDeviceName.setText(getString(R.string.str_ble_not_paird).toUpperCase(Locale.ENGLISH));
                imgBtnDevicePair.setEnabled(false);
            }
            else{
                btnDeviceName.setText(selfApp.appConfig.btName); // 顯示已儲存之裝置名稱
                imgBtnDevicePair.setEnabled(true);
            }

            textDeviceCode.setText(getString(R.string.str_version_0000).toUpperCase(Locale.ENGLISH));
            textDeviceFirmware.setText(getString(R.string.str_version_0000).toUpperCase(Locale.ENGLISH));
            // The label defaults to unpair, and only state 2 changes it to scan-start. For
            // example, state 2 with a saved name gives an enabled scan button, while state 1 with
            // a saved name gives a disabled one.
            imgBtnDevicePair.setLabel(getString(R.string.str_ble_unpair).toUpperCase(Locale.ENGLISH));

            switch (selfApp.connection.state) {
                case 2:
                    textDeviceStatus.setText(getString(R.string.str_ble_idle).toUpperCase(Locale.ENGLISH));
                    imgBtnDevicePair.setLabel(getString(R.string.str_ble_scan_strart).toUpperCase(Locale.ENGLISH));
                    break;
                case 3:
                    textDeviceStatus.setText(getString(R.string.str_ble_scanning).toUpperCase(Locale.ENGLISH));
                    break;
                case 4:
                case 5:
                    textDeviceStatus.setText(getString(R.string.str_ble_connecting).toUpperCase(Locale.ENGLISH));
                    break;
                case 1:
                    textDeviceStatus.setText(getString(R.string.str_ble_invalid).toUpperCase(Locale.ENGLISH));
                    imgBtnDevicePair.setEnabled(false);
                    break;
                default:
                    textDeviceStatus.setText(getString(R.string.str_unknow).toUpperCase(Locale.ENGLISH));
                    imgBtnDevicePair.setEnabled(false);
            }
            // Renaming needs a live connection, so every state other than 6 disables the name
            // button.
            btnDeviceName.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_device_pair_display);
        doInitUIDisplay();
        // Published after the views are bound, so any message posted through handlerDisplay can
        // safely redraw them.
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume() {
        // Redraws from current connection state before the base resume runs.
        doUpdateUIValue();
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /* --- 頁框佈置 --- */
    @Override
    public void onClickPageBtnClose(View view) { // 關閉按鍵事件
        finish();
        super.onClickPageBtnClose(view);
    }
}
