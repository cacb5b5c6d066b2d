/*
 * Relays log statuses to the LogData listener. On a successful load started by finish(), it clears
 * the finished flag before calling finish() again to export.
 */
package com.brarevio.neptune20lite.app.data;

class LogAdapter implements LogManager.Listener {
    final LogData logData;

    LogAdapter(LogData logData) {
        this.logData = logData;
    }

    @Override
    public void onStatus(int status) {
        if (this.logData.listener != null) {
            this.logData.listener.onStatus(status);
        }

    }

    @Override
    public void onFinished(int status) {
        if (status == 0 && this.logData.finished) {
            this.logData.finished = false;
            this.logData.finish();
        }

    }
}
