/*
 * Sends every reader status, success 0 or failure 401 or 402, to the LogManager listener's
 * onFinished, skipping a null listener.
 */
package com.brarevio.neptune20lite.app.data;

class ReaderAdapter implements RecordReader.Listener {
    final LogManager manager;

    ReaderAdapter(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatus(int status) {
        if (this.manager.listener != null) {
            this.manager.listener.onFinished(status);
        }
    }
}
