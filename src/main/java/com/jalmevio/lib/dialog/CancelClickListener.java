/*
 * Cancels the owning AboutDialog each time the view it is attached to is clicked.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AboutDialog dialog;

    CancelClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
