/*
 * Receives the delayed message that WaitDialog.refresh() posts when timerActive is set. With a
 * callback it calls onTimeOut only while timerActive holds, so stopTimer() suppresses it; without
 * a callback it cancels the dialog.
 */
package com.jalmevio.lib.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * The handler for message loop.
 */
class TimeoutHandler extends Handler
{
	final WaitDialog dialog;

	TimeoutHandler(WaitDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (this.dialog.callback != null) {
			if (this.dialog.timerActive) {
				this.dialog.callback.onTimeOut(this.dialog.dialogId, this.dialog.self);
			}
		} else {
			this.dialog.cancel();
		}
	}
}
