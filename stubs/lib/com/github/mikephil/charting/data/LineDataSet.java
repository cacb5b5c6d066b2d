// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay); only the members the app uses.
package com.github.mikephil.charting.data;

import java.util.List;

/** One line series with its drawing style; LineChart draws it while it is visible. */
public class LineDataSet {

    List<Entry> entries;
    String label;
    float lineWidth = 1.0f;
    int color = 0xff000000;
    boolean drawFilled = false;
    int fillAlpha = 85;
    int fillColor = 0xff000000;
    boolean visible = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    // Circles, values and the highlight are not drawn by this stand-in.
    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
