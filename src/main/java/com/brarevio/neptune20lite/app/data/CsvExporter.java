/*
 * Writes one log to a text file on its own thread: a block of header lines, a tab-separated column
 * header, then one line per sample. The constructor opens the file and starts the thread only on
 * success. The listener hears 401 on the caller's thread when the open fails, or 0 on the exporter
 * thread once the file is closed.
 */
package com.brarevio.neptune20lite.app.data;

import app.storage.BinaryRecordFile;
import app.util.ByteUtil;

import java.util.ArrayList;
import java.util.Locale;

public class CsvExporter extends Thread {
    Listener listener;
    int status;
    LogData logData;
    ArrayList<RecordData> samples;
    BinaryRecordFile file;

    public CsvExporter(LogData logData, Listener listener, String filePath) {
        this.listener = null;
        this.status = 0;
        this.logData = null;
        this.samples = null;
        this.file = null;
        this.listener = listener;
        this.logData = logData;
        // The exporter uses the same list object as logData, not a copy.
        this.samples = this.logData.samples;
        this.file = new BinaryRecordFile();
        // If the open fails, 401 is reported and the thread is not started.
        if (!this.file.openForWrite(filePath)) {
            this.status = 401;
            if (this.listener != null) {
                this.listener.onStatus(this.status);
            }
            return;
        }
        this.start();
    }

    @Override
    public void run() {
        this.file.writeLines("NEPTUNE 20 LOG FILE", 2);
        this.file.writeLines("NAME\t" + this.logData.name, 1);
        this.file.writeLines("DATE\t" + ByteUtil.formatDateTimeOrNow(this.logData.date), 1);
        this.file.writeLines("LENGTH\t" + ByteUtil.formatDuration(this.logData.passCount), 1);
        this.file.writeLines("CELL COUNT\t" + this.logData.cellCount, 1);
        this.file.writeLines("\t", 1);
        this.file.writeLines("\t", 1);

        // One CELL # column is appended per cell; with cellCount 3 the header ends TEMPERATURE,
        // CELL # 1, CELL # 2, CELL # 3, separated by tabs.
        String header = "TIME\tVOLTAGE\tTEMPERATURE";
        for (int i = 0; i < this.logData.cellCount; i++) {
            header = String.format(Locale.ENGLISH, "%s\tCELL # %d", header, i + 1);
        }

        this.file.writeLines(header, 1);

        for (int j = 0; j < this.samples.size(); j++) {
            RecordData sample = this.samples.get(j);
            // toLogString() must produce columns in the same order as the header.
            this.file.writeLines(sample.toLogString(), 1);
        }

        this.file.close();
        // Success is reported only after close() returns.
        this.status = 0;
        if (this.listener != null) {
            this.listener.onStatus(this.status);
        }
        super.run();
    }

    public interface Listener {
        void onStatus(int status);
    }
}
