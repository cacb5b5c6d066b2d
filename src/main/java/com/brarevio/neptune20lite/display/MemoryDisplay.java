/*
 * Shows how much of the device's memory is used and free, as a chart and two durations, and offers
 * buttons to import logs, start or stop logging, and erase the memory. onResume sets
 * boolFirstLoad, opens the sync dialog and sets protocolHandler.pendingIndex to 35; handlerView
 * then refreshes the screen through doUpdateUIValue when a 26112 message with arg1 35 arrives.
 * Erasing goes from an OK/Cancel dialog to enqueueing 112, with a timed alert whose percentage the
 * handler updates. Both handlerView and the log-control click share
 * selfRunningStatus.connectionState, which decides whether a refresh ends with the sync-done
 * dialog.
 */
package com.brarevio.neptune20lite.display;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.ByteUtil;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.log.LogDeviceListDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTCryChartView;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

public class MemoryDisplay extends SPTBaseDisplay {
    /**
     * Request codes for the dialog helpers, matched in selfDialogMessageEvent; each is a distinct
     * offset from the 0xF900 base so no two codes collide.
     */
    static final int dialogFlatMemoryErase          = 0xF900;
    static final int dialogFlatMemoryEraseTimeOut   = dialogFlatMemoryErase + 1;
    static final int dialogFlatMemoryEraseASK       = dialogFlatMemoryErase + 2;
    static final int dialogFlatNewSession           = dialogFlatMemoryErase + 3;
    static final int dialogFlatNewSessionACK        = dialogFlatMemoryErase + 4;
    static final int dialogFlatFirstLoad            = dialogFlatMemoryErase + 5;

