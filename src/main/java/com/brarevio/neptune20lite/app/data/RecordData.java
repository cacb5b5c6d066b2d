/*
 * Turns one raw byte record into a total, a temperature, a status byte and up to 20 scaled
 * readings. A record is built with its id, bytes, interval, offset and count of valid readings.
 * parse must run before the numeric fields mean anything, and toLogString prints what parse left.
 * Parsing reads fixed byte offsets, clears empty slots, packs the valid readings to the front
 * according to valueCount, and sums them.
 */
package com.brarevio.neptune20lite.app.data;

import app.util.ByteCodec;

import java.util.Locale;

public class RecordData {

    public int id = 0;
    public int interval = 0;
    public float offset = 2.5f;     // +2.5度

    /**
     * Number of readings that count as valid. parse sums values[0..valueCount-1], so this must not
     * exceed 20, the size of values.
     */
    public int valueCount = 20;

    public byte status;
    public float total;
    public float temperature = 0.0f;
    /**
     * Always 20 slots, whatever valueCount is. For counts 12 to 19, parse sets the slots from
     * valueCount upward to 0.
     */
    public float[] values = new float[20];

    /**
     * Raw record bytes, owned by this object; null after the no-argument constructor.
     */
    public byte[] data;

    public RecordData() {
        // 此处不可增加初始化代码
    }

    public RecordData(int newId, byte[] newData, int newInterval, float newOffset, int newValueCount) {
        id = newId;
        interval = newInterval;
        offset = newOffset;
        valueCount = newValueCount;

        // The bytes are copied so that later changes to the caller's array do not alter what parse
        // reads.
        data = new byte[newData.length];
        System.arraycopy(newData, 0, data, 0, newData.length);
    }

