package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import app.logging.Logger;

import java.util.UUID;

/**
 * Manager for the BLE connection. 
 * Handles all BLE related cases. 
 *
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Connection {
	public Context context = null;
	public Connection self = null;
	public Handler callbackHandler = null;
	public Logger logger = null;
	public BluetoothManager bluetoothManager = null;
	public BluetoothAdapter adapter = null;
	public BluetoothDevice device = null;
	public BluetoothGatt gatt = null;
	public BluetoothGattCharacteristic notifyCharacteristic = null;
	public BluetoothGattCharacteristic writeCharacteristic = null;
	
	// These are compared against UUID.toString() output in GattCallback and must stay lowercase.
	String serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
	String notifyUuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
	// This is the same UUID as notifyUuid: one characteristic both notifies and accepts writes.
	String writeUuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
	
	public int state = 0;
	public boolean bluetoothOn = false;
	
	public int unusedLimit = 1;
	public int maxRetries = 3;
	public int retryCount = 0;
	public boolean autoReconnect = true;
	
	public String address = "";

	public AdapterEnabler enabler = null;
	public BleScanner scanner = null;

	public boolean writing = false;

	BluetoothGattCallback gattCallback = new GattCallback(this);
	// Field initializers run before the constructor body, so messageHandler already exists when
	// the scanner and the enabler get it.
	Handler messageHandler = new MessageHandler(this);
	
	/**
	 * Constructor
	 */
	public Connection(Context context, Handler callHandler, String addr) {
		logger = new Logger("SPTBTBLE");
		logger.threshold = 10;
		this.context = context;
		this.callbackHandler = callHandler;
		this.self = this;
		address = addr;
		// The scanner is built before initAdapter, so it copies a null adapter.
		// BleScanner.startScan reloads manager.adapter.
		scanner = new BleScanner(this, messageHandler);
		// The enabler thread starts only if an adapter exists. It ends with code 31, and that
		// triggers connect().
		if(initAdapter())
			createEnabler();
	}
	
	// ========================================================
	// connect()
	// Connects to the device, or starts a scan if no device is set.
	// ========================================================
	public void connect() {
		if(device!=null) {
			// Counts connect attempts since setDevice. MessageHandler drops the device once the
			// count exceeds maxRetries.
			retryCount++;
			sendMessage(70, 0, null);
			gatt = device.connectGatt(context, false, gattCallback);
		}
		else
			startScan();
	}
	
	public void setState(int st) {
		if(state!=st) {
			state = st ;
			// Code 20 reports the new state in arg2. Setting the same state again sends nothing.
			sendMessage(20, state, null);
		}
	}
	
	// ========================================================
	// sendMessage()
	// Posts to the internal message handler.
	// ========================================================
	public void sendMessage(int code, int arg2, Object obj) {
		// The 0x5501 message takes the code as arg1.
		messageHandler.obtainMessage(0x5501, code, arg2, obj).sendToTarget();
	}

	// ========================================================
	// startConnect()
	// Sets the device and starts to connect.
	// ========================================================
	public void startConnect(BluetoothDevice dev) {
		scanner.stopScan();
		setDevice(dev);
		autoReconnect = true;
		connect();
	}
	
	// ========================================================
	// disconnect()
	// ========================================================
	public void disconnect(boolean falseToClean) {
		// True keeps auto reconnect on. False makes the reconnect tick forget the device instead
		// of calling connect().
		autoReconnect = falseToClean;
		// Code 90 is sent even when gatt is null, so a reconnect tick is scheduled either way.
		sendMessage(90, 0, null);
		if(gatt!=null) {
			gatt.disconnect();
			gatt.close();
			setState(2);
		}
	}
	
	// writeChunk()
	// writes the array (at most 20 bytes) to the bt device.
	public void writeChunk(byte[] chunk) {
		int delay = 0;
		int packetDelay = 5; // milliseconds
		int maxDelay = 100; // milliseconds
		// Waits for onCharacteristicWrite to clear the flag, polling every 5 ms. Once more than
		// 100 ms have passed (21 polls), the flag is forced off and the chunk is sent anyway.
		while(writing) { 
			try { 
				Thread.sleep(packetDelay); 
				delay += packetDelay;
				if(delay>maxDelay)
					writing = false;
			} catch (InterruptedException e) { e.printStackTrace(); }
		}
		// Set before writing so that the next call waits for this write's callback.
		writing = true;
		writeCharacteristic.setValue(chunk);
		gatt.writeCharacteristic(writeCharacteristic);		
	}
	
	// resetState()
	// Stops the scan or the connection, then disables the adapter
	// if it was off before.
	public void resetState() {
		switch(state) {
		case 6:
		case 5:
			disconnect(true);
			break;
		case 3:
			scanner.stopScan();
		}
		// Runs in every state, after any disconnect or scan stop.
		disableAdapter();
	}
	
	public void postToCallback(int code, int arg2, Object obj) {
		if(callbackHandler!=null)
			callbackHandler.obtainMessage(0x5501, code, arg2, obj).sendToTarget();
	}
	
	public void setDevice(BluetoothDevice dev) {
		device = dev;
		retryCount = 0;
		sendMessage(60, 0, device);
	}
	
	public void write(byte[] data) {
		// One 20-byte buffer is reused for every full chunk. Empty data sends nothing.
		byte[] candidate = new byte[20];
		int offset = 0;
		int dataLength = data.length;
		
		while(offset<dataLength) {
			// Full chunks go first, then the remainder. For example, 45 bytes go out as 20, 20 and
			// 5; the remainder goes out in an array of its own length.
			if( ((dataLength - offset)/20) > 0) {
				System.arraycopy(data, offset, candidate, 0, 20);
				offset+=20;
			}
			else {
				int rem = dataLength%20;
				candidate = new byte[rem];
				System.arraycopy(data, offset, candidate, 0, rem);
				offset+=rem;
			}
			writeChunk(candidate);
		}
	}
	
	// ==============================================================
	// initAdapter()
	// ==============================================================
	public boolean initAdapter() {
		sendMessage(10, 0, null);
		adapter = BluetoothAdapter.getDefaultAdapter();
		boolean result = true;
		if(adapter!=null) {
			int st = adapter.getState();
			// "Turning on" counts as on. The flag records the state before the enabler runs, so
			// disableAdapter switches off only an adapter that started off.
			if(st!=BluetoothAdapter.STATE_OFF && st!=BluetoothAdapter.STATE_TURNING_OFF)
				bluetoothOn = true;
			else 
				bluetoothOn = false;
			setState(2);
		}
		else {
			setState(1); // no adapter
			result = false;
		}
		// obj is the Boolean result. Like every code here, it reaches the callback only once the
		// handler runs.
		sendMessage(11, 0, result);
		return result;
	}
	
	public void createEnabler() {
		enabler = new AdapterEnabler(adapter, messageHandler);
	}

	public void disableAdapter() {
		if(bluetoothOn==false)
			if(adapter!=null)
				adapter.disable();		
	}
	
	public void startScan() {
		scanner.startScan();
	}
	
	// ========================================================
	// enableNotify()
	// ========================================================
	public void enableNotify() {
		gatt.setCharacteristicNotification(notifyCharacteristic, true);
		// 0x2902 is the Client Characteristic Configuration descriptor. Writing
		// ENABLE_NOTIFICATION_VALUE to it turns notifications on at the peripheral, and the
		// outcome arrives in onDescriptorWrite.
		BluetoothGattDescriptor des = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(des);
		// The default write type asks for a response, so onCharacteristicWrite fires for each
		// chunk and clears writing.
		writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
	}
	
	// ========================================================
	// setReady()
	// Clears (true) or sets (false) the write-busy flag.
	// ========================================================
	public void setReady(boolean ready) {
		writing = !ready;
	}
	
	// ========================================================
	// writeEmpty()
	// ========================================================
	public void writeEmpty() {
		writeChunk(new byte[20]);
	}
}
