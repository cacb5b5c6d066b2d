/*
 * Represents one record file on disk. loadHeader() must run first: it opens the file, checks the
 * signature and session id, and decodes the shifted text fields, leaving the reader positioned
 * after the header. readPayload() then reads length-prefixed blocks from that same open reader,
 * un-shifts each byte, and tracks progress in bytesRead against fileSize.
 */
package app.records;

import app.storage.BinaryRecordFile;
import app.util.ByteUtil;

import java.io.IOException;

public class Record {

	public String code;
	public String date;
	public String version;
	/**
	 * Bytes still available right after the header, so it can be compared with bytesRead.
	 */
	public int fileSize;
	public int location;
	/**
	 * Counts the block bytes consumed by readPayload, including the skipped byte pairs of blocks
	 * two to four, but not the length bytes themselves.
	 */
	public int bytesRead;
	public String filePath;
	public String fileName;
	/**
	 * Zero means loadHeader accepts any session id and then adopts it; a non-zero value must match
	 * the file.
	 */
	public long sequence = 0;
	/**
	 * Created by loadHeader and left open on success, so readPayload depends on a prior successful
	 * loadHeader.
	 */
	public BinaryRecordFile reader = null;

	public Record(long sequence) {
		this.sequence = sequence;
	}

	/**
	 * Reads up to four blocks, each prefixed by an unsigned length byte, and packs them one after
	 * another from data[1]. For example, with lengths 4 and 3, the first block fills data[1..6] (4
	 * + 2 bytes), the second fills data[7..9], and data[0] becomes 7.
	 */
	public byte[] readPayload()
	{
		// data[0] holds the total length or an error code (-12 invalid data, -16 nothing read);
		// every stored byte is shifted by 69
		byte[] data = new byte[68];
		byte[] bb = new byte[2];

		try
		{
			int firstLength;
			if(this.reader.input.read(bb, 0, 1) == 1)
			{
				firstLength = ByteUtil.readUnsignedByte(bb, 0);
				if(firstLength > 0)
				{
					data[0] = (byte) firstLength;

					// the first block keeps its two leading bytes
					firstLength += 2;
					for(int i = 0; i < firstLength; i++)
					{
						// Any write that would reach index 68 aborts the whole read with -12
						// instead of overflowing the array.
						if(i + 1 >= data.length) { data[0] = -12; return data; }
						// A short read marks the result -12 and stops this block, but the
						// following blocks are still attempted.
						if(this.reader.input.read(bb, 0, 1) != 1) { data[0] = -12; break; }
						data[i + 1] = (byte) (ByteUtil.readUnsignedByte(bb, 0) + 69);
					}

					this.bytesRead += firstLength;
				}else
				{
					// A zero first length marks the data invalid while firstLength stays 0, so
					// later blocks start at data[1].
					data[0] = -12;
				}
			}else
			{
				data[0] = -16;
				firstLength = 0;
			}

			int secondLength;
			int offset;
			if(this.reader.input.read(bb, 0, 1) == 1) {
				secondLength = ByteUtil.readUnsignedByte(bb, 0);
				// The second block starts right after the first, whose length already includes its
				// two extra bytes.
				offset = firstLength;
				if(secondLength > 0)
				{
					// data[0] accumulates only the declared lengths, not the two extra bytes of
					// the first block.
					data[0] += (byte) secondLength;

					// skip two bytes
					this.reader.input.read(bb, 0, 1);
					this.reader.input.read(bb, 0, 1);

					for(int i=0; i < secondLength; i++)
					{
						if(offset + i + 1 >= data.length) { data[0] = -12; return data; }
						if(this.reader.input.read(bb, 0, 1) != 1) { data[0] = -12; break; }
						data[offset + i + 1] = (byte) (ByteUtil.readUnsignedByte(bb, 0) + 69);
					}

					this.bytesRead += secondLength + 2;
				}
			}else
			{
				offset = 0;
				secondLength = 0;
			}

			int thirdLength;
			if(this.reader.input.read(bb, 0, 1) == 1) {
				thirdLength = ByteUtil.readUnsignedByte(bb, 0);
				// The third block follows the second; this reuses offset so the fourth block can
				// add thirdLength on top.
				offset += secondLength;
				if(thirdLength > 0)
				{
					data[0] += (byte) thirdLength;

					// skip two bytes
					this.reader.input.read(bb, 0, 1);
					this.reader.input.read(bb, 0, 1);

					for(int i=0; i < thirdLength; i++)
					{
						if(offset + i + 1 >= data.length) { data[0] = -12; return data; }
						if(this.reader.input.read(bb, 0, 1) != 1) { data[0] = -12; break; }
						data[offset + i + 1] = (byte) (ByteUtil.readUnsignedByte(bb, 0) + 69);
					}

					this.bytesRead += thirdLength + 2;
				}
			}else
			{
				thirdLength = 0;
			}

			if(this.reader.input.read(bb, 0, 1) == 1) {
				int fourthLength = ByteUtil.readUnsignedByte(bb, 0);
				int fourthOffset = offset + thirdLength;
				if(fourthLength > 0)
				{
					data[0] += (byte) fourthLength;

					// skip two bytes
					this.reader.input.read(bb, 0, 1);
					this.reader.input.read(bb, 0, 1);

					for(int i=0; i < fourthLength; i++)
					{
						if(fourthOffset + i + 1 >= data.length) { data[0] = -12; return data; }
						if(this.reader.input.read(bb, 0, 1) != 1) { data[0] = -12; break; }
						data[fourthOffset + i + 1] = (byte) (ByteUtil.readUnsignedByte(bb, 0) + 69);
					}

					this.bytesRead += fourthLength + 2;
				}
			}
		}catch (IOException e)
		{
			// An I/O failure at any point overrides whatever length or code was stored so far.
			data[0] = -12;
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Returns true only if the file opens, starts with the three-character signature "SPT", and
	 * has a session id that either matches sequence or is accepted because sequence is 0. filePath
	 * must be set before calling.
	 */
	public boolean loadHeader() {

		boolean result = false;

		this.reader = new BinaryRecordFile();
		if(this.reader.openForRead(this.filePath) == true)
		{
			String signature = this.reader.readString(3);
			if(signature.equals("SPT"))
			{
				long sessionId = this.reader.readLongFramed();
				if(this.sequence == 0 || sessionId == this.sequence)
				{
					// Adopting the file's id lets a record built with sequence 0 report which
					// session it belongs to.
					this.sequence = sessionId;
					// date
					this.date = ByteUtil.fromShiftedBytes(this.reader.readBytesRecord());
					// version
					this.version = ByteUtil.fromShiftedBytes(this.reader.readBytesRecord());
					// code
					this.code = ByteUtil.fromShiftedBytes(this.reader.readBytesRecord());
					// file size & bytes read
					try {
						// Measured after the header fields are consumed, so it covers only the
						// payload that remains.
						this.fileSize = this.reader.input.available();
						this.bytesRead = 0;
					} catch (IOException e) {
						this.fileSize = 0;
						this.bytesRead = 0;
						e.printStackTrace();
					}

					result = true;
				}
			}
		}

		if(result == false) {
			// The reader is closed on every failed path, but on success it stays open for
			// readPayload.
			this.reader.close();
		}

		return result;
	}
}
