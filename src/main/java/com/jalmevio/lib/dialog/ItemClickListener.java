/*
 * Finds the clicked view's tag among the dialog's buttonLabels and passes the matching index,
 * dialogId and self to the callback.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AboutDialog dialog;

    ItemClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.callback != null) {
            for (int i = 0; i < this.dialog.buttonLabels.size(); i++) {
                // The tag must be non-null, since equals is called on it; with duplicate labels
                // the first index wins.
                if (view.getTag().equals(this.dialog.buttonLabels.get(i))) {
                    this.dialog.callback.onClick(i, this.dialog.dialogId, this.dialog.self);
                    return;
                }
            }
        }
    }
}