    /**
     * Needs data to cover offsets 4 through 27. It can run again, since every output field is
     * rebuilt from data and from the settings given at construction.
     */
    public void parse() {
        total = ByteCodec.readShortLE(data, 8 - 4) / 100.0f;
        // Temperature is the byte at offset 6, stored without scaling; toLogString prints it as a
        // whole number.
        temperature = ByteCodec.readUnsignedByte(data, 8 - 2);

        // Each reading is one byte, taken from offsets 7 to 26, divided by 100 and raised by
        // offset. With the default offset, a raw 120 gives 1.2 + 2.5 = 3.7.
        values[0] = ByteCodec.readUnsignedByte(data, 8 - 1) / 100.0f + offset;
        values[1] = ByteCodec.readUnsignedByte(data, 8 + 0) / 100.0f + offset;
        values[2] = ByteCodec.readUnsignedByte(data, 8 + 1) / 100.0f + offset;
        values[3] = ByteCodec.readUnsignedByte(data, 8 + 2) / 100.0f + offset;
        values[4] = ByteCodec.readUnsignedByte(data, 8 + 3) / 100.0f + offset;
        values[5] = ByteCodec.readUnsignedByte(data, 8 + 4) / 100.0f + offset;
        values[6] = ByteCodec.readUnsignedByte(data, 8 + 5) / 100.0f + offset;
        values[7] = ByteCodec.readUnsignedByte(data, 8 + 6) / 100.0f + offset;
        values[8] = ByteCodec.readUnsignedByte(data, 8 + 7) / 100.0f + offset;
        values[9] = ByteCodec.readUnsignedByte(data, 8 + 8) / 100.0f + offset;
        values[10] = ByteCodec.readUnsignedByte(data, 8 + 9) / 100.0f + offset;
        values[11] = ByteCodec.readUnsignedByte(data, 8 + 10) / 100.0f + offset;
        values[12] = ByteCodec.readUnsignedByte(data, 8 + 11) / 100.0f + offset;
        values[13] = ByteCodec.readUnsignedByte(data, 8 + 12) / 100.0f + offset;
        values[14] = ByteCodec.readUnsignedByte(data, 8 + 13) / 100.0f + offset;
        values[15] = ByteCodec.readUnsignedByte(data, 8 + 14) / 100.0f + offset;
        values[16] = ByteCodec.readUnsignedByte(data, 8 + 15) / 100.0f + offset;
        values[17] = ByteCodec.readUnsignedByte(data, 8 + 16) / 100.0f + offset;
        values[18] = ByteCodec.readUnsignedByte(data, 8 + 17) / 100.0f + offset;
        values[19] = ByteCodec.readUnsignedByte(data, 8 + 18) / 100.0f + offset;

        // A result of exactly 2.5, which a zero byte gives under the default offset, is treated as
        // an empty slot and cleared to 0.
        for (int i = 0; i < 20; i++) {
            if (values[i] == 2.5f) {
                values[i] = 0.0f;

            }

        }

        // 根据有效数量重新排列数值位置
        switch (valueCount) {
            // Each case drops fixed slots and shifts the rest down, keeping their order. A count
            // of 20, or any count outside 12 to 19, leaves values as read. For 19, only slot 18 is
            // dropped.
            case 19:
                values[18] = values[19];
                values[19] = 0.0f;
                break;
            // Keeps 0-7, 9-12 and 14-19, dropping 8 and 13. Assignments run upward and each source
            // index is above its target, so no source is overwritten before it is read.
            case 18:

                values[8] = values[9];
                values[9] = values[10];
                values[10] = values[11];
                values[11] = values[12];
                values[12] = values[14];
                values[13] = values[15];
                values[14] = values[16];
                values[15] = values[17];
                values[16] = values[18];
                values[17] = values[19];
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
            // Keeps 0-7, 9-12, 14-17 and 19, dropping 8, 13 and 18.
            case 17:

                values[8] = values[9];
                values[9] = values[10];
                values[10] = values[11];
                values[11] = values[12];
                values[12] = values[14];
                values[13] = values[15];
                values[14] = values[16];
                values[15] = values[17];
                values[16] = values[19];
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
            // Keeps 0-2, 4-7, 9-12, 14-17 and 19, dropping 3, 8, 13 and 18.
            case 16:

                values[3] = values[4];
                values[4] = values[5];
                values[5] = values[6];
                values[6] = values[7];
                values[7] = values[9];
                values[8] = values[10];
                values[9] = values[11];
                values[10] = values[12];
                values[11] = values[14];
                values[12] = values[15];
                values[13] = values[16];
                values[14] = values[17];
                values[15] = values[19];
                values[16] = 0.0f;
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
            // Keeps 0-2, 4-7, 9-12, 14-16 and 19.
            case 15:
                values[3] = values[4];
                values[4] = values[5];
                values[5] = values[6];
                values[6] = values[7];
                values[7] = values[9];
                values[8] = values[10];
                values[9] = values[11];
                values[10] = values[12];
                values[11] = values[14];
                values[12] = values[15];
                values[13] = values[16];
                values[14] = values[19];
                values[15] = 0.0f;
                values[16] = 0.0f;
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
            // Keeps 0-2, 4-6, 9-12, 14-16 and 19.
            case 14:

                values[3] = values[4];
                values[4] = values[5];
                values[5] = values[6];
                values[6] = values[9];
                values[7] = values[10];
                values[8] = values[11];
                values[9] = values[12];
                values[10] = values[14];
                values[11] = values[15];
                values[12] = values[16];
                values[13] = values[19];
                values[14] = 0.0f;
                values[15] = 0.0f;
                values[16] = 0.0f;
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;
                break;
            // Keeps 0-2, 4-6, 9-11, 14-16 and 19.
            case 13:

                values[3] = values[4];
                values[4] = values[5];
                values[5] = values[6];
                values[6] = values[9];
                values[7] = values[10];
                values[8] = values[11];
                values[9] = values[14];
                values[10] = values[15];
                values[11] = values[16];
                values[12] = values[19];
                values[13] = 0.0f;
                values[14] = 0.0f;
                values[15] = 0.0f;
                values[16] = 0.0f;
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
            // Keeps 0, 1, 4-6, 9-11, 14-16 and 19, so the first shift starts at slot 2.
            case 12:

                values[2] = values[4];
                values[3] = values[5];
                values[4] = values[6];
                values[5] = values[9];
                values[6] = values[10];
                values[7] = values[11];
                values[8] = values[14];
                values[9] = values[15];
                values[10] = values[16];
                values[11] = values[19];
                values[12] = 0.0f;
                values[13] = 0.0f;
                values[14] = 0.0f;
                values[15] = 0.0f;
                values[16] = 0.0f;
                values[17] = 0.0f;
                values[18] = 0.0f;
                values[19] = 0.0f;

                break;
        }

        //+/  录入log status信息
        status = ByteCodec.readByte(data, 8 + 19);
        // 总统计
        total = 0.0f;
        // Sums after packing, so only the first valueCount slots count, and cleared empty slots
        // add 0.
        for (int i = 0; i < valueCount; i++) {
            total += values[i];
        }
    }

    // log供打印和调试用
    public String toLogString() {
        String log;

        // Builds one tab-separated line: id, total to two decimals, temperature truncated to an
        // int, then one column per valid reading. Locale.ENGLISH keeps the decimal point a dot.
        // For example, id 5, total 37.4 and temperature 23.0 start the line "5\t37.40\t23".
        log = String.format(Locale.ENGLISH, "%d\t%.02f\t%d", id, total, (int) temperature);
        for (int i = 0; i < valueCount; i++) {
            log = String.format(Locale.ENGLISH, "%s\t%.02f", log, values[i]);
        }

        return log;
    }

}
