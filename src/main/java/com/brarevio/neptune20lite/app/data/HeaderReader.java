/*
 * Compares the stream's available() byte count before and after parsing to find the header's
 * length; for example, 500 available before and 380 after gives 120, which RecordReader later
 * skips. A signature other than NEPTUNE or a version other than 1 closes the file and returns
 * false before any LogData field is written. Otherwise every field is read in order and the file
 * is closed with true.
 */
package com.brarevio.neptune20lite.app.data;

import app.storage.BinaryRecordFile;

import java.io.IOException;

/**
 * Parses the header written by RecordWriter.writeFile, in the same field order, into LogData. The
 * header length is stored in manager.headerLength.
 */
public class HeaderReader {
    LogData logData;
    BinaryRecordFile file;

    public HeaderReader(LogData logData) {
        this.logData = null;
        this.file = null;
        this.logData = logData;
    }

    public boolean read(String path) {
        this.file = new BinaryRecordFile();
        this.file.openForRead(path);
        int availableBefore = -1;
        try {
            availableBefore = this.file.input.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String sig = this.file.readStringCrlf(7);
        int version = this.file.readShortFramed();

        if (!sig.equals("NEPTUNE") || version != 1) {
            this.file.close();
            return false;
        }

        this.logData.recordIndex = this.file.readShortFramed();
        this.logData.passCount = this.file.readShortFramed();
        this.logData.timestamp = this.file.readLongFramed();
        this.logData.date = this.file.readLongFramed();
        this.logData.name = this.file.readStringRecord();
        this.logData.note = this.file.readStringRecord();
        this.logData.label = this.file.readStringRecord();
        this.logData.startCurrent = this.file.readShortFramed();
        this.logData.endCurrent = this.file.readShortFramed();
        // Scaled values are divided back: cellVoltageBase was stored times 100, so 250 reads as
        // 2.5, and the three limits times 1000, so 48500 reads as 48.5.
        this.logData.cellVoltageBase = (float) this.file.readShortFramed() / 100.0f;
        this.logData.cellCount = this.file.readShortFramed();
        this.logData.cellType = this.file.readShortFramed();
        this.logData.maxVoltage = (float) this.file.readLongFramed() / 1000.0f;
        this.logData.minVoltage = (float) this.file.readLongFramed() / 1000.0f;
        this.logData.maxTemperature = (float) this.file.readLongFramed() / 1000.0f;

        // number of header bytes consumed
        try {
            this.logData.manager.headerLength = availableBefore - this.file.input.available();
        } catch (IOException e) {
            // -1 marks a length that could not be measured.
            this.logData.manager.headerLength = -1;
            e.printStackTrace();
        }
        this.file.close();
        return true;
    }
}
