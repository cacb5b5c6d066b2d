/*
 * Shows the balance setting, the charge type as IDLE or BALANCE and the cell delta, and lets the
 * user edit and save the delta. onResume redraws, enqueues 50 when connection.state is 6 and opens
 * the sync dialog; handlerView redraws again when a 26112 message with arg1 50 arrives. The delta
 * is shown as balanceDelta times 10, picked in a NumberSelectDialog from 000 to 990, and saved
 * divided by 10. Saving sets connectionState to 1 so the next 50 reply ends with the sync-done
 * dialog.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

public class SettingCHGBALDisplay extends SPTBaseDisplay {
    /**
     * Request code of the delta picker, matched in selfDialogFormatNumberSelectEvent.
     */
    static final int dialogFlatCHGBALDelta  = 61440 + 257;
    TextView textCHGBALTypeTitle        = null;
    TextView textCHGBALTypeValue        = null;
    TextView textCHGBALDeltaTitle       = null;
    Button   btnCHGBALDeltaValue        = null;
    SPTImgButton imgBtnSave                = null;
    /**
     * 視窗事件
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback() {
        @Override
        public void onCancel(int requestCode, String outputValue, NumberSelectDialog dialog) {
            switch (requestCode) {
                case SettingCHGBALDisplay.dialogFlatCHGBALDelta:
                    // Parses outputValue and prints it back, which drops leading zeros, e.g. "050"
                    // becomes "50"; outputValue must be digits or Integer.valueOf throws.
                    btnCHGBALDeltaValue.setText(String.format("%d", Integer.valueOf(outputValue)));
                    break;
            }
        }
    };
    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
        @Override
        public void onClick(int buttonID, int requestCode, WaitDialog dialog) {
            // Every click closes the clicked dialog; request codes 24576 and 24579 also close the
            // screen.
            dialog.cancel();
            switch (requestCode) {
                case 24576:
                case 24579:
                    finish();
                    break;
            }
        }

        @Override
        public void onTimeOut(int requestCode, WaitDialog dialog) {
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };
    public Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 21761:
                    switch (msg.arg1) {
                        case 20:
                            if (selfApp.connection.state != 6) {
                                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                            }
                            break;
                    }
                    break;
                case 26112:
                    switch (msg.arg1) {
                        case 50:
                            // Both branches redraw; only a reply that follows a save
                            // (connectionState 1) then shows sync done, after doUpdateUIValue has
                            // dismissed the sync dialog.
                            if (selfRunningStatus.connectionState == 1) {
                                doUpdateUIValue();
                                selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                            } else {
                                doUpdateUIValue();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    public void doInitUIDisplay() {
        doUpdatePagTitle(getString(R.string.balance).toUpperCase(Locale.ENGLISH));
        textCHGBALTypeTitle = (TextView)findViewById(R.id.textCHGBALTypeTitle);
        textCHGBALTypeValue = (TextView)findViewById(R.id.textCHGBALTypeValue);
        textCHGBALDeltaTitle = (TextView)findViewById(R.id.textCHGBALDeltaTitle);
        btnCHGBALDeltaValue = (Button)findViewById(R.id.btnCHGBALDeltaValue);
        textCHGBALTypeTitle.setTypeface(tfTextNormal);
        textCHGBALTypeValue.setTypeface(tfTextNormal);
        textCHGBALDeltaTitle.setTypeface(tfTextNormal);
        btnCHGBALDeltaValue.setTypeface(tfTextNumber);
        imgBtnSave = (SPTImgButton)findViewById(R.id.imgBtnSave);
        imgBtnSave.setTypography(tfTextNormal, 12.f);
    }
    public void doUpdateUIValue() {
        // Only a chargeType of 1 shows BALANCE.
        if (selfRunningStatus.chargeType != 1) {
            textCHGBALTypeValue.setText("IDLE");
        } else {
            textCHGBALTypeValue.setText("BALANCE");
        }
        // The stored value is in units of 10 on screen, e.g. balanceDelta 5 shows as "50".
        btnCHGBALDeltaValue.setText(String.format("%d", selfRunningStatus.balanceDelta * 10));
        // Clears the save flag and closes the sync dialog on every redraw, so callers that want a
        // dialog must show it afterwards.
        selfRunningStatus.connectionState = 0;
        selfBLEDialogCtrl.dismiss();
    }
    @Override
    public void finish() {
        super.finish();
    }
    public void onClickBtnSave(View v) {
        selfRunningStatus.connectionState = 1;
        // Integer division drops the last digit, e.g. 55 is stored as 5 and shown again as 50.
        selfRunningStatus.balanceDelta = Integer.valueOf(btnCHGBALDeltaValue.getText().toString()) / 10;
        // balanceDelta is set before 50 is enqueued.
        selfApp.protocolHandler.enqueue(50);
        selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
    }
    public void onClickCHGBALDeltaValue(View v) {
        NumberSelectDialog dialogSelect = new NumberSelectDialog(this, null);
        dialogSelect.config.dialogId = SettingCHGBALDisplay.dialogFlatCHGBALDelta;
        dialogSelect.config.callback = selfDialogFormatNumberSelectEvent;
        dialogSelect.config.titleFont = selfApp.appConfig.dosisFont;
        dialogSelect.config.columnFont = tfTextNumber;
        dialogSelect.config.title = selfApp.getString(R.string.chg_bal_cell_delta);
        // The picker bounds are strings; the three-digit pattern starts from the current value,
        // e.g. 50 becomes "050".
        dialogSelect.config.upperBound = "990";
        dialogSelect.config.lowerBound = "000";
        dialogSelect.config.pattern = String.format("%03d", Integer.valueOf(btnCHGBALDeltaValue.getText().toString()));
        dialogSelect.buildColumns();
        dialogSelect.show();
    }

    @Override
    public void onClickPageBtnClose(View v) {
        // finish() runs before the base close handler, which is empty in SPTBaseDisplay.
        this.finish();
        super.onClickPageBtnClose(v);
    }

    @Override
    public void onClickPageBtnOption(View v) {
        super.onClickPageBtnOption(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_chg_bal_display);
        doInitUIDisplay();
        // Must be set before onResume, because the base onResume copies handlerDisplay into
        // selfApp.uiHandler.
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume() {
        // Redraws first, because doUpdateUIValue dismisses the sync dialog and would otherwise
        // close the one opened below.
        doUpdateUIValue();
        if (selfApp.connection.state == 6) {
            selfApp.protocolHandler.enqueue(50);
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        } else {
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
        super.onResume();
    }
}
