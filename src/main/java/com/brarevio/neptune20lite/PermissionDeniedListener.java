/*
 * Click listener for the denied-permission dialog's OK button: it goes on to the home screen
 * anyway by posting message 61440 with a 1.5 second delay.
 */
package com.brarevio.neptune20lite;

import android.content.DialogInterface;

class PermissionDeniedListener implements DialogInterface.OnClickListener {

	final MainDisplay display;
	
	PermissionDeniedListener(MainDisplay display) {
		this.display = display;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		display.handler.sendEmptyMessageDelayed(61440, 1500L);   		
	}

}
