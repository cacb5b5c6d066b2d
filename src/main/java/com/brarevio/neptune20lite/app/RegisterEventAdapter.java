/*
 * Relays RegistrationClient results as delayed messages on RegistrationManager's handler, so the
 * dialogs change on that handler's thread. The error code and returned data are not used, and
 * onStart does nothing.
 */
package com.brarevio.neptune20lite.app;

import app.registration.RegistrationClient;

class RegisterEventAdapter implements RegistrationClient.Listener {
	final RegistrationManager registrationManager;
	
	RegisterEventAdapter(RegistrationManager registrationManager) {
		this.registrationManager = registrationManager;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onError(int error_code) {
			// 3985 shows the timeout dialog
			registrationManager.handler.sendEmptyMessageDelayed(3985, 1000);
	}

	@Override
	public void onSuccess(String data, String message) {
		// 3990 starts data polling
		registrationManager.handler.sendEmptyMessageDelayed(3990, 2000);
	}

}
