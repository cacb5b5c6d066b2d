/*
 * Applies loader messages to the local record list on the handler's thread. Message 801 carries a
 * phase in arg1: 0 clears the entries, 1 adds one LogData and redraws, and 2 sorts, redraws, drops
 * the loader reference and scrolls. Message 65280 only redraws. RecordLoadThread posts 0, then one
 * 1 per file, then 2, so each load rebuilds the list in full.
 */
package com.brarevio.neptune20lite.app.log;

import android.os.Handler;
import android.os.Message;

import com.brarevio.neptune20lite.app.data.LogData;

class LogMessageHandler extends Handler {

    final LogLocalListDisplay display;

    LogMessageHandler(LogLocalListDisplay newDisplay) {
        display = newDisplay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65280:
                display.localRecordList.adapter.notifyDataSetChanged();
                return;
            case 801:
                switch (msg.arg1) {
                    case 0: // 开始新列表
                        display.localRecordList.entries.clear();
                        break;
                    case 1: // 添加新数据
                        LogData data = (LogData) msg.obj;
                        display.localRecordList.addEntry(data);
                        break;
                    case 2: // 添加结束
                        display.localRecordList.sortEntries();
                        display.localRecordList.adapter.notifyDataSetChanged();

                        display.recordLoader = null;

                        // -1 scrolls to the last entry and -2 keeps the current position. Any
                        // other value is taken as a row index, as LogItemListener stores.
                        if (display.scrollIndex == -1) {
                            display.listLogLocalRecord.smoothScrollToPosition(display.localRecordList.entries.size() - 1);
                        } else if (display.scrollIndex == -2) {
                            return;
                        } else {
                            display.listLogLocalRecord.smoothScrollToPosition(display.scrollIndex);
                        }

                        return;
                    default:
                        return;
                }

                // Reached only after arg1 0 or 1, so the list is redrawn after clearing and after
                // each added entry.
                display.localRecordList.adapter.notifyDataSetChanged();
                break;
        }
    }
}
