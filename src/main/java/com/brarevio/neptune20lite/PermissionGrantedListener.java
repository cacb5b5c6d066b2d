/*
 * Click listener for the granted-permission dialog's OK button, which posts the launch message
 * 61440 to the display's handler after 1.5 seconds.
 */
package com.brarevio.neptune20lite;

import android.content.DialogInterface;

class PermissionGrantedListener implements DialogInterface.OnClickListener {

	final MainDisplay display;
	
	PermissionGrantedListener(MainDisplay display) {
		this.display = display;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		display.handler.sendEmptyMessageDelayed(61440, 1500L);   		
	}

}
