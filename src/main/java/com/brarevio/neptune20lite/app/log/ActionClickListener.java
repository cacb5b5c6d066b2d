/*
 * Forwards a click to the owning list view's ItemListener.onAction with the row position fixed
 * when this listener was built; clicks are dropped while no listener is set.
 */
package com.brarevio.neptune20lite.app.log;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LogListView.CellAdapter adapter;
    final int position;

    ActionClickListener(LogListView.CellAdapter parent, int index) {
        this.adapter = parent;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        LogListView.ItemListener listener = adapter.owner.listener;
        if (listener != null)
            listener.onAction(this.position);
    }
}
