/*
 * Message handler for the splash screen: a message with code 61440 makes the display open its home
 * screen, and other codes are ignored.
 */
package com.brarevio.neptune20lite;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
	
	final MainDisplay display;
	
	LaunchHandler(MainDisplay display) {
		this.display = display;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 61440:
				// start launch here
				display.openHomeDisplay();
				break;
		}
	}
	
}
