/*
 * Stand-in for the charger, a BLE device that this machine lacks. It plays the device through
 * Robolectric's Bluetooth shadows: service ffe0 with one characteristic ffe1 (notify + write) and
 * its 0x2902 descriptor. The frames the app writes in 20-byte chunks are joined by the app's own
 * frame rules (0x55, L, command, ..., command at L) and each is answered with a frame of the same
 * command, built with the app's Packet and ByteCodec from the values this stand-in is given.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.protocol.Packet;
import app.util.ByteCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ChargerStandIn {
	public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Slots of the 20 in reply 0x20 that hold a cell, by cell count (the app's masks). */
	static final Map<Integer, Integer> CELL_SLOTS = Map.of(12, 0x9CE73, 13, 0x9CE77, 14, 0x9DE77,
			15, 0x9DEF7, 16, 0xBDEF7, 17, 0xBDEFF, 18, 0xBFEFF, 19, 0xBFFFF, 20, 0xFFFFF);
	/** Where the save flag (1 = write) stands in the requests whose payload has the reply's layout. */
	static final Map<Integer, Integer> SAVE_FLAG_AT = Map.of(0x12, 9, 0x14, 19, 0x17, 36, 0x18, 9,
			0x19, 9, 0x90, 36);
	/** The length byte L of each reply, as long as the app's parser reads it; the payload is zero-padded. */
	static final Map<Integer, Integer> REPLY_LENGTH = Map.ofEntries(Map.entry(0x11, 18), Map.entry(0x12, 10),
			Map.entry(0x14, 20), Map.entry(0x17, 35), Map.entry(0x18, 7), Map.entry(0x19, 10), Map.entry(0x21, 30),
			Map.entry(0x23, 18), Map.entry(0x30, 8), Map.entry(0x32, 23), Map.entry(0x70, 6), Map.entry(0x72, 19),
			Map.entry(0x73, 48), Map.entry(0x81, 9), Map.entry(0x90, 37));

	public final BluetoothDevice device;
	public BluetoothGatt gatt;
	/** Every whole frame the app wrote, in order. */
	public final List<byte[]> requests = new ArrayList<>();
	/** Reply payloads by command (frame bytes 3 .. L-2); a save request overwrites its own. */
	public final Map<Integer, byte[]> payloads = new HashMap<>();
	/** Answers that need more than a stored payload: request frame -> reply frames. */
	public final Map<Integer, Function<byte[], List<byte[]>>> answers = new HashMap<>();

	// the values the device reports in its init reply (0x10) and its cell data (0x20)
	public long productionCode = 20190601;
	public long hardwareVersion = 0x01020304L;
	public long releaseDate = 0x14130601L; // 20 19 06 01
	public float baseVoltage = 2.5f;
	public float[] cells = { 3.61f, 3.62f, 3.60f, 3.63f, 3.61f, 3.59f, 3.62f, 3.60f, 3.61f, 3.62f, 3.63f, 3.60f };
	/** Each cell's highest and lowest voltage so far; 0x20 replies carry them in turn as the second block (byte 43 = 1 highs, 0 lows). */
	public float[] cellHighs = new float[0];
	public float[] cellLows = new float[0];
	boolean highsNext = true;
	/** Pack voltages at bytes 49 (highest) and 51 (lowest) and the cell spread at byte 46, as the grid shows them. */
	public float packMin = 43.0f;
	public float packMax = 43.6f;
	public float cellSpread = 0.04f;
	/** Whole degrees Celsius at bytes 53 (the temperature shown) and 54 (its maximum). */
	public int temperature = 35;
	public int temperatureMax = 40;
	public int alert = 0;
	public int maxSampleCount = 120;

	final Handler main = new Handler(Looper.getMainLooper());
	final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
	final Characteristic data = new Characteristic();
	byte[] frame = null;
	int filled = 0;

	public ChargerStandIn(String address, String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadowOf(device).setName(name);
		data.addDescriptor(new BluetoothGattDescriptor(CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(data);
		shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
		new ChargerFlags(this);
	}

	/** Shows the device to every LE scan the app runs. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			callback.onLeScan(device, -50, new byte[0]);
		}
	}

	/** The link drops, as when the device goes out of range. */
	public void drop() {
		shadowOf(gatt).notifyDisconnection(device.getAddress());
	}

	/** Sends frames unasked, each in notifications of at most 20 bytes. */
	public void notifyFrames(List<byte[]> frames) {
		for (byte[] f : frames) {
			for (int offset = 0; offset < f.length; offset += 20) {
				byte[] part = new byte[Math.min(20, f.length - offset)];
				System.arraycopy(f, offset, part, 0, part.length);
				data.notifying = true;
				data.setValue(part);
				data.notifying = false;
				shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
			}
		}
	}

	/** The requests with this command that the app wrote. */
	public List<byte[]> requests(int command) {
		List<byte[]> found = new ArrayList<>();
		for (byte[] r : requests) {
			if ((r[2] & 0xff) == command) found.add(r);
		}
		return found;
	}

	/** A frame as the app's Packet builds it, with this payload from byte 3. */
	public static byte[] frame(int command, byte[] payload, int length) {
		Packet p = new Packet(command, length);
		System.arraycopy(payload, 0, p.data, 3, Math.min(payload.length, length - 4));
		return p.data;
	}

	void onNewGattConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		shadowOf(gatt).addDiscoverableService(service);
		// reported once connectGatt has returned, as a real link does
		main.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	void onChunk(byte[] chunk) {
		int start = 0;
		if (frame == null) {
			if (chunk.length < 2 || chunk[0] != 0x55) return;
			frame = new byte[(chunk[1] & 0xff) + 1];
			filled = 0;
		}
		int count = Math.min(chunk.length - start, frame.length - filled);
		System.arraycopy(chunk, start, frame, filled, count);
		filled += count;
		if (filled == frame.length) {
			byte[] request = frame;
			frame = null;
			requests.add(request);
			main.post(() -> notifyFrames(answer(request)));
		}
	}

	List<byte[]> answer(byte[] request) {
		int command = request[2] & 0xff;
		if (answers.containsKey(command)) return answers.get(command).apply(request);
		List<byte[]> replies = new ArrayList<>();
		if (command == 0x10) {
			replies.add(initReply());
		} else if (command == 0x20) {
			replies.add(cellReply());
		} else {
			Integer flagAt = SAVE_FLAG_AT.get(command);
			if (flagAt != null && request[flagAt] == 1) {
				byte[] saved = new byte[flagAt - 3];
				System.arraycopy(request, 3, saved, 0, saved.length);
				payloads.put(command, saved);
			}
			byte[] payload = payloads.getOrDefault(command, new byte[0]);
			replies.add(frame(command, payload, Math.max(REPLY_LENGTH.getOrDefault(command, 5), payload.length + 4)));
		}
		return replies;
	}

	byte[] initReply() {
		byte[] f = new Packet(0x10, 27).data;
		ByteCodec.writeUInt32(f, productionCode, 3);
		ByteCodec.writeUInt32(f, hardwareVersion, 7);
		ByteCodec.writeUInt32(f, releaseDate, 11);
		ByteCodec.writeByte(f, (byte) cells.length, 17);
		ByteCodec.writeByte(f, (byte) Math.round(baseVoltage * 100), 18);
		ByteCodec.writeShort(f, maxSampleCount / 10, 24);
		return f;
	}

	byte[] cellReply() {
		byte[] f = new Packet(0x20, 0x39).data;
		int slots = CELL_SLOTS.get(cells.length);
		if (cellHighs.length != cells.length) {
			cellHighs = cells.clone();
			cellLows = cells.clone();
		}
		float[] block = highsNext ? cellHighs : cellLows;
		ByteCodec.writeByte(f, (byte) (highsNext ? 1 : 0), 43);
		highsNext = !highsNext;
		int cell = 0;
		float sum = 0;
		for (int i = 0; i < 20 && cell < cells.length; i++) {
			if ((slots & (1 << i)) == 0) continue;
			cellHighs[cell] = Math.max(cellHighs[cell], cells[cell]);
			cellLows[cell] = Math.min(cellLows[cell], cells[cell]);
			ByteCodec.writeByte(f, (byte) Math.round((cells[cell] - baseVoltage) * 100), 3 + i);
			ByteCodec.writeByte(f, (byte) Math.round((block[cell] - baseVoltage) * 100), 23 + i);
			sum += cells[cell++];
		}
		ByteCodec.writeByte(f, (byte) Math.round(cellSpread * 100), 46);
		ByteCodec.writeShort(f, Math.round(sum * 100), 47);
		ByteCodec.writeShort(f, Math.round(packMax * 100), 49);
		ByteCodec.writeShort(f, Math.round(packMin * 100), 51);
		ByteCodec.writeByte(f, (byte) temperature, 53);
		ByteCodec.writeByte(f, (byte) temperatureMax, 54);
		ByteCodec.writeByte(f, (byte) alert, 55);
		return f;
	}

	/** ffe1: sees each chunk the app writes (the app sets the value before every write). */
	class Characteristic extends BluetoothGattCharacteristic {
		boolean notifying = false;

		Characteristic() {
			super(DATA, PROPERTY_NOTIFY | PROPERTY_WRITE, PERMISSION_WRITE | PERMISSION_READ);
		}

		@Override
		public boolean setValue(byte[] value) {
			if (!notifying) onChunk(value.clone());
			return super.setValue(value);
		}
	}
}
