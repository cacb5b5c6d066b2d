package com.jalmevio.lib.dialog;

import com.brarevio.neptune20lite.R;

/**
 * Colour resource ids used by the dialogs, taken from R so they always match the resource table.
 */
public final class ColorIds {
    public static final int spt_dialog_item_line = R.color.spt_dialog_item_line;
    public static final int spt_dialog_item_text = R.color.spt_dialog_item_text;
    public static final int spt_dialog_item_text_select = R.color.spt_dialog_item_text_select;
    public static final int spt_gray = R.color.spt_gray;
    public static final int spt_white = R.color.spt_white;
}
