/*
 * Reads and writes a binary record stream on one file, using big-endian 2- and 4-byte integers and
 * CRLF separators. A writer calls openForWrite and then appends records with the write methods. A
 * reader calls openForRead and consumes records in the order they were written. The File and the
 * two streams are public fields shared by the methods, and close releases whichever stream is
 * open. Matching pairs are writeIntRecord with readShortFramed, writeLongRecord with
 * readLongFramed, and writeStringRecord with readStringRecord. I/O errors are printed and
 * swallowed, so methods return defaults such as 0 or null instead of throwing.
 */
package app.storage;

import android.util.Log;

import app.util.ByteUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinaryRecordFile {

    public File file = null;

    public FileInputStream input = null;
    public FileOutputStream output = null;

    /**
     * Emits a 4-byte length header, the low 32 bits of value, then CRLF. That is 10 bytes, which
     * readLongFramed consumes as skip 2, read 4, skip 2.
     */
    public void writeLongRecord(long value)
    {
        writeIntHeader();
        writeIntLine(value, 1);
    }

    public void writeShortLine(int value, int count)
    {
        writeShort(value);
        writeNewline();
    }

    /**
     * The layout is a 2-byte length, the raw bytes, then CRLF; for example {7,8} becomes 00 02 07
     * 08 0D 0A. Only the low 16 bits of the length are written.
     */
    public void writeRecord(byte[] content)
    {
        writeShort(content.length);
        writeBytesLines(content, 1);
    }

    /**
     * FileOutputStream creates the file or truncates an existing one, so reopening a path discards
     * its earlier records. The method returns false when the path cannot be opened.
     */
    public boolean openForWrite(String path)
    {
        boolean opened = false;

        Log.d("ttt", "File name = " + path);

        try {
            file = new File(path);
            output = new FileOutputStream(file);

            opened = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return opened;
    }

    /**
     * Writes the low 16 bits big-endian: 0x1234 gives 0x12 then 0x34, and 70000 (0x11170) is cut
     * to 0x11 0x70.
     */
    public void writeShort(int value)
    {
        writeBytes(new byte[] {(byte) (value >> 8), (byte) value});
    }

    /**
     * The length prefix counts the bytes produced by ByteUtil.toShiftedBytes, not the string's
     * characters, so readStringRecord reads exactly those bytes back before decoding.
     */
    public void writeStringRecord(String value)
    {
        byte[] content = ByteUtil.toShiftedBytes(value);

        writeShort(content.length);
        writeBytesLines(content, 1);
    }

    /**
     * Produces a length header of 2, the low 16 bits of value, then CRLF. For 300 this gives 00 02
     * 01 2C 0D 0A, six bytes that readShortFramed reads back.
     */
    public void writeIntRecord(int value)
    {
        writeShortHeader();
        writeShortLine(value, 1);
    }

    /**
     * A missing or unreadable file yields false and leaves input as it was before the call.
     */
    public boolean openForRead(String path)
    {
        boolean opened = false;

        Log.d("ttt", "File name = " + path);

        try {
            file = new File(path);
            if(file.canRead()) {
                input = new FileInputStream(file);
                opened = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return opened;
    }

    /**
     * The streams are closed, but the fields keep their references, so the next use must go
     * through openForRead or openForWrite.
     */
    public void close()
    {
        try {
            if(input != null)
                input.close();
            if(output != null)
                output.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input stream's estimate of how many bytes it can give without blocking, or 0 if
     * an IOException occurs.
     */
    public int available()
    {
        int readable = 0;

        try {
            readable = input.available();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return readable;
    }

    /**
     * Returns a length-prefixed record's payload without its header, taking a negative length as
     * 0. The 200-byte buffer is replaced when the length exceeds it. The result is trimmed to the
     * bytes actually read, so a file that ends early gives a shorter array. The two bytes after
     * the payload are left in the stream.
     */
    public byte[] readBytesRecord()
    {
        byte[] content = null;

        try {
            byte[] buff = new byte[200];

            input.read(buff, 0, 2);
            int len = Math.max(ByteUtil.readShort(buff, 0), 0);
            if(len > buff.length)
                buff = new byte[len];
            // the payload overwrites the length header
            int read = Math.max(input.read(buff, 0, len), 0);

            content = new byte[read];
            System.arraycopy(buff, 0, content, 0, read);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Returns the record with its 2-byte length header still in front, then skips the two bytes
     * after the payload. read counts both header and payload bytes, so a length of 5 gives a
     * 7-byte array. A length over 198 gets a buffer of length+2, with the header copied in first.
     */
    public byte[] readFramedBytes()
    {
        byte[] content = null;

        try {
            byte[] buff = new byte[200];

            int read = Math.max(input.read(buff, 0, 2), 0);
            int len = Math.max(ByteUtil.readShort(buff, 0), 0);
            if(len > buff.length - 2) {
                byte[] larger = new byte[len + 2];
                System.arraycopy(buff, 0, larger, 0, 2);
                buff = larger;
            }
            // keep the length header in front of the payload
            read += Math.max(input.read(buff, 2, len), 0);

            input.skip(2);

            content = new byte[read];
            System.arraycopy(buff, 0, content, 0, read);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Reads a fixed len bytes with no prefix or separator. If the stream ends early, the rest of
     * the array stays zero and is still passed to the decoder.
     */
    public String readString(int len)
    {
        byte[] content = new byte[len];

        try {
            input.read(content, 0, len);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return ByteUtil.fromShiftedBytes(content);
    }

    /**
     * Same as readString, but it then skips the two separator bytes that writeLines or
     * writeBytesLines append.
     */
    public String readStringCrlf(int len)
    {
        byte[] content = new byte[len];

        try {
            input.read(content, 0, len);
            input.skip(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return ByteUtil.fromShiftedBytes(content);
    }

    /**
     * Returns 0 both for a stored zero and when fewer than two bytes remain, so the result alone
     * cannot tell the two apart.
     */
    public int readShortValue()
    {
        int value = 0;

        try {
            byte[] content = new byte[2];
            if(input.read(content, 0, 2) == 2)
            {
                value = ByteUtil.readShort(content, 0);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Skips the header written by writeIntHeader, reads 4 bytes, then skips the CRLF. The value
     * stays 0 unless all 4 bytes arrive in one read.
     */
    public long readLongFramed()
    {
        long value = 0;

        try {
            input.skip(2);
            byte[] content = new byte[4];
            if(input.read(content, 0, 4) == 4)
            {
                value = ByteUtil.readInt(content, 0);
            }

            input.skip(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Mirrors writeIntRecord: skip the header of 2, read the 2-byte value, skip the CRLF.
     */
    public int readShortFramed()
    {
        int value = 0;

        try {
            input.skip(2);

            byte[] content = new byte[2];
            if(input.read(content, 0, 2) == 2)
            {
                value = ByteUtil.readShort(content, 0);
            }

            input.skip(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * A length of 0 or less leaves content as a single zero byte, and that byte is what gets
     * decoded. The two trailing bytes are skipped in every case.
     */
    public String readStringRecord()
    {
        byte[] content = new byte[1];

        try {
            int len = readShortValue();
            if(len > 0) {
                content = new byte[len];
                input.read(content, 0, len);
            }

            input.skip(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return ByteUtil.fromShiftedBytes(content);
    }

    /**
     * The header holds the payload size in bytes, 2 here and 4 in writeIntHeader. The framed
     * readers skip it rather than check it.
     */
    public void writeShortHeader()
    {
        writeShort(2);
    }

    public void writeIntHeader()
    {
        writeShort(4);
    }

    /**
     * The flush after the separator pushes everything written so far to the file.
     */
    public void writeNewline()
    {
        try {
            output.write("\r\n".getBytes());
            output.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void writeIntLine(long value, int count)
    {
        writeInt(value);
        writeNewline();
    }

    /**
     * Writes the low 32 bits of value big-endian; any higher bits of the long are dropped.
     */
    public void writeInt(long value)
    {
        writeBytes(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    /**
     * String.getBytes uses the platform default charset, unlike the ByteUtil conversion used by
     * writeStringRecord.
     */
    public void writeLines(String value, int newlines)
    {
        if(output != null) {
            try {
                output.write(value.getBytes());

                for(int i = 0; i < newlines; i ++)
                    output.write("\r\n".getBytes());

                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no output stream is open.
     */
    public void writeBytes(byte[] content)
    {
        if(output != null) {
            try {
                output.write(content);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeBytesLines(byte[] content, int newlines)
    {
        if(output != null) {
            try {
                output.write(content);

                for(int i = 0; i < newlines; i ++)
                    output.write("\r\n".getBytes());

                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
