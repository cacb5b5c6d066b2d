/*
 * Receives LE scan results, keeps LE and dual-mode devices once each in the scanner's list, and
 * reports each new one with code 51.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {
	final BleScanner scanner;
	
	ScanCallback(BleScanner scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		int type = device.getType();
		if(type==BluetoothDevice.DEVICE_TYPE_LE || type==BluetoothDevice.DEVICE_TYPE_DUAL) {
			if(scanner.devices.indexOf(device)<0) {
				scanner.devices.add(device);
				int arg2 = 0;
				// arg2 is 1, and foundDevice is set, when the address equals the scanner's own
				// address field.
				if(device.getAddress().equals(scanner.address)) {
					arg2 = 1;
					scanner.foundDevice = device;
				}
				scanner.sendMessage(51, arg2, device); // found device
			}		
		}
	}
}
