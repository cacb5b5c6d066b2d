/*
 * Times the scanner: it retries a refused scan start and, while the connection stays in state 3,
 * posts code 52 with the tick count and device list every scanPeriod seconds.
 */
package app.ble;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {
	final BleScanner scanner;
	
	ScanHandler(BleScanner scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case RETRY_SCAN:
			scanner.startScan();
			break;
		case SCANNING:
			if(scanner.manager.state == 3) { // still scanning
				scanner.scanCount++;
				scanner.sendMessage(52, scanner.scanCount, scanner.devices);
				// Once the state leaves 3, the next tick posts nothing and the chain ends.
				scanner.scanHandler.sendEmptyMessageDelayed(SCANNING, scanner.scanPeriod*1000);
			}
			break;
		}
	}
	final static int RETRY_SCAN = 0xFF12;
	final static int SCANNING = 0xFF13;
}
