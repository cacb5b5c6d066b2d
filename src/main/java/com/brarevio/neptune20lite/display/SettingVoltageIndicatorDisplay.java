/*
 * Lets the user view and edit three LED voltage thresholds (top, mid, bottom) held in the running
 * status, and exchanges them with the device through protocol command 25. onResume draws the
 * cached values. When the connection state is 6 it also enqueues command 25 and shows a sync
 * dialog, and the reply reaches handlerView, which redraws. Each row opens a NumberSelectDialog
 * whose cancel callback writes the picked value straight into the running status. onClickBtnSave
 * sends only when the values descend strictly, and first sets connectionState to 1 so the reply
 * ends with a done dialog.
 */
package com.brarevio.neptune20lite.display;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

public class SettingVoltageIndicatorDisplay extends SPTBaseDisplay
{
    /**
     * Ids given to each NumberSelectDialog and handed back as dialogId; the three picker ids must
     * differ so onCancel knows which threshold to set.
     */
    static final int dialogFlatVoltageIndicator2             = 0xF000;
    static final int dialogFlatVoltageIndicator1            = 0xF001;
    static final int dialogFlatVoltageIndicator0               = 0xF002;
    /**
     * Id of the save-error dialog. It is not among the ids that close the page in
     * selfDialogMessageEvent, so OK leaves the page open.
     */
    static final int dialogFlatLedValueError                = 0xF902;

    TextView        textDesc                                = null;
    TextView        textVoltageIndicator2                        = null;
    TextView        textVoltageIndicator1                       = null;
    TextView        textVoltageIndicator0                          = null;
    SPTImgButton    imgBtnSave                              = null;

    /**
     * Copies of the running status voltages, refreshed by doUpdateUIValue; onClickBtnSave compares
     * these rather than the text.
     */
    float           floatTopLedValue                          = 0;
    float           floatMidLedValue                         = 0;
    float           floatBottomLedValue                            = 0;

    public void doInitUIDisplay()
    {
        doUpdatePagTitle(getString(R.string.option_voltage_indicator).toUpperCase(Locale.ENGLISH));

        textDesc                                    = findViewById(R.id.textDesc);
        textVoltageIndicator2                              = findViewById(R.id.textVoltageIndicator2);
        textVoltageIndicator1                             = findViewById(R.id.textVoltageIndicator1);
        textVoltageIndicator0                                = findViewById(R.id.textVoltageIndicator0);
        imgBtnSave                                  = findViewById(R.id.imgBtnSave);

        textDesc.setTypeface(tfTextNormal);
        textVoltageIndicator2.setTypeface(tfTextNormal);
        textVoltageIndicator1.setTypeface(tfTextNormal);
        textVoltageIndicator0.setTypeface(tfTextNormal);
        imgBtnSave.setTypography(tfTextNormal, 12);
    }

    public void doUpdateUIValue()
    {
        // Two decimals with the English locale always give a dot separator, which Float.valueOf in
        // onClickBtnSave can parse back and the pickers use as their start pattern; 12.5 shows as
        // 12.50.
        textVoltageIndicator2.setText(String.format(Locale.ENGLISH, "%.02f", selfRunningStatus.topLedVoltage));
        textVoltageIndicator1.setText(String.format(Locale.ENGLISH, "%.02f", selfRunningStatus.midLedVoltage));
        textVoltageIndicator0.setText(String.format(Locale.ENGLISH, "%.02f", selfRunningStatus.bottomLedVoltage));

        floatTopLedValue = selfRunningStatus.topLedVoltage;
        floatMidLedValue = selfRunningStatus.midLedVoltage;
        floatBottomLedValue = selfRunningStatus.bottomLedVoltage;

        // Any redraw ends a pending save, so later command 25 replies count as plain refreshes;
        // the BLE dialog controller is dismissed at the same time.
        selfRunningStatus.connectionState = 0;
        selfBLEDialogCtrl.dismiss();
    }

    /**
     * Runs when a picker closes. Float.valueOf parses the returned string into the matching field
     * and throws on text that is not a number; an unknown id changes nothing but still redraws.
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback()
    {
        @Override
        public void onCancel(int dialogId, String selectedValue, NumberSelectDialog dialog)
        {
            switch (dialogId)
            {
                case dialogFlatVoltageIndicator2:
                    selfRunningStatus.topLedVoltage = Float.valueOf(selectedValue);
                    break;
                case dialogFlatVoltageIndicator1:
                    selfRunningStatus.midLedVoltage = Float.valueOf(selectedValue);
                    break;
                case dialogFlatVoltageIndicator0:
                    selfRunningStatus.bottomLedVoltage = Float.valueOf(selectedValue);
                    break;
            }

            // The redraw also refreshes the float fields, so the save check sees the new value.
            doUpdateUIValue();
        }
    };

    /**
     * The three show methods differ only in id, title and the text view used as the starting
     * pattern; bounds 00.00 to 99.99 share the two-decimal format of that text.
     */
    public void doShowDialogVoltageLedLevel2()
    {
        NumberSelectDialog numberSelectDialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config numberSelectConfig = numberSelectDialog.config;

        // The dialog id comes back as dialogId in onCancel.
        numberSelectConfig.dialogId = dialogFlatVoltageIndicator2;
        numberSelectConfig.callback = selfDialogFormatNumberSelectEvent;
        numberSelectConfig.titleFont = selfApp.appConfig.dosisFont;
        numberSelectConfig.columnFont = tfTextNumber;
        numberSelectConfig.title = selfApp.getString(R.string.top_led).toUpperCase(Locale.ENGLISH);
        numberSelectConfig.upperBound = "99.99";
        numberSelectConfig.lowerBound = "00.00";
        numberSelectConfig.pattern = textVoltageIndicator2.getText().toString();

        numberSelectDialog.buildColumns();
        numberSelectDialog.show();
    }

