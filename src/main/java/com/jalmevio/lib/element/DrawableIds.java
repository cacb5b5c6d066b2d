/*
 * Holds fixed integer resource identifiers for two drawables as constants.
 */
package com.jalmevio.lib.element;

public final class DrawableIds {

    public static final int ic_launcher = 2131165383;
    public static final int icon_spt_btn_close = 2131165577;

}
