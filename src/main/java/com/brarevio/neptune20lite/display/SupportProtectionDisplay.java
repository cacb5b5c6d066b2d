/*
 * Offers one button that puts the device into road mode. Pressing it sets boolClicked and calls
 * doSetToOnRoad. When the connection is not in state 6, that call only starts a connection, and
 * handlerView calls doSetToOnRoad again on a message with what 21761 and arg1 20 once the state is
 * 6. With the connection up, the pending press sets roadMode and connectionState 2, enqueues
 * command 23 and shows a sync dialog. The reply to 23 then shows the done dialog.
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
import com.jalmevio.lib.dialog.WaitDialog;

public class SupportProtectionDisplay extends SPTBaseDisplay
{
    Button          btnRoadOnSet                    = null;
    TextView        textRoadOnInfo                  = null;

    /**
     * Set only by onClickRoadOn. It keeps a connect notification from sending command 23 unless
     * the button was pressed. It is cleared once command 23 goes out for that press.
     */
    boolean         boolClicked                     = false;

    public void doInitDisplayUI()
    {
        doUpdatePagTitle(getString(R.string.app_name));

        btnRoadOnSet                = findViewById(R.id.btnRoadOnSet);
        textRoadOnInfo              = findViewById(R.id.textRoadOnInfo);

        btnRoadOnSet.setTypeface(tfTextNormal);
        textRoadOnInfo.setTypeface(tfTextNormal);
    }

    WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback()
    {
        @Override
        public void onClick(int buttonIndex, int dialogId, WaitDialog dialog)
        {
            dialog.cancel();

            switch (dialogId)
            {
                // Dialog ids 24576, 24578 and 24579 close the page. Any other id only dismisses the
                // dialog.
                case 24576:
                case 24578:
                case 24579:
                    finish();
                    break;
            }
        }

        @Override
        public void onTimeOut(int dialogId, WaitDialog dialog)
        {
            selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);
        }
    };

    public void doSetToOnRoad()
    {
        // Not connected: only a connect attempt happens here, and the command follows from
        // handlerView once boolClicked is still set.
        if (selfApp.connection.state != 6)
        {
            selfApp.connection.connect();
        }
        else
        {
            if (boolClicked)
            {
                selfRunningStatus.connectionState = 2;
                selfRunningStatus.roadMode = true;
                selfApp.protocolHandler.enqueue(23);
                // Cleared right after queueing, so a later connect message does not send command
                // 23 a second time.
                boolClicked = false;
                selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handlerView                                             = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 21761:
                    if (msg.arg1 == 20)
                    {
                        if (selfApp.connection.state == 6)
                            doSetToOnRoad();
                    }
                    break;
                case 26112:
                    switch (msg.arg1)
                    {
                        case 23:
                            // Shown for every reply to 23 that reaches this handler, whichever
                            // call queued it.
                            selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Override Event Functions.
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_protection_display);

        doInitDisplayUI();
        handlerDisplay = handlerView;
    }

    @Override
    protected void onResume()
    {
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

    @Override
    public void onClickPageBtnOption(View v)
    {
        super.onClickPageBtnOption(v);
    }

    /**
     * onclick Listener Functions
     * */

    public void onClickRoadOn(View v)
    {
        // Setting the flag before the call lets doSetToOnRoad send at once when already connected,
        // or later from handlerView after connecting.
        boolClicked = true;
        doSetToOnRoad();
    }
}
