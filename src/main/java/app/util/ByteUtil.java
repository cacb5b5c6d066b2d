/*
 * Provides static helpers for big-endian integer reads, the byte shift used by stored record text,
 * hex dumps, and formatting of epoch seconds and durations.
 */
package app.util;

import java.util.Calendar;
import java.util.Locale;

public class ByteUtil {

	public static int readShort(byte[] data, int offset) {
		// Big-endian: {0x01, 0x02} gives 258.
		return (data[offset] << 8) & 0x0000FF00 | (data[offset + 1] & 0x000000FF);		
	}
	
	public static long readInt(byte[] data, int offset) {		
		return (data[offset] << 24) & 0xFF000000 |			// Most significant byte
					  (data[offset + 1] << 16) & 0x00FF0000 |
					  (data[offset + 2] << 8) & 0x0000FF00 |
					  (data[offset + 3] & 0x000000FF);				// Least significant byte		
	}
	
	public static int readUnsignedByte(byte[] data, int offset) {
		return 0x000000FF & data[offset];
	}

	/**
	 * Changes the caller's array in place before decoding it with the platform default charset.
	 */
	public static String fromShiftedBytes(byte[] data) {

		for (int i = 0; i < data.length; i++) {
			// On a byte, subtracting 187 is the same as adding 69 modulo 256, so 252 becomes 65.
			data[i] -= 187;
		}

		return new String(data);
	}

	public static byte[] toShiftedBytes(String data) {

		// Null is treated as empty, which produces an empty array.
		if(data == null) data = "";

		byte[] result = data.getBytes();
		for(int i=0; i < result.length; i++)
		{
			// This undoes fromShiftedBytes: 65 + 187 wraps to the byte 252.
			result[i] += 187;
		}

		return result;
	}

	public static String toHexString(byte[] data, int offset, int length) {
		
		int i = 0;
		String hex = "";
		for(i = offset; i < offset + length; i++) {
			// Every byte gets a trailing space, so {0x0A, 0xFF} gives "0x0a 0xff ".
			hex = String.format("%s0x%02x ", hex,data[i]);
		}
		
		return hex;
	}

	public static String formatDateTime(long epochTime) {

		String formatted = "";

		Calendar cal = Calendar.getInstance();

		// The value -1 produces an empty string instead of a date.
		if(epochTime != -1)
		{
			// Takes seconds and converts them to milliseconds for Calendar, then formats the
			// result in the default time zone.
			cal.setTimeInMillis(epochTime * 1000);
			formatted = String.format("%04d-%02d-%02d %02d:%02d:%02d",
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH),
					cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND));
		}

		return formatted;
	}

	public static String formatDateTimeOrNow(long epochTime) {

		Calendar cal = Calendar.getInstance();

		// Unlike formatDateTime, the value -1 falls through to the current time.
		if(epochTime != -1)
		{
			cal.setTimeInMillis(epochTime * 1000);
		}

		// Calendar months are zero-based, hence the + 1.
		return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH),
						cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE),
						cal.get(Calendar.SECOND));
	}

	public static String formatHoursMinutes(int seconds) {

		// Hours are not wrapped at 24: 90000 seconds gives "25'00", and 3725 gives "01'02".
		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;

		return String.format("%02d'%02d", h, m);
	}

	public static String formatDuration(int seconds) {

		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		// 3725 seconds gives "01'02'05".
		int s = seconds % 60;

		return String.format("%02d'%02d'%02d", h, m, s);
	}
}
