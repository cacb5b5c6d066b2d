/*
 * Drives the Connection state machine: coded messages from the enabler, scanner and GATT callback
 * move the state, start connecting or schedule reconnects, and every message is then forwarded to
 * the outer callback handler.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

/**
 * Handler for the messages from BLE and Enabler
 *
 */
class MessageHandler extends Handler {
	final Connection manager;

	MessageHandler(Connection manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0x5501) {
			switch(msg.arg1) {
			case 31: // adapter enabler finished
				manager.connect();
				break;
			case 50: // scan started
				manager.setState(3);
				break;
			case 51: // found device
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				// startConnect stops the scan, stores the device with its retry count reset, and
				// connects.
				if(manager.address.equals(device.getAddress()))
					manager.startConnect(device);
				break;
			case 53: // scan stopped
				manager.setState(2);
				break;
			case 70: // connecting
				manager.setState(4);
				break;
			case 71:
				manager.disconnect(true);
				break;
			case 72: // notification enabled
				manager.setState(5);
				break;
			case 91: // disconnected
				manager.setState(2);
				// fall through
			case 90: // disconnecting
				manager.messageHandler.sendEmptyMessageDelayed(0xF100, 1000);
				break;
			}
		}
		else if(msg.what == 0xF100) { // reconnect attempt
			if(manager.autoReconnect==false) {
				manager.device = null;
				manager.retryCount = 0;
			}
			else {
				// connect() adds one per attempt, so once four attempts have failed retryCount is
				// 4, the device is dropped, and connect() falls back to scanning.
				if(manager.retryCount>manager.maxRetries) {
					manager.device = null;
					manager.retryCount = 0;
				}
				if(manager.state!=6)
					manager.connect();
			}
		}
		// Reconnect ticks are forwarded too, with arg1 0 and no object, since they are empty
		// messages.
		manager.postToCallback(msg.arg1, msg.arg2, msg.obj);
	}
}
