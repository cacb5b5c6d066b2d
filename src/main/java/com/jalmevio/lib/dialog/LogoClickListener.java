/*
 * Reports a click to the dialog's callback as index 3 with its dialogId and self; without a
 * callback it does nothing.
 */
package com.jalmevio.lib.dialog;

import android.view.View;

class LogoClickListener implements View.OnClickListener {
    final AboutDialog dialog;

    LogoClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onClick(3, this.dialog.dialogId, this.dialog.self);
        }
    }
}
