/*
 * Scans the data directory on a background thread that starts as soon as it is constructed.
 * Through its handler it posts message 801 with arg1 0 before the scan, one arg1 1 message per
 * record file via RecordFileFilter, and arg1 2 after the scan. All of these are skipped when the
 * handler is null.
 */
package com.brarevio.neptune20lite.app.log;

import android.os.Handler;
import android.os.Message;

import com.brarevio.neptune20lite.app.AppClass;

import java.io.File;
import java.io.FileFilter;

public class RecordLoadThread extends Thread {

    AppClass app = null;
    FileFilter recordFilter;
    Handler handler = null;

    public RecordLoadThread(AppClass newApp, Handler newHandler) {
        app = newApp;
        handler = newHandler;
        // Fields are set before start, so the new thread sees them; the filter reads app and
        // handler back from this object.
        recordFilter = new RecordFileFilter(this);

        start();
    }

    public void loadRecords() {
        File f = new File(app.storageDirectories.resolveDatasDir());

        // Loading happens as a side effect of the filter. If listFiles fails, as with a missing
        // directory, no entry messages are sent, but the end message still follows.
        f.listFiles(recordFilter);
    }

    @Override
    public void run() {
        if (handler != null) {
            Message message = handler.obtainMessage(801, 0, 0, null);
            message.sendToTarget();
        }

        loadRecords();

        if (handler != null) {
            Message message = handler.obtainMessage(801, 2, 0, null);
            message.sendToTarget();
        }

        super.run();
    }

}
