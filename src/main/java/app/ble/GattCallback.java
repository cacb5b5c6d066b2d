/*
 * Receives GATT events for one Connection and turns them into coded messages on its message
 * handler, also setting its characteristic fields and write-busy flag. A connection runs through
 * connect, service discovery, enabling notifications on the matching characteristic and the
 * descriptor write result. A failure along that path posts 71 or 80. Incoming notifications are
 * forwarded as code 100 with the bytes.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.List;

class GattCallback extends BluetoothGattCallback {
	final Connection manager;
	
	GattCallback(Connection manager) {
		this.manager = manager;
	}
	
	// ========================================================
	// onCharacteristicChanged(), Override 
	// ========================================================
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Compared by reference, so only the characteristic picked in onServicesDiscovered counts;
		// empty payloads are dropped and arg2 carries the byte count.
		if(characteristic == manager.notifyCharacteristic) {
			byte[] data = manager.notifyCharacteristic.getValue();
			if(data.length>0)
				manager.sendMessage(100, data.length, data); // data received
		}
	}
	
	// ========================================================
	// onCharacteristicRead(), Override
	// ========================================================
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if(status==BluetoothGatt.GATT_SUCCESS) {
			characteristic.getValue();
		}
		else {
			manager.sendMessage(101, status, null); // read failed
		}
	}

	// ========================================================
	// onCharacteristicWrite(), Override
	// ========================================================
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Clearing the flag releases the busy-wait in Connection.writeChunk whether or not the
		// write succeeded; without it every next chunk waits until its 100 ms limit passes.
		manager.writing = false;
		if(status==BluetoothGatt.GATT_SUCCESS) {
			manager.sendMessage(112, status, null); // write ok
		}
		else {
			manager.sendMessage(111, status, null); // write failed
		}
	}

	// ========================================================
	// onConnectionStateChange(), Override
	// ========================================================
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		if(newState == BluetoothProfile.STATE_CONNECTED) { // connected
			// Discovery runs on the connection's stored gatt, and its result arrives in
			// onServicesDiscovered.
			manager.gatt.discoverServices();
		}
		else if(newState == BluetoothProfile.STATE_DISCONNECTED) { // disconnected
			// Code 91 makes MessageHandler set state 2 and schedule a reconnect attempt one second
			// later.
			manager.sendMessage(91, 0, null);
		}
		else { // any other state: disconnect
			// Code 71 makes MessageHandler call disconnect(true), which closes the gatt and keeps
			// auto-reconnect on.
			manager.sendMessage(71, 0, null);
		}
	}

	// ========================================================
	// onDescriptorRead(), Override
	// ========================================================
	@Override
	public void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
	}

	// ========================================================
	// onDescriptorWrite(), Override
	// ========================================================
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		if(status==BluetoothGatt.GATT_SUCCESS) {
			// Code 72 moves the connection to state 5.
			manager.sendMessage(72, 0, null); // notification enabled
		}
		else {
			manager.sendMessage(71, 0, null); // disconnect
		}
	}

	// ========================================================
	// onReadRemoteRssi(), Override
	// ========================================================
	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
	}

	// ========================================================
	// onReliableWriteCompleted(), Override
	// ========================================================
	@Override
	public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
	}

	// ========================================================
	// onServicesDiscovered(), Override
	// ========================================================
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if(status==BluetoothGatt.GATT_SUCCESS) {
			List<BluetoothGattService> gattServices = manager.gatt.getServices();
			for(int i=0; i<gattServices.size(); i++) {
				BluetoothGattService gattService = gattServices.get(i);
				// Matches on the lowercase string form of the UUID; other services are skipped,
				// and if none matches no message is posted.
				if( gattService.getUuid().toString().equals(manager.serviceUuid) ) {
					List<BluetoothGattCharacteristic> chars = gattService.getCharacteristics();
					for(int j=0; j<chars.size(); j++) {
						BluetoothGattCharacteristic gattChar = chars.get(j);
						// writeUuid and notifyUuid hold the same value, so one characteristic
						// fills both fields.
						if( gattChar.getUuid().toString().equals(manager.writeUuid) ) {
							manager.writeCharacteristic = gattChar;
						}
						if( gattChar.getUuid().toString().equals(manager.notifyUuid) ) {
							manager.notifyCharacteristic = gattChar;
						}
					}
					// enableNotify writes the notification descriptor, whose outcome comes back in
					// onDescriptorWrite, so code 72 follows only that write.
					if( manager.notifyCharacteristic!=null && manager.writeCharacteristic!=null )
						manager.enableNotify();
					else
						manager.sendMessage(80, 0, null); // service not usable
				}
			}
		}
		else {
			// Code 80 has no case in MessageHandler and only reaches the outer callback handler.
			manager.sendMessage(80, 0, null);
		}		
		super.onServicesDiscovered(gatt, status);
	}
}
