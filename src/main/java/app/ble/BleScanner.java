/*
 * Runs a Bluetooth LE scan for a Connection and reports through its handler. startScan registers
 * ScanCallback, which adds each new device to the shared devices list, and arms ScanHandler, which
 * posts progress while the connection stays in state 3. stopScan unregisters the callback and
 * hands the list back with code 53.
 */
package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;

@SuppressLint({"NewApi", "HandlerLeak"}) 
public class BleScanner {
	public Connection manager = null;
	public Handler handler = null;
	public BluetoothAdapter adapter = null;
	public String address = "";
	public int scanPeriod = 10; // seconds
	public BluetoothDevice foundDevice = null;
	public int scanCount = 0;
	public ArrayList<BluetoothDevice> devices = null;
	
	BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);
	Handler scanHandler = new ScanHandler(this);

	// ========================================================
	//  Constructor
	// ========================================================
	public BleScanner(Connection manager, Handler handler) {
		this.manager = manager;
		this.adapter = this.manager.adapter;
		this.handler = handler;
		this.devices = new ArrayList<BluetoothDevice>();
	}
	
	// ========================================================
	//  startScan()
	//  default Android scan method
	// ========================================================
	public void startScan() {
		// Scanning only starts from state 2, which Connection sets once an adapter exists; in
		// other states the call does nothing.
		if(manager.state == 2) {
			adapter = manager.adapter;
			if(adapter.startLeScan(scanCallback)) {
				sendMessage(50, 0, null); // scan started
				devices.clear();
				foundDevice = null;
				scanCount = 0;
				// The first progress tick comes after half the period, 5000 ms with the default 10
				// seconds; ScanHandler then repeats every full period.
				scanHandler.sendEmptyMessageDelayed(ScanHandler.SCANNING, (scanPeriod*1000)/2);
			}
			else {
				// A refused start is retried after one second through ScanHandler's RETRY_SCAN,
				// which calls this method again.
				scanHandler.sendEmptyMessageDelayed(ScanHandler.RETRY_SCAN, 1000);
			}
		}
	}
	
	public void sendMessage(int code, int arg2, Object obj) {
		if(handler!=null)
			handler.obtainMessage(0x5501, code, arg2, obj).sendToTarget();
	}
	
	// ========================================================
	//  stopScan()
	// ========================================================
	public void stopScan() {
		adapter.stopLeScan(scanCallback);
		scanHandler.removeMessages(ScanHandler.SCANNING);
		// The devices list itself is sent, not a copy; Connection's handler sets the state back to
		// 2 on code 53.
		sendMessage(53, 0, devices); // scan stopped
	}
}
