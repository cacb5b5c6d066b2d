/*
 * Routes registration dialog buttons and timeouts to RegistrationManager. The numbers match the
 * dialogId values it assigns (144 activate, 145 waiting, 147 timeout, 149 success), and button 147
 * finishes currentActivity.
 */
package com.brarevio.neptune20lite.app;

import com.jalmevio.lib.dialog.WaitDialog;

class RegisterDialogListener implements WaitDialog.Callback {

	final RegistrationManager manager;
	
	RegisterDialogListener(RegistrationManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(int dialogTag, int buttonId, WaitDialog dialog) {
		switch(buttonId) {
		case 144:
			manager.startRegistration();
			break;
		case 147:
			manager.app.currentActivity.finish();
			break;
		case 149:
			dialog.cancel();
			break;
		}
		
		

	}

	@Override
	public void onTimeOut(int dialogTag, WaitDialog dialog) {
		switch(dialogTag) {
		case 145:
			manager.showTimeoutDialog();
			break;
		case 146:
			manager.showFailedDialog();
			break;
		}

	}

}
