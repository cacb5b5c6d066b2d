package com.brarevio.neptune20lite.app.data;

import app.storage.BinaryRecordFile;

import java.io.IOException;

/**
 * Background reader for the sample records that follow a log file's header. It starts itself only
 * when the end-of-header marker is found.
 */
public class RecordReader extends Thread {
    int status;
    Listener listener;
    RecordReader chainedReader;
    LogManager manager;
    LogData logData;
    BinaryRecordFile file;
    public boolean valid;
    boolean done;

    public RecordReader(LogData logData, Listener listener) {
        this.chainedReader = null;
        this.manager = null;
        this.logData = null;
        this.file = null;
        this.valid = false;
        this.done = false;
        this.status = 0;
        this.listener = null;
        this.logData = logData;
        this.manager = this.logData.manager;
        this.listener = listener;
        this.file = new BinaryRecordFile();
        // Precondition: manager.headerLength holds the header length measured by HeaderReader, so
        // readHeader must run before this.
        this.file.openForRead(this.manager.currentPath);
        try {
            // skip the header already parsed by HeaderReader
            this.file.input.skip(this.manager.headerLength);
            String s = this.file.readStringRecord();
            // the header ends with this marker record
            if (s.equals("AAAAAAAA")) {
                this.valid = true;
                this.start();
            } else {
                throw new IOException("no end-of-header marker");
            }
        } catch (IOException e) {
            // 401 reports a failure while skipping the header or reading the marker, or a missing
            // marker; the thread is not started, so the file is closed here.
            this.file.close();
            this.status = 401;
            if (this.listener != null) {
                this.listener.onStatus(this.status);
            }
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        try {
            byte[] recordBytes;
            int i = 0;
            while (this.valid && this.file.input.available() > 0) {
                recordBytes = this.file.readBytesRecord();
                // i numbers the records from 0 in file order.
                RecordData record = new RecordData(i, recordBytes, this.logData.startCurrent, this.logData.cellVoltageBase, this.logData.cellCount);
                record.parse();

                this.logData.samples.add(record);

                ++i;
            }
        } catch (IOException e) {
            this.status = 402;
            if (this.listener != null) {
                this.listener.onStatus(this.status);
            }
            e.printStackTrace();
        }

        // After an IOException the 402 stands, and no 0 follows.
        if (this.status != 402) {
            this.status = 0;
            if (this.listener != null) {
                this.listener.onStatus(this.status);
            }
        }

        this.file.close();

        super.run();
    }

    public interface Listener {
        void onStatus(int status);
    }
}
