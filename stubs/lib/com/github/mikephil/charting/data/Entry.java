// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay); only the members the app uses.
package com.github.mikephil.charting.data;

/** One point of a series: the plotted value at a chart x index. */
public class Entry {

    float value;
    int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
