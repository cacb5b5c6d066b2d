/*
 * Application subclass that serves as the process-wide service hub: its constructor posts message
 * 16 to MainHandler, which after 300 ms calls initServices to build the config, Bluetooth
 * connection, packet sender, registration, notifications and tick thread. Other classes reach
 * these through the public fields. MainHandler passes every message to forwardMessage, which
 * copies it to uiHandler when a screen has registered one. currentActivity and
 * deviceDialogActivity are set from outside, and while they are null launchActivity,
 * showDeviceSelector and openFirmwareInfo do nothing or wait.
 */
package com.brarevio.neptune20lite.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.ble.Connection;
import app.bluetooth.protocol.PacketSender;
import app.logging.Logger;
import app.core.notification.NotificationManager;
import app.registration.RegistrationClient;
import app.storage.StorageDirectories;
import app.util.VersionInfo;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.protocol.PacketParser;
import com.brarevio.neptune20lite.protocol.SyncPacketBuilder;
import com.brarevio.neptune20lite.display.CHGBALDisplay;
import com.brarevio.neptune20lite.firmware.FirmwareDeviceInfoDisplay;
import com.jalmevio.lib.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the shared services. Every field except mainHandler, deviceSelectListener and versionInfo stays
 * null until initServices runs, so code that runs in the first 300 ms sees nulls.
 */
public class AppClass extends Application {
	
	public Logger 					logger = null;
	
	public AppConfig 				appConfig = null;
	public StorageDirectories			storageDirectories = null;
	
	public RunningStatus			deviceController = null;
	
	public TickThread			tickThread = null;
	public Connection	connection = null;
	public PacketSender		protocolHandler = null;
	
	public RegistrationClient			registerClient = null;
	public RegistrationManager			registrationManager = null;
	
	public Handler 					uiHandler  = null;
	public Activity 				currentActivity = null;
	public Activity 				deviceDialogActivity = null;
	public SelectDialog 			deviceSelectDialog = null;
	public NotificationManager 		notificationManager = null;
	
	public boolean 					active = true;
	
	SelectDialog.OnItemClickListener deviceSelectListener = new DeviceSelectListener(this);
	public Handler mainHandler = new MainHandler(this);
	
	VersionInfo					versionInfo = new VersionInfo();
	
	
	/**
	 * Services are not built here because the base Context is attached only after the constructor
	 * returns, and AppConfig needs assets, resources and preferences. The no-argument Handler is
	 * bound to the looper of the constructing thread, which is the main thread.
	 */
	public AppClass() {
		// message 16 starts initServices()
		mainHandler.sendEmptyMessageDelayed(16, 300);
		
	}
	
	public void shutdown() {
		// Expects initServices to have run. It resets the connection first, then blocks until the
		// tick thread stops, then removes the notification.
		connection.resetState();
		
		tickThread.waitForStop();
		notificationManager.cancel();
		
	}
	
	/**
	 * A fresh Message is built from what, arg1, arg2 and obj because the looper recycles the
	 * original once handleMessage returns. With no uiHandler the message is dropped.
	 */
	public void forwardMessage(Message msg) {
		if (uiHandler != null) {
			Message newMsg = uiHandler.obtainMessage(msg.what, msg.arg1,msg.arg2,msg.obj);
			newMsg.sendToTarget();
		}
	}
	
	public void launchActivity(Class<?> activity) {
		if (currentActivity != null) {
			Intent intent = new Intent(currentActivity, activity);
			currentActivity.startActivity(intent);
		} 
	}
	
	public void showChargeNotification(String message, String value) {
		
		// The notification is shown only while connection.state is 6; in any other state the call
		// does nothing.
		if (connection.state == 6) {
			notificationManager.show(message, value, R.drawable.ic_notify_small, R.drawable.ic_notify_big,
					CHGBALDisplay.class);
		}
		
	}
	
	/**
	 * Order matters: appConfig comes first because Connection reads its btAddress and
	 * RegistrationManager reads its font, and RegistrationManager copies currentActivity at this
	 * moment.
	 */
	public void initServices( ) {
		appConfig = new AppConfig(this);
		storageDirectories = new StorageDirectories("Neptune-20-Lite");
		
		deviceController = new RunningStatus(this);
		
		connection = new Connection(this, mainHandler, appConfig.btAddress);
		protocolHandler = new PacketSender(mainHandler, connection, new SyncPacketBuilder(this), new PacketParser(this));
		protocolHandler.packetLength = 32;
		
		registerClient = new RegistrationClient();
		registrationManager = new RegistrationManager(this);
		
		notificationManager = new NotificationManager(this);
		
		// connection and protocolHandler are already set when this thread starts.
		tickThread = new TickThread(this,mainHandler);
		tickThread.start();
		
		logger = new Logger("SPTBTBLE");
		
		
	}
	
	public void showDeviceSelector() {
		if (deviceDialogActivity == null) {
			return;
		}
		// Returns without a dialog when no activity hosts it or the scan list is empty. Names are
		// added in scanner order, so the index DeviceSelectListener receives picks the same
		// device.
		if (connection.scanner.devices.size() == 0) {
			return;
		}
		ArrayList<String> items = new ArrayList<String>();
		
		for (int i = 0; i < connection.scanner.devices.size();i++) {
			items.add(connection.scanner.devices.get(i).getName());
		}
		// Any previous dialog is cancelled if it is showing and then dropped, so at most one
		// selector is open.
		if(deviceSelectDialog != null) {
			if (deviceSelectDialog.isShowing()) {
				deviceSelectDialog.cancel();
			}
			deviceSelectDialog = null;
		}
		
		deviceSelectDialog = new SelectDialog(deviceDialogActivity,
				61696, deviceSelectListener,
				items, 
				getString(R.string.str_ble_select_device).toUpperCase(Locale.ENGLISH),
				0, 
				null);
			deviceSelectDialog.show();
	}
	
	public void openFirmwareInfo() {
		// Message 17 comes back through MainHandler to this method, so it repeats every 250 ms
		// until currentActivity is set.
		if (currentActivity == null) {
			// retry once an activity is available
			mainHandler.sendEmptyMessageDelayed(17,250);
		} else {
			Intent intent = new Intent(currentActivity, FirmwareDeviceInfoDisplay.class);
			currentActivity.startActivity(intent);
		}	
		
		
	}
	
	
	

	

}
