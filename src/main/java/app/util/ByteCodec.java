/*
 * Provides static helpers that read and write bytes, booleans, 16-bit and 32-bit integers, and
 * fixed-length strings at offsets in a byte array. The plain readers and writers use big-endian
 * order, while the methods ending in LE use little-endian order.
 */
package app.util;

public class ByteCodec {

	public static byte readByte(byte[] data, int offset) {
		return data[offset];				
	}
	
	public static int readUnsignedByte(byte[] data, int offset) {
		// Masking turns a negative byte into 0–255, for example (byte) 0xF0 into 240.
		return 0x000000FF & data[offset];
	}
	
	public static boolean readBoolean(byte[] data, int offset) {
		// Only exactly 1 counts as true; 2 or 0xFF reads as false.
		return readUnsignedByte(data, offset) == 0x01;
	}
	
	/**
	 * Swaps the two bytes and reuses the little-endian reader, giving a big-endian result: {0x12,
	 * 0x34} yields 0x1234.
	 */
	public static int readShort(byte[] data, int offset) {
		byte[] bb = new byte[2];
		bb[0] = data[offset + 1];
		bb[1] = data[offset];
		return readShortLE(bb,0);
	}

	public static int readShortLE(byte[] data, int offset) {		
		// The result is always 0–65535, because each byte is masked before the two are combined.
		return (data[offset + 1] << 8) & 0x0000FF00 | (data[offset] & 0x000000FF);		
	}
	
	public static long readUInt32(byte[] data, int offset) {		
		// Each byte is widened to long before shifting, so {0xFF, 0, 0, 1} gives 4278190081 rather
		// than a negative number.
		return (long) (data[offset] & 0x000000FF) << 24 |			// Most significant byte
					  (long) (data[offset + 1] & 0x000000FF) << 16 |
					  (long) (data[offset + 2] & 0x000000FF) << 8 |
					  (data[offset + 3] & 0x000000FF);				// Least significant byte		
	}
	
	public static long readUInt32LE(byte[] data, int offset) {		
		// The long mask on the top byte keeps the result in the unsigned 32-bit range.
		return (data[offset + 3] << 24) & 0xFF000000L |
				      (data[offset + 2] << 16) & 0x00FF0000 |
				      (data[offset + 1] << 8) & 0x0000FF00 |
				      (data[offset + 0] & 0x000000FF);		
	}	
	
	public static String readString(byte[] data, int offset, int length) {
		
		byte[] bb = new byte[length];
		System.arraycopy(data, offset, bb, 0, length);
		// Decodes with the platform default charset, and any zero padding from writeString is kept
		// in the string.
		return new String(bb);
	}	
	
	public static byte[] copyBytes(byte[] data, int offset, int length) {		
		byte[] bb = new byte[length];
		System.arraycopy(data, offset, bb, 0, length);		
		return bb;
	}

	public static void writeByte(byte[] data, byte value, int offset) {
		data[offset] = value;
	}
	
	public static void writeBoolean(byte[] data, boolean value, int offset) {
		if(value == true) {
			data[offset] = (byte) 0x01;
		}else {
			data[offset] = (byte) 0x00;
		}
	}
	
	public static void writeShort(byte[] data, int value, int offset) {
		// Writes the same big-endian order that readShort reads back; bits above 16 are dropped.
		data[offset] = (byte)((value >> 8) & 0xff);		// most significant
		data[offset + 1] = (byte)(value & 0xff);			// least significant
	}	
	
	public static void writeUInt32(byte[] data, long value, int offset) {
		data[offset] = (byte) ((value >> 24) & 0xFF);		        // most significant
		data[offset + 1] = (byte) ((value >> 16) & 0xFF);
		data[offset + 2] = (byte) ((value >> 8) & 0xFF);
		data[offset + 3] = (byte) (value & 0xFF);				// least significant

	}
	
	/**
	 * Writes exactly length bytes. Longer strings are cut off, shorter ones are padded with zeros,
	 * and each char keeps only its low 8 bits.
	 */
	public static void writeString(byte[] data, String value, int offset, int length) {
		for(int i=0; i < length; i++) {
			if(i < value.length()) {
				data[offset + i] = (byte) value.charAt(i);
			}else {
				data[offset + i] = (byte) 0x00;
			}
		}		
	}
}
