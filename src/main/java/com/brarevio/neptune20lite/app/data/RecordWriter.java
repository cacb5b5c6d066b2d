/*
 * Records incoming data on a thread that the constructor starts. enqueue() copies each packet into
 * a synchronized queue; run() appends them in order to a temporary file at filePath plus .sptd and
 * parses each into LogData through addSample(). After requestStop() and once the queue is empty,
 * writeFile() writes the final file. It holds header fields taken from LogData, the end marker,
 * then the records copied back from the temporary file, which is then deleted.
 */
package com.brarevio.neptune20lite.app.data;

import app.storage.BinaryRecordFile;
import app.util.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordWriter extends Thread {
    BinaryRecordFile outputFile;
    BinaryRecordFile tempFile;
    String filePath;
    String tempPath;
    LogData logData;
    List<byte[]> queue;
    public volatile boolean running;
    public boolean writing;

    public RecordWriter(LogData logData) {
        this.outputFile = null;
        this.tempFile = null;
        this.filePath = "";
        this.tempPath = "";
        this.logData = null;
        this.queue = null;
        this.running = true;
        this.writing = true;
        // Synchronized: the caller's thread adds while this thread removes.
        this.queue = Collections.synchronizedList(new ArrayList<byte[]>());
        this.logData = logData;
        // LogData.filePath must already be set, since it is copied here and the thread starts
        // below.
        this.filePath = this.logData.filePath;
        this.tempPath = this.filePath + ".sptd";
        this.start();
    }

    public void requestStop() {
        this.running = false;
    }

    public void enqueue(byte[] src) {
        // The copy lets the caller reuse its buffer as soon as enqueue returns.
        byte[] copy = new byte[src.length];
        System.arraycopy(src, 0, copy, 0, src.length);
        this.queue.add(copy);
    }

    public void openTempFile() {
        this.tempFile = new BinaryRecordFile();
        this.tempFile.openForWrite(this.tempPath);
    }

    public void writeFile() {
        this.outputFile = new BinaryRecordFile();
        this.outputFile.openForWrite(this.filePath);
        this.outputFile.writeBytesLines(ByteUtil.toShiftedBytes("NEPTUNE"), 1);
        this.outputFile.writeIntRecord(1);
        this.outputFile.writeIntRecord(this.logData.recordIndex);
        // passCount and the voltage and temperature extremes are written after every queued record
        // was parsed, so the header holds the final totals.
        this.outputFile.writeIntRecord(this.logData.passCount);
        this.outputFile.writeLongRecord(this.logData.timestamp);
        this.outputFile.writeLongRecord(this.logData.date);
        this.outputFile.writeStringRecord(this.logData.name);
        this.outputFile.writeStringRecord(this.logData.note);
        this.outputFile.writeStringRecord(this.logData.label);
        this.outputFile.writeIntRecord(this.logData.startCurrent);
        this.outputFile.writeIntRecord(this.logData.endCurrent);
        // Casts truncate: cellVoltageBase 2.5 is stored as 250, and a voltage of 48.5 as 48500.
        this.outputFile.writeIntRecord((int) (this.logData.cellVoltageBase * 100.0f));
        this.outputFile.writeIntRecord(this.logData.cellCount);
        this.outputFile.writeIntRecord(this.logData.cellType);
        this.outputFile.writeLongRecord((long) (this.logData.maxVoltage * 1000.0f));
        this.outputFile.writeLongRecord((long) (this.logData.minVoltage * 1000.0f));
        this.outputFile.writeLongRecord((long) (this.logData.maxTemperature * 1000.0f));
        // marks the end of the header
        this.outputFile.writeStringRecord("AAAAAAAA");

        // append the buffered records from the temporary file
        this.tempFile = new BinaryRecordFile();
        this.tempFile.openForRead(this.tempPath);

        boolean finished = false;

        // Copying stops at the end of the temporary data or at the first null record.
        while (this.tempFile.available() > 0 && !finished) {
            byte[] record = this.tempFile.readFramedBytes();
            if (record != null) {
                this.outputFile.writeBytes(record);
            } else {
                finished = true;
            }
        }

        this.tempFile.close();
        this.tempFile.file.delete();

        this.outputFile.close();
    }

    @Override
    public void run() {
        this.openTempFile();

        // Looping while the queue is non-empty means records enqueued before requestStop() are
        // still written.
        while (this.running || this.queue.size() > 0) {
            if (this.queue.size() > 0) {
                byte[] recordBytes = this.queue.get(0);

                this.tempFile.writeRecord(recordBytes);
                RecordData record = new RecordData(this.logData.passCount, recordBytes, this.logData.startCurrent, this.logData.cellVoltageBase, this.logData.cellCount);

                record.parse();

                this.logData.addSample(record);

                // The head is removed only after it was written and parsed; this thread is the
                // only one removing entries.
                this.queue.remove(0);
            }

            try {
                // The 50 ms sleep follows every pass, so at most about 20 records are drained per
                // second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The temporary file is closed before writeFile() reopens it for reading.
        this.tempFile.close();
        this.writeFile();
        this.writing = false;

        super.run();
    }
}
