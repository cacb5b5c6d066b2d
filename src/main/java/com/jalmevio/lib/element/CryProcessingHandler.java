/*
 * Redraw trigger for SPTCryProcessingView: messages whose what equals 61696 call scheduleRedraw,
 * and all others are ignored.
 */
package com.jalmevio.lib.element;

import android.os.Handler;
import android.os.Message;

class CryProcessingHandler extends Handler {
	final SPTCryProcessingView owner;

	CryProcessingHandler(SPTCryProcessingView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 61696) {
			owner.scheduleRedraw();
		}
	}
}
