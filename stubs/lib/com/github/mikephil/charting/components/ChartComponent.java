// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay); one class serves for the axes and the legend.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** Axis or legend settings; this stand-in keeps them but draws neither axes nor legend. */
public class ChartComponent {

    boolean enabled = true;
    int textColor = 0xff000000;
    Typeface typeface = null;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf;
    }
}
