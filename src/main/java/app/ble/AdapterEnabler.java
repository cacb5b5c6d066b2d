/*
 * Turns the Bluetooth adapter on in a thread that starts when constructed, posting code 30 at
 * start and code 31 at the end; Connection's message handler answers 31 by connecting.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

/**
 * Enables the Bluetooth adapter
 */
public class AdapterEnabler extends Thread {
	public Handler handler = null;
	public BluetoothAdapter adapter = null;
	
	public boolean cancelled = false;
	public boolean finished = false;
	
	public AdapterEnabler(BluetoothAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;
		// Fields are set before start() because run() reads adapter and handler on the new thread.
		start();
	}
	
	public void sendMessage(int code, int arg2, Object obj) {
		if(handler!=null)
			handler.obtainMessage(0x5501, code, arg2, obj).sendToTarget();
	}
	
	// ========================================================
	// run(), Override
	// ========================================================
	@Override
	public void run() {
		int delay = 0;
		finished = false;
		cancelled = false;
		sendMessage(30, 0, null);

		if(adapter.isDiscovering())
			adapter.cancelDiscovery();
		
		if(adapter.isEnabled()==false) {
			adapter.enable();
			// Polls every 100 ms, at most 30 times (about three seconds), stopping early once
			// enabled or once another thread sets cancelled; code 31 carries the tick count as
			// arg2.
			do {
				delay++;
				try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
			} while(adapter.isEnabled()==false && delay< 30 && cancelled==false);
		}
		
		finished = true;
		sendMessage(31, delay, adapter.enable());
		super.run();
	}
}