    TextView    textColorUsed           = null;
    TextView    textColorFree           = null;
    TextView    textTimeUsedTitle       = null;
    TextView    textTimeFreeTitle       = null;
    TextView    textTimeUsed            = null;
    TextView    textTimeFree            = null;
    SPTImgButton imgBtnDeviceLogImport     = null;
    SPTImgButton imgBtnDeviceLogCtrl       = null;
    SPTImgButton imgBtnDeviceLogErase      = null;
    SPTCryChartView selfMemoryChartView     = null;
    /**
     * 共用變數
     */
    boolean    boolUpdateUILock            = false;
    /**
     * Set in onResume when a sync is requested, so the first 35 reply only closes the sync dialog
     * instead of showing sync done.
     */
    boolean    boolFirstLoad               = false;
    /**
     * Last loggingOn value drawn on the log control button. The button is redrawn only when
     * this differs from loggingOn.
     */
    boolean    boolLogCtrlStatus           = false;
    /**
     * 視窗事件 Handler
     */
    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback() {
        @Override
        public void onClick(int buttonID, int requestCode, WaitDialog dialog) {
            // Every click closes the clicked dialog first, whatever its request code.
            dialog.cancel();
            switch (requestCode) {
                // Both request codes close the screen; finish() also resets pendingIndex.
                case 24576:
                case 24579:
                    finish();
                    break;
                case MemoryDisplay.dialogFlatMemoryEraseASK:
                    // Closes the erase question before the timed alert reuses the same helper.
                    selfMessageDialogCtrl.dismiss();
                    // Only buttonID 0 starts the erase; any other button just closes the question.
                    if (buttonID == 0) {
                        // Polling is paused and the queue cleared before 112 is sent, so no queued
                        // poll goes out during the erase. Polling resumes when the 112 progress
                        // reaches eraseStepCount, or when this alert times out.
                        selfApp.protocolHandler.lockLive();
                        selfApp.protocolHandler.reset();
                        selfApp.protocolHandler.enqueue(112);
                        // The last argument, 60, is the timeout handed to the helper; when it
                        // expires onTimeOut runs with dialogFlatMemoryErase.
                        selfMessageDialogCtrl.showTimedAlert(MemoryDisplay.dialogFlatMemoryErase,
                            getString(R.string.device_erase_in_process), selfDialogMessageEvent, 60);
                    }
                    break;
            }
        }

        @Override
        public void onTimeOut(int requestCode, WaitDialog dialog) {
            // Only the erase alert unlocks polling here, so an erase whose progress never reaches
            // eraseStepCount still resumes polling; every timeout then shows the sync error.
            if (requestCode == MemoryDisplay.dialogFlatMemoryErase) selfApp.protocolHandler.unlockLive();
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };
    /**
     * Assigned to the chart in doInitDisplayUI; all three handlers are empty, so touches on the
     * chart have no effect.
     */
    SPTCryChartView.ChartTouchListener selfMemoryChartViewEvent = new SPTCryChartView.ChartTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {

        }

        @Override
        public void onClick() {

        }

        @Override
        public void onLongClick() {

        }
    };
    /**
     * APP Handler
     */
    public Handler handlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21761:
                    switch (msg.arg1) {
                        case 20:
                            // A 21761 message with arg1 20 shows the not-ready dialog only when
                            // connection.state is not 6.
                            if (selfApp.connection.state != 6) {
                                selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
                            }
                            break;
                    }
                    break;
                case 26112:
                    switch (msg.arg1) {
                        case 35:

                            // After onResume the first reply closes the sync dialog silently;
                            // later replies show sync done only when connectionState is 1, which
                            // onClickBtnDeviceLogCtrl sets.
                            if (boolFirstLoad) {
                                selfBLEDialogCtrl.dismiss();
                                boolFirstLoad = false;
                            } else {
                                if (selfRunningStatus.connectionState == 1) {
                                    selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                                }
                            }
                            // doUpdateUIValue resets connectionState to 0, so a later reply does
                            // not show sync done again unless another click sets it.
                            doUpdateUIValue();
                            break;
                        case 112:
                            // Erase progress, e.g. eraseStep 3 of eraseStepCount 12 shows "[ 25.00 %
                            // ]".
                            selfMessageDialogCtrl.dialog.setMessageText(String.format("[ %.02f %% ]\n%s",
                                ((float) selfRunningStatus.eraseStep * 100.f / (float) selfRunningStatus.eraseStepCount),
                                getString(R.string.device_erase_in_process)));
                            // Only an exact match ends the erase; until then, or the alert's
                            // timeout, polling stays paused and the dialog stays open.
                            if (selfRunningStatus.eraseStep == selfRunningStatus.eraseStepCount) {
                                selfApp.protocolHandler.unlockLive();
                                selfMessageDialogCtrl.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Splits the memory spans into times per record and leaves the old results when recordSize is
     * 0. memoryTotalTime spans memoryStart..memoryEnd, memoryUsedTime memoryStart..memoryPosition,
     * and memoryFreeTime is the rest. For example, start 0, position 300, end 1000, recordSize 4
     * gives 250, 75 and 175.
     */
    public void doCompMemorySize() {
        int recordSize = selfApp.deviceController.recordSize;
        if (recordSize > 0) {
            // Integer division truncates, e.g. end 1003, start 0, recordSize 4 gives 250, not
            // 250.75.
            selfApp.deviceController.memoryTotalTime = (selfApp.deviceController.memoryEnd - selfApp.deviceController.memoryStart) / recordSize;
            selfApp.deviceController.memoryUsedTime = (selfApp.deviceController.memoryPosition - selfApp.deviceController.memoryStart) / recordSize;
            selfApp.deviceController.memoryFreeTime = (selfApp.deviceController.memoryEnd-selfApp.deviceController.memoryPosition) / recordSize;
        }
    }

    /**
     * Must run after setContentView, since every view is looked up by id, and after the base
     * onCreate, which loads tfTextNormal and tfTextNumber. Labels are upper-cased with
     * Locale.ENGLISH so the result does not depend on the device language.
     */
    public void doInitDisplayUI() {
        doUpdatePagTitle(getString(R.string.memory_status).toUpperCase(Locale.ENGLISH));
        imgBtnDeviceLogImport = (SPTImgButton)findViewById(R.id.imgBtnDeviceLogImport);
        imgBtnDeviceLogImport.setTypography(tfTextNormal, 12.f);
        imgBtnDeviceLogImport.setLabel(imgBtnDeviceLogImport.label.toUpperCase(Locale.ENGLISH));
        imgBtnDeviceLogCtrl = (SPTImgButton)findViewById(R.id.imgBtnDeviceLogCtrl);
        imgBtnDeviceLogCtrl.setTypography(tfTextNormal, 12.f);
        imgBtnDeviceLogCtrl.setLabel(imgBtnDeviceLogCtrl.label.toUpperCase(Locale.ENGLISH));
        imgBtnDeviceLogErase = (SPTImgButton)findViewById(R.id.imgBtnDeviceLogErase);
        imgBtnDeviceLogErase.setTypography(tfTextNormal, 12.f);
        imgBtnDeviceLogErase.setLabel(imgBtnDeviceLogErase.label.toUpperCase(Locale.ENGLISH));

        textColorUsed = (TextView)findViewById(R.id.textColorUsed);
        textColorFree = (TextView)findViewById(R.id.textColorFree);
        textTimeUsedTitle = (TextView)findViewById(R.id.textTimeUsedTitle);
        textTimeFreeTitle = (TextView)findViewById(R.id.textTimeFreeTitle);
        textTimeUsed = (TextView)findViewById(R.id.textTimeUsed);
        textTimeFree = (TextView)findViewById(R.id.textTimeFree);
        textColorUsed.setTypeface(tfTextNormal);
        textColorFree.setTypeface(tfTextNormal);
        textTimeUsedTitle.setTypeface(tfTextNormal);
        textTimeFreeTitle.setTypeface(tfTextNormal);
        textTimeUsed.setTypeface(tfTextNumber);
        textTimeFree.setTypeface(tfTextNumber);
        textColorUsed.setText(textColorUsed.getText().toString().toUpperCase(Locale.ENGLISH));
        textColorFree.setText(textColorFree.getText().toString().toUpperCase(Locale.ENGLISH));
        textTimeUsedTitle.setText(textTimeUsedTitle.getText().toString().toUpperCase(Locale.ENGLISH));
        textTimeFreeTitle.setText(textTimeFreeTitle.getText().toString().toUpperCase(Locale.ENGLISH));
        textTimeUsed.setText(textTimeUsed.getText().toString().toUpperCase(Locale.ENGLISH));
        textTimeFree.setText(textTimeFree.getText().toString().toUpperCase(Locale.ENGLISH));

        selfMemoryChartView = (SPTCryChartView) findViewById(R.id.selfMemoryChartView);
        selfMemoryChartView.touchListener = selfMemoryChartViewEvent;
    }

    /**
     * Closes any open message dialog first so only the erase question is shown.
     */
    public void doShowMsgDialogAskErase() {
        selfMessageDialogCtrl.dismiss();
        selfMessageDialogCtrl.showOkCancel(MemoryDisplay.dialogFlatMemoryEraseASK,
                getString(R.string.device_erase_ask), selfDialogMessageEvent);
    }

    public void doUpdateLogCtrlStatus() {
        // Redraws the icon and label only when loggingOn has changed since the last draw, so
        // repeated refreshes do not decode the bitmap again.
        if (boolLogCtrlStatus != selfRunningStatus.loggingOn) {
            boolLogCtrlStatus = selfRunningStatus.loggingOn;
            if (boolLogCtrlStatus) {
                imgBtnDeviceLogCtrl.setIconAndLabel(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_record_stop),
                    getString(R.string.log_stop).toUpperCase(Locale.ENGLISH));
            } else {
                imgBtnDeviceLogCtrl.setIconAndLabel(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_record_start),
                    getString(R.string.log_start).toUpperCase(Locale.ENGLISH));
            }
        }
    }

