/*
 * Splits a raw byte frame into a three-byte header and a payload whose length comes from the
 * header. Parsing happens in the constructor, and the fields are public results read afterwards.
 */
package app.packet;

import app.util.ByteCodec;

public class Packet {

    /**
     * A fresh random value from 0 to 99 is drawn on every parse, independent of the frame
     * contents.
     */
    public int salt;
    public int checksum;
    public int payloadLength;
    public byte[] header;
    public byte[] payload;

    public Packet(byte[] packetData) {
        this.parse(packetData);
    }

    public void parse(byte[] packetData) {
        // header format
        // |----|---------------|----------------|------------|
        // | 0  | 1             | 2              | 3 - (n-1)  |
        // |----|---------------|----------------|------------|
        // | len| checksum (hi) | checksum (lo)  | data       |
        // |----|---------------|----------------|------------|

        // generate random number, [0, 99]
        this.salt = (int)(Math.random() * 100);

        // The checksum is read big-endian. For example, header bytes {5, 0x12, 0x34} give
        // payloadLength 5 and checksum 0x1234 = 4660.
        this.header = new byte[3];
        // get header
        System.arraycopy(packetData, 0, this.header, 0, 3);
        // payload length
        this.payloadLength = ByteCodec.readUnsignedByte(this.header, 0);
        // checksum
        this.checksum = ByteCodec.readShort(this.header, 1);
        // payload
        this.payload = new byte[this.payloadLength];
        // packetData must hold at least 3 + payloadLength bytes; otherwise System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(packetData, 3, this.payload, 0, this.payloadLength);
    }
}
