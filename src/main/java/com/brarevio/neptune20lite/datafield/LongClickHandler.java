/*
 * Long-press listener for grid cells: it takes the GridField from the view's tag, stores it as
 * selectedCell and passes it on to cellListener.
 */
package com.brarevio.neptune20lite.datafield;

import android.view.View;

class LongClickHandler implements View.OnLongClickListener {
    final SPTDataGridView grid;
    LongClickHandler(SPTDataGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onLongClick(View view) {
        GridField gfield = (GridField)view.getTag();
        grid.selectedCell = gfield;
        if (grid.cellListener != null) {
            grid.cellListener.onCellLongClick(gfield);
        }

        return false;
    }
}
