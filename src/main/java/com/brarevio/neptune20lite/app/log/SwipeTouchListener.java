package com.brarevio.neptune20lite.app.log;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {

    final LogListView.CellAdapter adapter;
    final LogListView.CellHolder holder;

    SwipeTouchListener(LogListView.CellAdapter parent, LogListView.CellHolder holder) {
        this.adapter = parent;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final int scrollX = this.holder.scrollView.getScrollX();
            final int dataWidth = this.holder.dataLayer.getWidth();

            // On release, a row scrolled less than half the data layer's width snaps back closed;
            // from half on it scrolls a further full width, e.g. from 540 of 1080.
            if (scrollX < dataWidth / 2) {
                this.holder.scrollView.smoothScrollTo(0, 0);
            } else {
                this.holder.scrollView.smoothScrollBy(dataWidth, 0);
            }
        }

        // Returning false lets the scroll view and click listeners still handle the event.
        return false;
    }
}
