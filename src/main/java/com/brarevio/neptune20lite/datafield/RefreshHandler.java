/*
 * Each message, whatever its contents, rebuilds the grid through refreshCells on the Looper of the
 * creating thread.
 */
package com.brarevio.neptune20lite.datafield;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final SPTDataGridView grid;
    RefreshHandler(SPTDataGridView grid) {
        this.grid = grid;
    }

    @Override
    public void handleMessage(Message msg) {
        grid.refreshCells();
    }
}
