/*
 * Creates each worker on demand. startWriter builds a RecordWriter that starts at once, readHeader
 * parses synchronously and returns its result, load starts a RecordReader, and export starts a
 * CsvExporter. Reader outcomes reach the listener's onFinished through ReaderAdapter; export
 * outcomes reach its onStatus through ExportAdapter.
 */
package com.brarevio.neptune20lite.app.data;

/**
 * Owns the writer, reader and exporter of one log. headerLength carries the header length from
 * readHeader to load.
 */
public class LogManager {
    Listener listener;
    LogData logData;
    public String currentPath;
    RecordWriter writer;
    RecordReader reader;
    HeaderReader headerReader;
    CsvExporter exporter;
    public int headerLength;
    RecordReader.Listener readerListener;
    CsvExporter.Listener exportListener;

    public LogManager(LogData logData, Listener listener) {
        this.listener = null;
        this.logData = null;
        this.currentPath = "";
        this.writer = null;
        this.reader = null;
        this.headerReader = null;
        this.exporter = null;
        this.headerLength = 0;
        this.readerListener = new ReaderAdapter(this);
        this.exportListener = new ExportAdapter(this);
        this.logData = logData;
        this.listener = listener;
    }

    /**
     * Requires startWriter to have run; after this the writer finishes its queue and writes the
     * final file.
     */
    public void stopWriter() {
        this.writer.requestStop();
    }

    public void export(String filePath) {
        if (this.logData != null) {
            if (this.logData.samples != null) {
                // Null or empty samples mean no exporter and no status callback at all.
                if (this.logData.samples.size() > 0) {
                    this.exporter = new CsvExporter(this.logData, this.exportListener, filePath);
                }
            }
        }
    }

    public void writeData(byte[] data) {
        this.writer.enqueue(data);
    }

    /**
     * Must follow readHeader(), because RecordReader skips headerLength bytes.
     */
    public void load(String filePath) {
        // currentPath must be set before the reader is built, because the RecordReader constructor
        // opens manager.currentPath.
        this.currentPath = filePath;
        this.reader = new RecordReader(this.logData, this.readerListener);
    }

    public boolean readHeader(String filePath) {
        this.currentPath = filePath;
        this.headerReader = new HeaderReader(this.logData);
        return this.headerReader.read(filePath);
    }

    public void startWriter(String filePath) {
        this.currentPath = filePath;
        this.writer = new RecordWriter(this.logData);
    }

    public interface Listener {
        void onStatus(int status);

        void onFinished(int status);
    }
}
