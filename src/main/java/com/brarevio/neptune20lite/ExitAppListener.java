/*
 * Dialog button listener whose click ends the whole process at once through System.exit with
 * status zero.
 */
package com.brarevio.neptune20lite;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {

	final MainDisplay display;
	
	ExitAppListener(MainDisplay display) {
		this.display = display;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

}
