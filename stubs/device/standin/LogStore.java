/*
 * Stand-in for the charger's log memory, played on a ChargerStandIn. It holds logs as the device
 * keeps them (a header record, then one sample record per interval, 55 bytes each, laid out as the
 * app's LogData and RecordData read them) and answers the app's memory and log requests from them,
 * with the app's frame layout (PacketParser, SyncPacketBuilder):
 *   35 memory status -> 0x23 (cs 1 at byte 9: byte 3 sets logging on or off)
 *   112 erase        -> 0x70 progress frames, step k of n, until the memory is empty
 *   114 log k        -> 0x72 (sequence, date, start, end, interval), start 0xFFFFFFFF past the end
 *   115 one sample   -> 0x73 (its first 44 bytes)
 *   116 a batch      -> one 0x75 per record from the asked start, the asked count, then 0x74
 * Frames that follow one another are sent 50 ms apart, as a link spaces its notifications (the
 * app takes each sample from one shared buffer when its message is handled, not when it arrives).
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import app.util.ByteCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogStore {
	/** A record whose first 4 bytes (little-endian) hold this is a log's header (LogData.handleData). */
	public static final long HEADER_MARK = 201584427L;
	public static final int RECORD = 55;
	static final int SPACING_MS = 50;

	public final List<Log> logs = new ArrayList<>();
	/** Memory size in bytes; a record a second fills it in capacity / RECORD seconds. */
	public long capacity = RECORD * 36000L;
	public boolean logging = false;
	public int eraseSteps = 4;

	final ChargerStandIn charger;
	final Handler main = new Handler(Looper.getMainLooper());

	/** One log: its header record at start, then a sample record each interval. */
	public static class Log {
		public int sequence;
		public long date;
		public long start;
		public int interval;
		public int cellCount;
		public final List<byte[]> records = new ArrayList<>();

		public long end() {
			return start + (long) interval * records.size();
		}
	}

	public LogStore(ChargerStandIn charger) {
		this.charger = charger;
		charger.answers.put(0x23, this::status);
		charger.answers.put(0x70, this::erase);
		charger.answers.put(0x72, this::listEntry);
		charger.answers.put(0x73, this::sample);
		charger.answers.put(0x74, this::batch);
	}

	/** Keeps a log in the memory, after the ones it holds. */
	public Log add(Log log) {
		log.start = logs.isEmpty() ? 1000 : logs.get(logs.size() - 1).end();
		logs.add(log);
		return log;
	}

	/**
	 * A log as the device records it: samples[k] holds the cell voltages of sample k,
	 * temperatures[k] its temperature in degrees; cell voltages are kept as (v - base) * 100 in the
	 * slots the app unpacks for this cell count.
	 */
	public static Log log(int sequence, long date, int interval, float base, float[][] samples, int[] temperatures) {
		Log log = new Log();
		log.sequence = sequence;
		log.date = date;
		log.interval = interval;
		log.cellCount = samples[0].length;
		byte[] header = new byte[RECORD];
		writeUInt32LE(header, HEADER_MARK, 0);
		header[13] = (byte) Math.round(base * 100);
		header[14] = (byte) log.cellCount;
		log.records.add(header);
		int n = log.cellCount;
		int slots = ChargerStandIn.CELL_SLOTS.getOrDefault(n, (1 << n) - 1);
		for (int k = 0; k < samples.length; k++) {
			byte[] r = new byte[RECORD];
			writeUInt32LE(r, (long) k * interval, 0);
			float total = 0;
			for (int i = 0, cell = 0; i < 20 && cell < n; i++) {
				if ((slots & (1 << i)) == 0) continue;
				r[7 + i] = (byte) Math.round((samples[k][cell] - base) * 100);
				total += samples[k][cell++];
			}
			int t = Math.round(total * 100);
			r[4] = (byte) t;
			r[5] = (byte) (t >> 8);
			r[6] = (byte) temperatures[k];
			log.records.add(r);
		}
		return log;
	}

	long used() {
		long records = 0;
		for (Log log : logs) records += log.records.size();
		return records * RECORD;
	}

	List<byte[]> status(byte[] request) {
		if (request[9] == 1) logging = request[3] == 1;
		byte[] p = new byte[14];
		ByteCodec.writeBoolean(p, logging, 0);
		ByteCodec.writeUInt32(p, 0, 1);
		ByteCodec.writeUInt32(p, capacity, 5);
		ByteCodec.writeUInt32(p, used(), 9);
		ByteCodec.writeByte(p, (byte) RECORD, 13);
		return List.of(ChargerStandIn.frame(0x23, p, 18));
	}

	List<byte[]> erase(byte[] request) {
		for (int k = 0; k <= eraseSteps; k++) {
			final int step = k;
			main.postDelayed(() -> {
				if (step == eraseSteps) logs.clear();
				charger.notifyFrames(List.of(ChargerStandIn.frame(0x70, new byte[] { (byte) step, (byte) eraseSteps }, 6)));
			}, 100L * k);
		}
		return Collections.emptyList();
	}

	List<byte[]> listEntry(byte[] request) {
		int index = ByteCodec.readShort(request, 3);
		byte[] p = new byte[15];
		if (index < logs.size()) {
			Log log = logs.get(index);
			ByteCodec.writeShort(p, log.sequence, 0);
			ByteCodec.writeUInt32(p, log.date, 2);
			ByteCodec.writeUInt32(p, log.start, 6);
			ByteCodec.writeUInt32(p, log.end(), 10);
			ByteCodec.writeByte(p, (byte) log.interval, 14);
		} else {
			ByteCodec.writeUInt32(p, 0xFFFFFFFFL, 6);
		}
		return List.of(ChargerStandIn.frame(0x72, p, 19));
	}

	/** The record at time t, or null if no log holds it. */
	byte[] recordAt(long t) {
		for (Log log : logs) {
			if (t >= log.start && t < log.end()) return log.records.get((int) ((t - log.start) / log.interval));
		}
		return null;
	}

	List<byte[]> sample(byte[] request) {
		byte[] r = recordAt(ByteCodec.readUInt32(request, 3));
		return r == null ? Collections.emptyList() : List.of(ChargerStandIn.frame(0x73, r, 48));
	}

	List<byte[]> batch(byte[] request) {
		long from = ByteCodec.readUInt32(request, 3);
		int interval = ByteCodec.readUnsignedByte(request, 11);
		int count = ByteCodec.readShort(request, 12);
		List<byte[]> frames = new ArrayList<>();
		for (int k = 0; k < count; k++) {
			byte[] r = recordAt(from + (long) k * interval);
			if (r != null) frames.add(ChargerStandIn.frame(0x75, r, 59));
		}
		frames.add(ChargerStandIn.frame(0x74, new byte[0], 5));
		for (int k = 0; k < frames.size(); k++) {
			byte[] f = frames.get(k);
			main.postDelayed(() -> charger.notifyFrames(List.of(f)), (long) SPACING_MS * k);
		}
		return Collections.emptyList();
	}

	static void writeUInt32LE(byte[] data, long value, int offset) {
		for (int i = 0; i < 4; i++) data[offset + i] = (byte) (value >> (8 * i));
	}
}
