/*
 * Runs registration steps on the handler's thread: 3968 shows the activation dialog, 3985 the
 * timeout dialog, 3986 the success dialog, and 3990 starts polling. Other codes are ignored.
 */
package com.brarevio.neptune20lite.app;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {

	final RegistrationManager manager;
	
	RegisterHandler(RegistrationManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3968:
				manager.showActivateDialog();
				break;
			case 3985:
				manager.showTimeoutDialog();
				break;
			case 3986:
				manager.showSuccessDialog();
				break;
			case 3990:
				manager.startDataPolling();
				break;
			
				
		}

	}

}
