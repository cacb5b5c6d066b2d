/*
 * Shows and edits a device's protection settings: a lock switch, two road-mode switches and seven
 * numeric limits kept in selfRunningStatus. doInitUIDisplay binds the views and sets the unit
 * mode, and doUpdateUIValue copies the status into them, with roadMode choosing between a road set
 * and a non-road set of limits. Tapping a limit opens a NumberSelectDialog seeded from the shown
 * text, and its onCancel callback writes the picked number into the set chosen by the road-type
 * switch, then redraws. onResume and the Save button both enqueue command 23 and show a sync
 * dialog. handlerView redraws when the reply arrives and uses connectionState to decide whether to
 * also show the sync-done dialog.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;
import com.jalmevio.lib.element.SPTSwitchButton;

import java.util.Locale;

/**
 * Uses selfRunningStatus, selfApp, selfBLEDialogCtrl, the typefaces and handlerDisplay without
 * declaring them, so they come from the superclass chain.
 */
public class SettingProtectionDisplay
extends SPTBaseDisplay
{
    /**
     * Picker ids, consecutive from 0xf000 to 0xf006. Each show method sets one as config.dialogId,
     * and onCancel switches on it to pick the field to write.
     */
    static final int dialogFlatSpeedLimit = 0xf000;
    static final int dialogFlatCurrentFLimit = 0xf001;
    static final int dialogFlatCurrentRLimit = 0xf002;
    static final int dialogFlatWattFLimit = 0xf003;
    static final int dialogFlatWattRLimit = 0xf004;
    static final int dialogFlatTemperatureLimit = 0xf005;
    static final int dialogFlatTemperatureOBLimit = 0xf006;

    TextView textDeviceLock = null;
    TextView textRoadType = null;
    TextView textPORoadType = null;

    /**
     * Bound in doInitUIDisplay. Their listeners copy the new state into selfRunningStatus and
     * redraw.
     */
    SPTSwitchButton switchBtnDeviceLock = null;
    SPTSwitchButton switchBtnRoadType = null;
    SPTSwitchButton switchBtnPORoadType = null;

    /**
     * Each value view is the starting point for its picker, which parses the text with
     * Integer.valueOf. It must therefore hold a plain integer string, as doUpdateUIValue writes
     * with "%d".
     */
    TextView textSpeedLimitTitle = null;
    TextView textSpeedLimitValue = null;
    TextView textSpeedLimitUnit = null;
    TextView textCurrentFLimitTitle = null;
    TextView textCurrentFLimitValue = null;
    TextView textCurrentRLimitTitle = null;
    TextView textCurrentRLimitValue = null;
    TextView textWattFLimitTitle = null;
    TextView textWattFLimitValue = null;
    TextView textWattRLimitTitle = null;
    TextView textWattRLimitValue = null;
    TextView textTemperatureLimitTitle = null;
    TextView textTemperatureLimitValue = null;
    TextView textTemperatureLimitUnit = null;

    TextView textTemperatureOBLimitTitle = null;
    TextView textTemperatureOBLimitValue = null;
    TextView textTemperatureOBLimitUnit = null;

    SPTImgButton imgBtnSave = null;

    /**
     * Stores the lock state in deviceLocked and redraws. The redraw also resets connectionState
     * and dismisses any BLE dialog through doUpdateUIValue.
     */
    SPTSwitchButton.OnSwitchChangedListener selfSwitchDeviceLockEvent =  new SPTSwitchButton.OnSwitchChangedListener()
    {
        @Override
        public void onSwitchChanged(SPTSwitchButton switchButton)
        {
            selfRunningStatus.deviceLocked = switchButton.checked;
            doUpdateUIValue();
        }
    };

    /**
     * Changes no status and only redraws the page from selfRunningStatus.
     */
    SPTSwitchButton.OnSwitchChangedListener selfSwitchSCDTEvent =  new SPTSwitchButton.OnSwitchChangedListener()
    {
        @Override
        public void onSwitchChanged(SPTSwitchButton switchButton)
        {
            doUpdateUIValue();
        }
    };

    /**
     * Storing roadMode makes doUpdateUIValue switch all seven value fields to the other set. For
     * example, turning it on shows roadSpeedLimit in place of speedLimit.
     */
    SPTSwitchButton.OnSwitchChangedListener selfSwitchRoadTypeEvent =  new SPTSwitchButton.OnSwitchChangedListener()
    {
        @Override
        public void onSwitchChanged(SPTSwitchButton switchButton)
        {
            selfRunningStatus.roadMode = switchButton.checked;
            doUpdateUIValue();
        }
    };

    /**
     * Stores powerOnRoadMode only. Unlike roadMode, it does not change which limit set is shown.
     */
    SPTSwitchButton.OnSwitchChangedListener selfSwitchPORoadTypeEvent =  new SPTSwitchButton.OnSwitchChangedListener()
    {
        @Override
        public void onSwitchChanged(SPTSwitchButton switchButton)
        {
            selfRunningStatus.powerOnRoadMode = switchButton.checked;
            doUpdateUIValue();
        }
    };

    /**
     * Shared by all seven pickers. The picked text arrives as strValue and is parsed, converted
     * where needed, and written into selfRunningStatus.
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent =  new NumberSelectDialog.CancelCallback()
    {
        @Override
        public void onCancel(int dialogId, String strValue, NumberSelectDialog dialog)
        {
            // The dialog id set on the config when each picker opened comes back here as
            // dialogId. It selects which limit to write, so the seven ids must stay distinct.
            switch (dialogId)
            {
                case dialogFlatSpeedLimit:
                    // Each limit has two stored values. The road-type switch picks the set, and
                    // its listener keeps roadMode equal to the switch, so the value written here
                    // is the one doUpdateUIValue shows.
                    if(switchBtnRoadType.checked){
                        // The speed text goes through Float.valueOf, then fromDisplayDistance, and
                        // the int cast truncates it. Only an upper cap of 99 follows, with no
                        // lower bound, so a result of 120.7 becomes 120 and then 99.
                        selfRunningStatus.roadSpeedLimit = (int)selfRunningStatus.units.fromDisplayDistance(Float.valueOf(strValue));
                        if(selfRunningStatus.roadSpeedLimit >= 99){
                            selfRunningStatus.roadSpeedLimit = 99;
                        }
                    }else{
                        selfRunningStatus.speedLimit = (int)selfRunningStatus.units.fromDisplayDistance(Float.valueOf(strValue));
                        if(selfRunningStatus.speedLimit >= 99){
                            selfRunningStatus.speedLimit = 99;
                        }
                    }
                    break;
                case dialogFlatCurrentFLimit:
                    if(switchBtnRoadType.checked){
                        // Integer.valueOf reads the zero-padded picker text as decimal, so "07"
                        // stores 7. Current and power limits get no cap here.
                        selfRunningStatus.roadDischargeCurrentLimit = Integer.valueOf(strValue);
                    }else{
                        selfRunningStatus.dischargeCurrentLimit = Integer.valueOf(strValue);
                    }
                    break;
                case dialogFlatCurrentRLimit:
                    if(switchBtnRoadType.checked){
                        selfRunningStatus.roadChargeCurrentLimit = Integer.valueOf(strValue);
                    }else{
                        selfRunningStatus.chargeCurrentLimit = Integer.valueOf(strValue);
                    }
                    break;
                case dialogFlatWattFLimit:
                    if(switchBtnRoadType.checked){
                        // The WattF picker, titled charge_watt_limit, writes the charge power
                        // fields, while the WattR picker writes the discharge ones.
                        selfRunningStatus.roadChargePowerLimit = Integer.valueOf(strValue);
                    }else{
                        selfRunningStatus.chargePowerLimit = Integer.valueOf(strValue);
                    }
                    break;
                case dialogFlatWattRLimit:
                    if(switchBtnRoadType.checked){
                        selfRunningStatus.roadDischargePowerLimit = Integer.valueOf(strValue);
                    }else{
                        selfRunningStatus.dischargePowerLimit = Integer.valueOf(strValue);
                    }
                    break;
                case dialogFlatTemperatureLimit:
                    if(switchBtnRoadType.checked){
                        // Same path as speed, but through fromDisplayTemperature. The 99 cap
                        // applies after conversion, while the picker itself offers up to 299 when
                        // useCelsius is false.
                        selfRunningStatus.roadTemperatureLimit = (int)selfRunningStatus.units.fromDisplayTemperature(Float.valueOf(strValue));
                        if(selfRunningStatus.roadTemperatureLimit >= 99){
                            selfRunningStatus.roadTemperatureLimit = 99;
                        }
                    }else{
                        selfRunningStatus.temperatureLimit = (int)selfRunningStatus.units.fromDisplayTemperature(Float.valueOf(strValue));
                        if(selfRunningStatus.temperatureLimit >= 99){
                            selfRunningStatus.temperatureLimit = 99;
                        }
                    }
                    break;
                case dialogFlatTemperatureOBLimit:
                    if(switchBtnRoadType.checked){
                        // The board temperature limit follows the same convert, truncate and cap
                        // steps as the temperature limit.
                        selfRunningStatus.roadBoardTemperatureLimit = (int)selfRunningStatus.units.fromDisplayTemperature(Float.valueOf(strValue));
                        if(selfRunningStatus.roadBoardTemperatureLimit >= 99){
                            selfRunningStatus.roadBoardTemperatureLimit = 99;
                        }
                    }else{
                        selfRunningStatus.boardTemperatureLimit = (int)selfRunningStatus.units.fromDisplayTemperature(Float.valueOf(strValue));
                        if(selfRunningStatus.boardTemperatureLimit >= 99){
                            selfRunningStatus.boardTemperatureLimit = 99;
                        }
                    }
                    break;
                // An unknown id writes nothing but still reaches the redraw below.
                default:
                    break;
            }

            // The redraw converts the stored value back for display. A capped entry therefore
            // shows as the display form of 99, not the number picked.
            doUpdateUIValue();
        }
    };

    /**
     * Shared by every BLE dialog this page opens through selfBLEDialogCtrl, so both the button
     * clicks and the timeouts of all of them arrive here.
     */
    WaitDialog.Callback selfDialogMessageEvent =  new WaitDialog.Callback()
    {
        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog)
        {
            // The dialog is always cancelled first. Only dialog ids 24576 and 24579 also close the
            // page, and any other id just dismisses the dialog.
            dialog.cancel();
            switch (dialogId)
            {
                case 24576:
                case 24579:
                    finish();
                    return;
            }
        }

        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog) {
            // The sync error dialog reuses this same callback, so its buttons also pass through
            // onClick above.
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };

    /**
     * Becomes handlerDisplay in onCreate. It reacts only to message 21761 with arg1 20 and to
     * message 26112 with arg1 23, and ignores anything else.
     */
    public Handler handlerView = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 21761:
                    switch (msg.arg1)
                    {
                        case 20:
                            // Message 21761 with arg1 20 shows the disconnected dialog unless
                            // connection.state is 6, the same state onResume checks before
                            // sending.
                            if(selfApp.connection.state != 6) {
                                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                            }
                            break;
                    }
                    break;
                // Both branches redraw. In this class, connectionState turns nonzero only in
                // onClickBtnSave, and doUpdateUIValue sets it back to 0.
                case 26112:
                    switch (msg.arg1)
                    {
                        case 23://设置数据回复
                            // A nonzero state means the reply follows a Save, so sync done is
                            // shown. A reply to the request from onResume finds 0 and only
                            // redraws.
                            if(selfRunningStatus.connectionState != 0){
                                doUpdateUIValue();
                                // showSyncDone comes after doUpdateUIValue because the redraw
                                // dismisses the BLE dialog. In the reverse order the done dialog
                                // would close at once.
                                selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                            }else{
                                doUpdateUIValue();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Needs setContentView first, since every view comes from findViewById. onCreate calls it
     * right after setting the layout.
     */
    public void doInitUIDisplay()
    {
        doUpdatePagTitle(this.getString(R.string.option_device_protection).toUpperCase(Locale.ENGLISH));

        this.textDeviceLock = (TextView)this.findViewById(R.id.textDeviceLock);
        this.switchBtnDeviceLock = (SPTSwitchButton)this.findViewById(R.id.switchBtnDeviceLock);

        this.textRoadType = (TextView)this.findViewById(R.id.textRoadType);
        this.switchBtnRoadType = (SPTSwitchButton)this.findViewById(R.id.switchBtnRoadType);

        this.textPORoadType = (TextView)this.findViewById(R.id.textPORoadType);
        this.switchBtnPORoadType = (SPTSwitchButton)this.findViewById(R.id.switchBtnPORoadType);

        this.textSpeedLimitTitle = (TextView)this.findViewById(R.id.textSpeedLimitTitle);
        this.textSpeedLimitValue = (TextView)this.findViewById(R.id.textSpeedLimitValue);
        this.textSpeedLimitUnit = (TextView)this.findViewById(R.id.textSpeedLimitUnit);
        this.textCurrentFLimitTitle = (TextView)this.findViewById(R.id.textCurrentFLimitTitle);
        this.textCurrentFLimitValue = (TextView)this.findViewById(R.id.textCurrentFLimitValue);
        this.textCurrentRLimitTitle = (TextView)this.findViewById(R.id.textCurrentRLimitTitle);
        this.textCurrentRLimitValue = (TextView)this.findViewById(R.id.textCurrentRLimitValue);
        this.textWattFLimitTitle = (TextView)this.findViewById(R.id.textWattFLimitTitle);
        this.textWattFLimitValue = (TextView)this.findViewById(R.id.textWattFLimitValue);
        this.textWattRLimitTitle = (TextView)this.findViewById(R.id.textWattRLimitTitle);
        this.textWattRLimitValue = (TextView)this.findViewById(R.id.textWattRLimitValue);
        this.textTemperatureLimitTitle = (TextView)this.findViewById(R.id.textTemperatureLimitTitle);
        this.textTemperatureLimitValue = (TextView)this.findViewById(R.id.textTemperatureLimitValue);
        this.textTemperatureLimitUnit = (TextView)this.findViewById(R.id.textTemperatureLimitUnit);

        this.textTemperatureOBLimitTitle = (TextView)this.findViewById(R.id.textTemperatureOBLimitTitle);
        this.textTemperatureOBLimitValue = (TextView)this.findViewById(R.id.textTemperatureOBLimitValue);
        this.textTemperatureOBLimitUnit = (TextView)this.findViewById(R.id.textTemperatureOBLimitUnit);

        this.imgBtnSave = (SPTImgButton)this.findViewById(R.id.imgBtnSave);

        textDeviceLock.setTypeface(tfTextNormal);
        textRoadType.setTypeface(tfTextNormal);
        textPORoadType.setTypeface(tfTextNormal);
        this.textSpeedLimitTitle.setTypeface(tfTextNormal);
        this.textSpeedLimitValue.setTypeface(tfTextNumber);
        this.textSpeedLimitUnit.setTypeface(tfTextNormal);
        this.textCurrentFLimitTitle.setTypeface(tfTextNormal);
        this.textCurrentFLimitValue.setTypeface(tfTextNumber);
        this.textCurrentRLimitTitle.setTypeface(tfTextNormal);
        this.textCurrentRLimitValue.setTypeface(tfTextNumber);
        this.textWattFLimitTitle.setTypeface(tfTextNormal);
        this.textWattFLimitValue.setTypeface(tfTextNumber);
        this.textWattRLimitTitle.setTypeface(tfTextNormal);
        this.textWattRLimitValue.setTypeface(tfTextNumber);
        this.textTemperatureLimitTitle.setTypeface(tfTextNormal);
        this.textTemperatureLimitValue.setTypeface(tfTextNumber);
        this.textTemperatureLimitUnit.setTypeface(tfTextNormal);

        this.textTemperatureOBLimitTitle.setTypeface(tfTextNormal);
        this.textTemperatureOBLimitValue.setTypeface(tfTextNumber);
        this.textTemperatureOBLimitUnit.setTypeface(tfTextNormal);

        // Each switch gets its starting state from selfRunningStatus and its two upper-cased
        // labels before its listener is attached.
        switchBtnDeviceLock.update(selfRunningStatus.deviceLocked, getString(R.string.lock_on).toUpperCase(Locale.ENGLISH), getString(R.string.lock_off).toUpperCase(Locale.ENGLISH), tfTextNormal);
        switchBtnDeviceLock.listener = selfSwitchDeviceLockEvent;
        switchBtnRoadType.update(selfRunningStatus.roadMode, getString(R.string.road_on).toUpperCase(Locale.ENGLISH), getString(R.string.road_off).toUpperCase(Locale.ENGLISH), tfTextNormal);
        switchBtnRoadType.listener = selfSwitchRoadTypeEvent;
        switchBtnPORoadType.update(selfRunningStatus.powerOnRoadMode, getString(R.string.po_yes).toUpperCase(Locale.ENGLISH), getString(R.string.po_no).toUpperCase(Locale.ENGLISH), tfTextNormal);
        switchBtnPORoadType.listener = selfSwitchPORoadTypeEvent;
        imgBtnSave.setTypography(tfTextNormal, 12.0F);

        // Sets the unit mode that toDisplayDistance and fromDisplayDistance use in doUpdateUIValue
        // and onCancel. The same flag picks the unit label and the speed picker's upper bound.
        selfRunningStatus.units.setMetricDistance(selfApp.appConfig.useMetricSpeed);
        //速度单位
        if(selfApp.appConfig.useMetricSpeed){
            textSpeedLimitUnit.setText(R.string.unit_speed_km);
        }else{
            textSpeedLimitUnit.setText(R.string.unit_speed_mile);
        }
        // The useCelsius flag likewise drives the temperature conversions, both temperature unit
        // labels and the temperature pickers' bounds.
        selfRunningStatus.units.setMetricTemperature(selfApp.appConfig.useCelsius);
        //温度单位
        if(selfApp.appConfig.useCelsius){
            textTemperatureLimitUnit.setText(R.string.unit_temperature_c);
        }else{
            textTemperatureLimitUnit.setText(R.string.unit_temperature_f);
        }
        if(selfApp.appConfig.useCelsius){
            textTemperatureOBLimitUnit.setText(R.string.unit_temperature_c);
        }else{
            textTemperatureOBLimitUnit.setText(R.string.unit_temperature_f);
        }
    }

    /**
     * Opens a two-digit picker from 00 to 59. The choice comes back through onCancel under
     * dialogFlatCurrentFLimit.
     */
    public void doShowDialogCurrentFLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatCurrentFLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.discharge_current_limit).toUpperCase(Locale.ENGLISH);
        selectDialog.config.upperBound = "59";
        selectDialog.config.lowerBound = "00";
        // Pads the shown value to the picker's width, so "7" becomes "07". Text that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        selectDialog.config.pattern = String.format("%02d", Integer.valueOf(this.textCurrentFLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Same as the CurrentF picker, but bounded 00 to 19 and answered under
     * dialogFlatCurrentRLimit.
     */
    public void doShowDialogCurrentRLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatCurrentRLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.charge_current_limit).toUpperCase(Locale.ENGLISH);
        selectDialog.config.upperBound = "19";
        selectDialog.config.lowerBound = "00";
        selectDialog.config.pattern = String.format("%02d", Integer.valueOf(this.textCurrentRLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Opens a picker for the speed in display units, seeded from the truncated value
     * doUpdateUIValue wrote.
     */
    public void doShowDialogSpeedLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatSpeedLimit;
        selectDialog.config.callback = this.selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.speed_limit).toUpperCase(Locale.ENGLISH);
        // The bound is 99 when useMetricSpeed is set and 69 otherwise. Both have two digits,
        // matching the "%02d" pattern below.
        selectDialog.config.upperBound = (selfApp.appConfig.useMetricSpeed ? "99" : "69");
        selectDialog.config.lowerBound = "00";
        selectDialog.config.pattern = String.format("%02d", Integer.valueOf(this.textSpeedLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Three-digit picker for the temperature limit in display units.
     */
    public void doShowDialogTemperatureLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatTemperatureLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.temperature_limit).toUpperCase(Locale.ENGLISH);
        // The bound is 099 in Celsius and 299 otherwise, with a three-digit lower bound to match.
        selectDialog.config.upperBound = (selfApp.appConfig.useCelsius ? "099" : "299");
        selectDialog.config.lowerBound = "000";
        // A shown "45" becomes the start pattern "045".
        selectDialog.config.pattern = String.format("%03d", Integer.valueOf(this.textTemperatureLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Same bounds and padding as the temperature picker, answered under
     * dialogFlatTemperatureOBLimit.
     */
    public void doShowDialogTemperatureOBLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatTemperatureOBLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.temperature_OB_limit).toUpperCase(Locale.ENGLISH);
        selectDialog.config.upperBound = (selfApp.appConfig.useCelsius ? "099" : "299");
        selectDialog.config.lowerBound = "000";
        selectDialog.config.pattern = String.format("%03d", Integer.valueOf(this.textTemperatureOBLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Four-digit picker from 0000 to 9999 for the value in textWattFLimitValue.
     */
    public void doShowDialogWattFLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatWattFLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.charge_watt_limit).toUpperCase(Locale.ENGLISH);
        selectDialog.config.upperBound = "9999";
        selectDialog.config.lowerBound = "0000";
        // A shown "350" becomes the start pattern "0350".
        selectDialog.config.pattern = String.format("%04d", Integer.valueOf(this.textWattFLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }

    /**
     * Same four-digit range as the WattF picker, answered under dialogFlatWattRLimit.
     */
    public void doShowDialogWattRLimit()
    {
        NumberSelectDialog selectDialog = new NumberSelectDialog(this, null);
        selectDialog.config.dialogId = dialogFlatWattRLimit;
        selectDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selectDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selectDialog.config.columnFont = tfTextNumber;
        selectDialog.config.title = this.selfApp.getString(R.string.discharge_watt_limit).toUpperCase(Locale.ENGLISH);
        selectDialog.config.upperBound = "9999";
        selectDialog.config.lowerBound = "0000";
        selectDialog.config.pattern = String.format("%04d", Integer.valueOf(this.textWattRLimitValue.getText().toString()));
        selectDialog.buildColumns();
        selectDialog.show();
    }
    /**
     * Copies status into the page. roadMode selects which of the two stored sets fills the seven
     * value fields. Speed and temperature are converted to display units and truncated to whole
     * numbers, and the other limits are shown as stored.
     */
    public void doUpdateUIValue()
    {
        // The switches are set from status, so they match what the value fields below show.
        switchBtnDeviceLock.setChecked(selfRunningStatus.deviceLocked);
        switchBtnRoadType.setChecked(selfRunningStatus.roadMode);
        switchBtnPORoadType.setChecked(selfRunningStatus.powerOnRoadMode);

        // When roadMode is false, the non-road set is shown: the same fields onCancel writes when
        // the switch is off.
        if(!selfRunningStatus.roadMode) {
            this.textCurrentFLimitValue.setText(String.format("%d", selfRunningStatus.dischargeCurrentLimit));
            this.textCurrentRLimitValue.setText(String.format("%d", selfRunningStatus.chargeCurrentLimit));
            this.textWattFLimitValue.setText(String.format("%d", selfRunningStatus.chargePowerLimit));
            this.textWattRLimitValue.setText(String.format("%d", selfRunningStatus.dischargePowerLimit));
            // Truncation means a display value of 24.9 shows as 24, and that 24 is what the speed
            // picker starts from.
            this.textSpeedLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayDistance(selfRunningStatus.speedLimit)));
            this.textTemperatureLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.temperatureLimit)));
            this.textTemperatureOBLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.boardTemperatureLimit)));
        }else{
            this.textCurrentFLimitValue.setText(String.format("%d", selfRunningStatus.roadDischargeCurrentLimit));
            this.textCurrentRLimitValue.setText(String.format("%d", selfRunningStatus.roadChargeCurrentLimit));
            this.textWattFLimitValue.setText(String.format("%d", selfRunningStatus.roadChargePowerLimit));
            this.textWattRLimitValue.setText(String.format("%d", selfRunningStatus.roadDischargePowerLimit));
            this.textSpeedLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayDistance(selfRunningStatus.roadSpeedLimit)));
            this.textTemperatureLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.roadTemperatureLimit)));
            this.textTemperatureOBLimitValue.setText(String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.roadBoardTemperatureLimit)));
        }
        // Every redraw clears connectionState and dismisses the BLE dialog, including redraws
        // caused by switch changes and picker results. Callers that show a dialog must do so after
        // calling this.
        selfRunningStatus.connectionState = 0;
        this.selfBLEDialogCtrl.dismiss();
    }

    /**
     * Adds nothing to the base finish. Both onClickPageBtnClose and the dialog callback close the
     * page through it.
     */
    @Override
    public void finish()
    {
        super.finish();
    }

    public void onClickBtnCurrentFLimit(View view)
    {
        doShowDialogCurrentFLimit();
    }

    public void onClickBtnCurrentRLimit(View view)
    {
        doShowDialogCurrentRLimit();
    }

    /**
     * Sets connectionState to 1, so that when the reply arrives handlerView shows the sync-done
     * dialog.
     */
    public void onClickBtnSave(View view)
    {
        selfRunningStatus.connectionState = 1;
        // Enqueues command 23, the same one onResume sends, and then shows the sync dialog, whose
        // timeout leads to the sync error dialog.
        selfApp.protocolHandler.enqueue(23);
        selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
    }

    public void onClickBtnSpeedLimit(View view)
    {
        doShowDialogSpeedLimit();
    }

    public void onClickBtnTemperatureLimit(View view)
    {
        doShowDialogTemperatureLimit();
    }

    public void onClickBtnTemperatureOBLimit(View view)
    {
        doShowDialogTemperatureOBLimit();
    }

    public void onClickBtnWattFLimit(View view)
    {
        doShowDialogWattFLimit();
    }

    public void onClickBtnWattRLimit(View view)
    {
        doShowDialogWattRLimit();
    }

    /**
     * Calls finish before handing the click to the base handler.
     */
    @Override
    public void onClickPageBtnClose(View view)
    {
        this.finish();
        super.onClickPageBtnClose(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before doInitUIDisplay looks up its views.
        this.setContentView(R.layout.setting_protection_display);
        this.doInitUIDisplay();
        // Set after doInitUIDisplay, so the views doUpdateUIValue touches already exist once
        // handlerDisplay points here.
        this.handlerDisplay = this.handlerView;
    }

    @Override
    protected void onResume()
    {
        // Runs before the sync dialog is shown because doUpdateUIValue dismisses BLE dialogs and
        // resets connectionState to 0. In the reverse order it would close the dialog just opened,
        // so the reply to this request takes the redraw-only branch in handlerView.
        doUpdateUIValue();
        // Command 23 is sent only when connection.state is 6. In any other state the disconnected
        // dialog is shown and no request is made.
        if(this.selfApp.connection.state == 6){
            this.selfApp.protocolHandler.enqueue(23);
            this.selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        }else{
            this.selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
        super.onResume();
    }
}
