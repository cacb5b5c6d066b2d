/*
 * Describes one log and drives it through a LogManager. A new recording starts with create(),
 * which names the file and starts the writer; handleData() then routes header packets to
 * readHeader() and all others to the writer queue, whose thread calls addSample(). A saved log
 * starts with open(), which parses the file header. finish() first loads the samples if none are
 * held and exports them once the load succeeds. Status callbacks may arrive on reader or exporter
 * threads.
 */
package com.brarevio.neptune20lite.app.data;

import com.brarevio.neptune20lite.app.AppClass;

import app.util.ByteCodec;

import java.util.ArrayList;
import java.util.Date;

public class LogData implements Comparable<LogData> {
    AppClass app;
    public Listener listener;
    public int magic;
    public long timestamp;
    public int recordIndex;
    public long date;
    public int passCount;
    public int cellCount;
    public float cellVoltageBase;
    public int cellType;
    public long elapsed;
    public String name;
    public float minVoltage;
    public float maxVoltage;
    public float maxTemperature;
    public String note;
    public String label;
    public int startCurrent;
    public int endCurrent;
    public String filePath;
    public String exportPath;
    public ArrayList<RecordData> samples;
    public LogManager manager;
    public boolean autoSave;
    public boolean finished;
    public byte[] rawHeader;
    public int dataOffset;
    LogManager.Listener statusListener;

    public LogData(AppClass app) {
        this.app = null;
        this.listener = null;
        this.magic = 44990;
        this.samples = null;
        this.manager = null;
        this.autoSave = true;
        this.finished = false;
        this.rawHeader = null;
        this.dataOffset = 64;
        this.statusListener = new LogAdapter(this);
        // clear() runs before app is assigned and does not use it.
        this.clear();
        this.app = app;
    }

    @Override
    public int compareTo(LogData logData) {
        // Sorting a list of logs with this orders them by ascending recordIndex.
        return this.getRecordIndex().compareTo(logData.getRecordIndex());
    }

    public void stopWriter() {
        this.manager.stopWriter();
    }

    public void updateMaxTemperature(float maxTemperature) {
        if (maxTemperature > this.maxTemperature) {
            this.maxTemperature = maxTemperature;
        }
    }

    public void create(int recordIndex, long timestamp, int headerLength) {
        this.recordIndex = recordIndex;
        // dataOffset is the header length plus 16, so a 48-byte header gives 64, the constructor
        // default.
        this.dataOffset = headerLength + 16;
        this.timestamp = timestamp;
        this.date = timestamp;
        // A zero timestamp falls back to the current time in whole seconds.
        if (this.date == 0L) {
            this.date = new Date().getTime() / 1000L;
        }

        // recordIndex 7 gives the name Record0007 and the file Record0007.spt in the data
        // directory.
        this.name = String.format("Record%04d", recordIndex);
        this.filePath = this.app.storageDirectories.resolveDatasDir() + this.name + ".spt";
        this.manager = new LogManager(this, this.statusListener);
        // filePath must be set before startWriter, because the RecordWriter constructor copies it
        // and starts its thread at once.
        this.manager.startWriter(this.filePath);
    }

    public void addSample(RecordData recordData) {
        // Only records with interval 0 count: each raises passCount and widens the voltage and
        // temperature range.
        if (recordData.interval == 0) {
            this.passCount++;
            this.updateVoltage(recordData.total);
            this.updateMaxTemperature(recordData.temperature);
        }
    }

    public void handleData(byte[] data) {
        // packets starting with this marker carry the record header
        if (ByteCodec.readUInt32LE(data, 0) == 201584427L) {
            this.readHeader(data);
        } else {
            // Requires create() to have run, since only startWriter gives the manager a writer.
            this.manager.writeData(data);
        }
    }

    public boolean open(String filePath) {
        this.filePath = filePath;
        this.manager = new LogManager(this, this.statusListener);
        return this.manager.readHeader(filePath);
    }

    public void updateVoltage(float voltage) {
        if (voltage > this.maxVoltage) {
            this.maxVoltage = voltage;
        }

        if (voltage < this.minVoltage) {
            this.minVoltage = voltage;
        }
    }

    public void readHeader(byte[] header) {
        // Fields sit at fixed byte offsets 11 to 15; a byte of 220 at offset 13 gives
        // cellVoltageBase 2.2.
        this.startCurrent = ByteCodec.readUnsignedByte(header, 11);
        this.endCurrent = ByteCodec.readUnsignedByte(header, 12);
        this.cellVoltageBase = (float) ByteCodec.readUnsignedByte(header, 13) / 100.0f;
        this.cellCount = ByteCodec.readUnsignedByte(header, 14);
        this.cellType = ByteCodec.readUnsignedByte(header, 15);
    }

    public void clear() {
        this.elapsed = 0;
        this.recordIndex = 0;
        this.date = 0;
        this.passCount = 0;
        this.name = "";
        this.note = "";
        this.label = "";
        this.filePath = "";
        this.exportPath = "";
        this.maxVoltage = 0.0F;
        // minVoltage starts high and maxVoltage at zero so the first updateVoltage sets both;
        // after updateVoltage(52.3) each equals 52.3.
        this.minVoltage = 1000.0F;
        this.maxTemperature = 0.0F;
        this.samples = new ArrayList<RecordData>();
    }

    public void load() {
        this.manager.load(this.filePath);
    }

    public void finish() {
        if (this.samples.size() == 0) {
            // samples are read first; export follows once loading has finished
            this.finished = true;
            this.load();
        } else {
            // The export goes to the data directory as name plus .xls, for example Record0007.xls.
            this.exportPath = String.format("%s%s.xls", this.app.storageDirectories.resolveDatasDir(), this.name);
            this.manager.export(this.exportPath);
        }

    }

    public Integer getRecordIndex() {
        return recordIndex;
    }

    public interface Listener {
        void onStatus(int status);
    }
}
