/*
 * Handler that calls the owning view's scheduleFrame for every message it receives, whatever its
 * what code.
 */
package com.jalmevio.lib.element;

import android.os.Handler;
import android.os.Message;

class CellBarAnimHandler extends Handler {
	final SPTCellBarVoltageAniView owner;

	CellBarAnimHandler(SPTCellBarVoltageAniView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		owner.scheduleFrame();
	}
}
