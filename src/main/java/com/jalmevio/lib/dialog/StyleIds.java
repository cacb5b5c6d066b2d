package com.jalmevio.lib.dialog;

import com.brarevio.neptune20lite.R;

/**
 * Style resource ids used by the dialogs, taken from R so they always match the resource table.
 */
public final class StyleIds {
    public static final int spt_dialog = R.style.spt_dialog;
    public static final int spt_dialog_alert_bgtr = R.style.spt_dialog_alert_bgtr;
}
