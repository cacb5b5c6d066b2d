/*
 * Touch listener shared by every grid cell; it forwards each MotionEvent to cellListener, if one
 * is set, and returns false so the event is not consumed.
 */
package com.brarevio.neptune20lite.datafield;

import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
    final SPTDataGridView grid;
    TouchHandler(SPTDataGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (grid.cellListener != null) {
            grid.cellListener.onCellTouch(e);
        }

        return false;
    }
}