    public void doUpdateUIValue() {
        // With connection.state 6 the figures come from deviceController; otherwise the chart and
        // both times show zero, and the log button is left as it is.
        if (selfApp.connection.state == 6) {
            doCompMemorySize();
            // The chart's maximum is the total and its value the used time, e.g. 250 and 75 from
            // the doCompMemorySize example.
            selfMemoryChartView.setMaxAndValue((float) (selfApp.deviceController.memoryTotalTime), (float) (selfApp.deviceController.memoryUsedTime));
            // memoryFreeTime is the free part and memoryUsedTime the used part, both shown as durations.
            textTimeFree.setText(ByteUtil.formatDuration((int) (selfApp.deviceController.memoryFreeTime)));
            textTimeUsed.setText(ByteUtil.formatDuration((int) (selfApp.deviceController.memoryUsedTime)));
            doUpdateLogCtrlStatus();
        } else {
            selfMemoryChartView.setMaxAndValue(100.0f, 0.0f);
            textTimeFree.setText(ByteUtil.formatDuration(0));
            textTimeUsed.setText(ByteUtil.formatDuration(0));
        }
        // Runs in both branches, so every refresh clears the pending sync-done request.
        selfRunningStatus.connectionState = 0;
    }

    public void onClickBtnDeviceLogErase(View v) {
        doShowMsgDialogAskErase();
    }
    public void onClickBtnDeviceLogCtrl(View v) {
        // Clicks are ignored unless connection.state is 6.
        if (selfApp.connection.state != 6) return;
        selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
        // Nothing is enqueued here; the click only records connectionState 1 and the requested
        // state, and the sync dialog stays open until the handler's 35 case shows sync done.
        selfRunningStatus.connectionState = 1;
        // Asks for the opposite of the current logging state.
        selfRunningStatus.requestedLoggingOn = ! selfRunningStatus.loggingOn;
    }
    public void onClickBtnDeviceLogImport(View v) {
        // Opens the device log list and closes this screen, which also sets pendingIndex to 32
        // through finish().
        doShowActiveDisplay(LogDeviceListDisplay.class);
        finish();
    }

    @Override
    public void finish() {
        // Every exit through finish() here (dialog codes 24576 and 24579, the close button,
        // import) sets pendingIndex to 32 before the base finish clears uiHandler.
        selfApp.protocolHandler.pendingIndex = 32;
        super.finish();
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

    /**
     * Android 系統事件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_display);
        doInitDisplayUI();
        // Must be set before onResume, because the base onResume copies handlerDisplay into
        // selfApp.uiHandler.
        handlerDisplay = handlerView;
    }
    @Override
    protected void onResume() {
        // Starts out opposite to loggingOn, so the first update always draws the button.
        boolLogCtrlStatus = ! selfRunningStatus.loggingOn;
        // Draws the current values, or zeros, at once, before the sync reply arrives.
        doUpdateUIValue();
        // 若裝置在連線待機狀態時．則送至裝置要求同步計數
        if (selfApp.connection.state == 6) {
            boolFirstLoad = true;
            selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
            selfApp.protocolHandler.pendingIndex = 35;
        } else {
            selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
        }
        // Called last, so the handler is registered as selfApp.uiHandler only after pendingIndex
        // is set.
        super.onResume();
    }
}
