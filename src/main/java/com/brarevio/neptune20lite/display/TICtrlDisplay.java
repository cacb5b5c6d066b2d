/*
 * Prints nineteen running status values as hex lines and lets the user toggle the CHG and DSG
 * bits. onResume sets protocolHandler.pendingIndex to 33 and draws; each later reply to 33 reaches
 * handlerView and redraws. finish sets pendingIndex to 32. Each redraw copies bits 0 and 1 of
 * chgDsgState into errorFlag and calibrationFlag. The two buttons invert those flags and enqueue
 * command 48 with connectionState 1.
 */
package com.brarevio.neptune20lite.display;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;

import java.util.Locale;

public class TICtrlDisplay extends SPTBaseDisplay
{
    TextView    textTIMsg                                   = null;
    Button      btnCHG                                      = null;
    Button      btnDSG                                      = null;

    int         intStep                                     = 0;

    private void doInitUIDisplay()
    {
        doUpdatePagTitle(getString(R.string.app_name).toUpperCase(Locale.ENGLISH));

        btnCHG = findViewById(R.id.btnCHG);
        btnCHG.setTypeface(tfTextNormal);

        btnDSG = findViewById(R.id.btnDSG);
        btnDSG.setTypeface(tfTextNormal);

        textTIMsg = findViewById(R.id.textTIMsg);
        textTIMsg.setText("");
        textTIMsg.setTypeface(tfTextNormal);
    }

    /**
     * 更新訊息
     * */
    public void doUpdateUIInfo()
    {
        // Each %02x pads to at least two hex digits, so 5 prints 0x05 and 26 prints 0x1a; the
        // arguments must stay in the same order as the nineteen specifiers.
        textTIMsg.setText(String.format("" +
                        "0x%02x\n"+
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n" +
                        "0x%02x\n"
                , selfRunningStatus.queueState
                , selfRunningStatus.resumeState
                , selfRunningStatus.scanState
                , selfRunningStatus.pauseState
                , selfRunningStatus.chgDsgState
                , selfRunningStatus.uptimeState
                , selfRunningStatus.cellHighlightMask
                , selfRunningStatus.bytesRetry
                , selfRunningStatus.receiveErrors
                , selfRunningStatus.channelCount
                , selfRunningStatus.batchIndex
                , selfRunningStatus.timeoutState
                , selfRunningStatus.chargeState
                , selfRunningStatus.chargeMode
                , selfRunningStatus.dischargeMode
                , selfRunningStatus.restMode
                , selfRunningStatus.voltageFlag
                , selfRunningStatus.currentFlag
                , selfRunningStatus.timestampFlag));

        // bit 0: CHG state, bit 1: DSG state
        if ((selfRunningStatus.chgDsgState & 0x01) == 0x01)
        {
            // errorFlag tracks bit 0, so onClickBtnCHG toggles from the last reported state;
            // chgDsgState 0x03 gives CHG Disable, DSG Disable and both flags 1.
            btnCHG.setText("CHG Disable");
            selfRunningStatus.errorFlag = 1;
        }
        else
        {
            btnCHG.setText("CHG Enable");
            selfRunningStatus.errorFlag = 0;
        }

        if ((selfRunningStatus.chgDsgState & 0x02) == 0x02)
        {
            btnDSG.setText("DSG Disable");
            // Bit 1 drives calibrationFlag the same way; chgDsgState 0x01 gives DSG Enable and
            // calibrationFlag 0.
            selfRunningStatus.calibrationFlag = 1;
        }
        else
        {
            btnDSG.setText("DSG Enable");
            selfRunningStatus.calibrationFlag = 0;
        }
    }

    /**
     * Event Override Functions
     * */

    @SuppressLint("HandlerLeak")
    public Handler handlerView                                             = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 26112:
                    switch (msg.arg1)
                    {
                        // Only replies to 33, the pendingIndex set in onResume, redraw the page.
                        case 33:
                            doUpdateUIInfo();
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
        setContentView(R.layout.ti_ctrl_display);

        doInitUIDisplay();
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume()
    {
        // The draw that follows shows the values already held, before any 33 reply arrives.
        selfApp.protocolHandler.pendingIndex = 33;
        doUpdateUIInfo();
        super.onResume();
    }

    @Override
    public void finish()
    {
        // Every exit through finish sets this, including the close button.
        selfApp.protocolHandler.pendingIndex = 32;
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

    public void onClickBtnCHG(View v)
    {
        // Flips the flag from the last reported state and sends command 48 with connectionState 1.
        // The label changes only once a later 33 reply reports the new bit.
        if(selfRunningStatus.errorFlag == 0)
            selfRunningStatus.errorFlag = 1;
        else
            selfRunningStatus.errorFlag = 0;

        selfRunningStatus.connectionState = 1;
        selfApp.protocolHandler.enqueue(48);
    }

    public void onClickBtnDSG(View v)
    {
        // Same toggle for calibrationFlag, which the redraw ties to bit 1 of chgDsgState.
        if(selfRunningStatus.calibrationFlag == 0)
            selfRunningStatus.calibrationFlag = 1;
        else
            selfRunningStatus.calibrationFlag = 0;

        // Same command 48 as the CHG button; the DSG label changes only when a later 33 reply
        // reports bit 1.
        selfRunningStatus.connectionState = 1;
        selfApp.protocolHandler.enqueue(48);
    }
}
