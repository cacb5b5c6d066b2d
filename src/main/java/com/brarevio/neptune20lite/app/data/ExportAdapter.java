/*
 * Passes each export status unchanged to the owning LogManager's listener, and drops it when that
 * listener is null.
 */
package com.brarevio.neptune20lite.app.data;

class ExportAdapter implements CsvExporter.Listener {
    final LogManager manager;

    ExportAdapter(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatus(int status) {
        if (this.manager.listener != null) {
            this.manager.listener.onStatus(status);
        }
    }
}
