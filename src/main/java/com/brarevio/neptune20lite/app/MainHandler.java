/*
 * Routes messages posted to the main thread by the connection, the packet sender and the app
 * itself, choosing by what and then arg1. It then passes every message, handled or not, to
 * forwardMessage. Message 16 from the AppClass constructor builds the services, and the other
 * cases read fields that initServices creates.
 */
package com.brarevio.neptune20lite.app;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final AppClass appClass;
	
	MainHandler(AppClass appClass) {
		this.appClass = appClass;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		    // Bluetooth connection events, event code in arg1
		    case 21761:
		        switch (msg.arg1) {
		            case 91:
		            case 90:
		                appClass.protocolHandler.stopCheck();
		                break;
		            case 100:
		                appClass.protocolHandler.receive((byte[]) msg.obj);
		                break;
		            case 51:
		                // Both scan cases open the selector only when no address is saved; 51 also
		                // requires connection.state 3.
		                if (appClass.connection.state == 3 && appClass.connection.scanner.devices.size() > 0
		                        && appClass.appConfig.btAddress.equals("")) {
		                    appClass.showDeviceSelector();
		                }
		                break;
		            case 52:
		                if (appClass.connection.scanner.devices.size() > 0 && appClass.appConfig.btAddress.equals("")) {
		                    appClass.showDeviceSelector();
		                }
		                break;
		            case 71:
		                appClass.connection.setReady(true);
		                break;
		            case 72:
		                // Resets the sender and restarts its checks before queuing request 16.
		                appClass.protocolHandler.reset();
		                appClass.protocolHandler.startCheck();
		                appClass.protocolHandler.enqueue(16);
		                break;
		        }
		        break;
		    case 25856:
		        if (msg.arg1 == 82) {
		                appClass.connection.setReady(true);
		        }
		        break;
		    case 26112:
		        switch (msg.arg1) {
		            case 16:
		                // Special hardware builds open the firmware info screen instead of
		                // querying registration.
		                if (appClass.deviceController.parser.hardwareVersion.isSpecialBuild()) {
		                    appClass.openFirmwareInfo();
		                } else {
		                    // reply 17 tells whether the device is registered (case 17 below)
		                    appClass.protocolHandler.enqueue(17);
		                }
		                break;
		            case 17:
		                appClass.registrationManager.reset();
		                break;
		        }
		        break;

		    case 17:
		        appClass.openFirmwareInfo();
		        break;
		    case 16:
		        appClass.initServices();
		        break;
		}
		// Forwarding after the switch lets the UI see state the cases have just changed.
		appClass.forwardMessage(msg);
	}
}
