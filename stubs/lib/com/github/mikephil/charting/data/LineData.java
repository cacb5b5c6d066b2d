// Stand-in for the outside chart library (com.github.mikephil.charting), written from the
// app's callers (LogChartDisplay); only the members the app uses.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and the series of one chart; getDataSets() returns the list it was given. */
public class LineData {

    List<String> xVals;
    List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