    /**
     * Same as the level 2 dialog, for the mid threshold.
     */
    public void doShowDialogVoltageLedLevel1()
    {
        NumberSelectDialog numberSelectDialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config numberSelectConfig = numberSelectDialog.config;

        numberSelectConfig.dialogId = dialogFlatVoltageIndicator1;
        numberSelectConfig.callback = selfDialogFormatNumberSelectEvent;
        numberSelectConfig.titleFont = selfApp.appConfig.dosisFont;
        numberSelectConfig.columnFont = tfTextNumber;
        numberSelectConfig.title = selfApp.getString(R.string.mid_led).toUpperCase(Locale.ENGLISH);
        numberSelectConfig.upperBound = "99.99";
        numberSelectConfig.lowerBound = "00.00";
        numberSelectConfig.pattern = textVoltageIndicator1.getText().toString();

        numberSelectDialog.buildColumns();
        numberSelectDialog.show();
    }

    /**
     * Same as the level 2 dialog, for the bottom threshold.
     */
    public void doShowDialogVoltageLedLevel0()
    {
        NumberSelectDialog numberSelectDialog = new NumberSelectDialog(this, null);
        NumberSelectDialog.Config numberSelectConfig = numberSelectDialog.config;

        numberSelectConfig.dialogId = dialogFlatVoltageIndicator0;
        numberSelectConfig.callback = selfDialogFormatNumberSelectEvent;
        numberSelectConfig.titleFont = selfApp.appConfig.dosisFont;
        numberSelectConfig.columnFont = tfTextNumber;
        numberSelectConfig.title = selfApp.getString(R.string.bottom_led).toUpperCase(Locale.ENGLISH);
        numberSelectConfig.upperBound = "99.99";
        numberSelectConfig.lowerBound = "00.00";
        numberSelectConfig.pattern = textVoltageIndicator0.getText().toString();

        numberSelectDialog.buildColumns();
        numberSelectDialog.show();
    }

    public void doShowMsgDialogAskOK()
    {
        // Any open message dialog is dismissed first so the error dialog takes its place.
        selfMessageDialogCtrl.dismiss();
        selfMessageDialogCtrl.showOk(dialogFlatLedValueError, getString(R.string.voltage_indicator_save_error_info), selfDialogMessageEvent);
    }

    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback()
    {
        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog)
        {
            dialog.cancel();

            // Every buttonIndex takes the default branch, so only the dialog id decides the outcome.
            // Ids 24576 and 24579 close the page, and any other id just dismisses the dialog.
            switch (buttonIndex)
            {
                default:
                    switch (dialogId)
                    {
                        case 24576:
                        case 24579:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog)
        {
            // The timeout dialog reuses this callback, so its buttons follow the same id rules.
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };

    /**
     * Event Override Functions.
     * */

    @SuppressLint("HandlerLeak")
    public Handler handlerView                                             = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Only arg1 20 is handled. If the connection is not in state 6 at that point, the
                // not-ready dialog is shown.
                case 21761:
                    if (msg.arg1 == 20)
                    {
                        if (selfApp.connection.state != 6)
                            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                    }
                    break;
                case 26112:
                    switch (msg.arg1)
                    {
                        // This is the reply to command 25, which is sent from onResume and
                        // onClickBtnSave. A non-zero connectionState marks a reply to a save, so the
                        // done dialog is shown. doUpdateUIValue resets the flag in both branches.
                        case 25:
                            if(selfRunningStatus.connectionState != 0)
                            {
                                doUpdateUIValue();
                                selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                            }
                            else
                                doUpdateUIValue();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voltage_indicator_display);

        doInitUIDisplay();
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume()
    {
        // Redraw comes before the sync dialog, because doUpdateUIValue dismisses the BLE dialog
        // and would otherwise close the one opened just below.
        doUpdateUIValue();
        if (selfApp.connection.state == 6)
        {
            selfApp.protocolHandler.enqueue(25);
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        }
        else
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);

        super.onResume();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onClickPageBtnClose(View v)
    {
        finish();

        super.onClickPageBtnClose(v);
    }

    /**
     * Event Listener Functions.
     * */

    public void onClickBtnVoltageLedLevel2(View v)
    {
        doShowDialogVoltageLedLevel2();
    }

    public void onClickBtnVoltageLedLevel1(View v)
    {
        doShowDialogVoltageLedLevel1();
    }

    public void onClickBtnVoltageLedLevel0(View v)
    {
        doShowDialogVoltageLedLevel0();
    }

    /**
     * Equal values fail the check: top 12.00 and mid 12.00 shows the error dialog and sends
     * nothing.
     */
    public void onClickBtnSave(View v)
    {
        // levels must descend strictly from top to bottom
        if (floatTopLedValue > floatMidLedValue && floatMidLedValue > floatBottomLedValue)
        {
            // Set before queueing so handlerView treats the command 25 reply as a save.
            selfRunningStatus.connectionState = 1;

            // The text holds the float values rounded to two decimals, so what the user sees is
            // stored; 12.499 shows and is saved as 12.50.
            selfRunningStatus.topLedVoltage = Float.valueOf(textVoltageIndicator2.getText().toString());
            selfRunningStatus.midLedVoltage = Float.valueOf(textVoltageIndicator1.getText().toString());
            selfRunningStatus.bottomLedVoltage = Float.valueOf(textVoltageIndicator0.getText().toString());

            selfApp.protocolHandler.enqueue(25);
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        }
        else
            doShowMsgDialogAskOK();
    }
}
