/*
 * Serves as the listFiles filter during a scan and runs on the loader thread. Each regular file
 * whose name starts with "Record" and ends with ".spt" is opened as LogData. When it opens, it is
 * sent to the loader's handler as message 801 with arg1 1.
 */
package com.brarevio.neptune20lite.app.log;

import android.os.Message;

import com.brarevio.neptune20lite.app.data.LogData;

import java.io.File;
import java.io.FileFilter;

class RecordFileFilter implements FileFilter {

    final RecordLoadThread thread;

    RecordFileFilter(RecordLoadThread newThread) {
        thread = newThread;
    }

    @Override
    public boolean accept(File file) {
        // 过滤file并保存

        String fileName = file.getName();

        if (file.isFile() && fileName.startsWith("Record") && fileName.endsWith(".spt")) {

            String fullFileName = file.getPath();

            LogData logData = new LogData(thread.app);
            if (logData.open(fullFileName)) {
                // 传入handler处理
                if (thread.handler != null) {
                    Message message = thread.handler.obtainMessage(801, 1, 0, logData);
                    message.sendToTarget();
                }

                // The return value only shapes the array listFiles returns, which loadRecords
                // ignores; the real work is the message sent above.
                return true;
            }
        }

        return false;
    }
}
