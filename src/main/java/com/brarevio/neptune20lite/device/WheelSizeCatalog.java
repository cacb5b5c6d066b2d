/*
 * Builds a fixed table of wheel sizes, each pairing a text label with a diameter value, plus a
 * parallel list of labels for display. loadSizes, run by the constructor, clears and refills both
 * lists and takes each entry's index from the list length before the add, so an index matches its
 * position and labels.get(i) describes sizes.get(i). selected and selectedIndex start as null and
 * 0 and are not changed here.
 */
package com.brarevio.neptune20lite.device;

import java.util.ArrayList;
import java.util.Locale;

public class WheelSizeCatalog {
    /**
     * An inner class, not static, so each instance keeps a reference to its catalog and needs one
     * to be created.
     */
    public class WheelSize {
        public int index = 0;
        public int diameter = 0;
        public String label;

        public WheelSize(int index, String label, int diameter) {
            this.index = index;
            this.diameter = diameter;
            this.label = label;
        }
    }

    public ArrayList<WheelSize> sizes = new ArrayList<WheelSize>();
    public ArrayList<String> labels = new ArrayList<String>();

    public WheelSize selected = null;
    public int selectedIndex = 0;

    public WheelSizeCatalog() {
        loadSizes();
    }

    public void loadSizes() {
        // Clearing first lets loadSizes run again without duplicating rows, and it restarts the
        // indices at 0.
        sizes.clear();

        // Entry 0 is the only one with diameter 0 and the only label shown without a number.
        sizes.add(new WheelSize(sizes.size(), "Custom", 0));
        // Indices are positional: inserting or removing a row shifts every later index and label,
        // so any stored index refers to this exact order.
        sizes.add(new WheelSize(sizes.size(), "47-203  12*1.75", 935));
        sizes.add(new WheelSize(sizes.size(), "54-203  12*1.95", 940));

        sizes.add(new WheelSize(sizes.size(), "40-254  14*1.50", 1020));
        sizes.add(new WheelSize(sizes.size(), "47-254  14*1.75", 1055));

        sizes.add(new WheelSize(sizes.size(), "40-305  16*1.50", 1185));
        sizes.add(new WheelSize(sizes.size(), "47-305  16*1.75", 1195));
        sizes.add(new WheelSize(sizes.size(), "54-305  16*2.00", 1245));

        sizes.add(new WheelSize(sizes.size(), "28-349  16*1-1/8", 1290));
        sizes.add(new WheelSize(sizes.size(), "37-349  16*1-3/8", 1300));

        sizes.add(new WheelSize(sizes.size(), "32-369  17*1-1/4", 1340));

        sizes.add(new WheelSize(sizes.size(), "40-355  18*1.50", 1345));
        sizes.add(new WheelSize(sizes.size(), "47-355  18*1.75", 1350));

        // Rows are grouped by the label's second number but are not sorted by diameter; for
        // example, index 17 holds 1565 and index 18 holds 1545.
        sizes.add(new WheelSize(sizes.size(), "32-406  20*1.25", 1450));
        sizes.add(new WheelSize(sizes.size(), "35-406  20*1.35", 1460));
        sizes.add(new WheelSize(sizes.size(), "40-406  20*1.50", 1490));
        sizes.add(new WheelSize(sizes.size(), "47-406  20*1.75", 1515));
        sizes.add(new WheelSize(sizes.size(), "50-406  20*1.95", 1565));

        sizes.add(new WheelSize(sizes.size(), "28-451  20*1-1/8", 1545));
        sizes.add(new WheelSize(sizes.size(), "37-451  20*1-3/8", 1615));

        sizes.add(new WheelSize(sizes.size(), "37-501  22*1-3/8", 1770));
        sizes.add(new WheelSize(sizes.size(), "40-501  22*1-1/2", 1785));

        sizes.add(new WheelSize(sizes.size(), "47-507  24*1.75", 1890));
        sizes.add(new WheelSize(sizes.size(), "50-507  24*2.00", 1925));
        sizes.add(new WheelSize(sizes.size(), "54-507  24*2.125", 1965));

        sizes.add(new WheelSize(sizes.size(), "25-520  24*1", 1753));
        sizes.add(new WheelSize(sizes.size(), "25-520  24*3/4", 1785));
        sizes.add(new WheelSize(sizes.size(), "28-540  24*1-1/8", 1795));
        sizes.add(new WheelSize(sizes.size(), "32-540  24*1-1/4", 1905));

        sizes.add(new WheelSize(sizes.size(), "25-559  26*1", 1913));
        sizes.add(new WheelSize(sizes.size(), "32-559  26*1.25", 1950));
        sizes.add(new WheelSize(sizes.size(), "37-559  26*1.40", 2005));
        sizes.add(new WheelSize(sizes.size(), "40-559  26*1.50", 2010));
        sizes.add(new WheelSize(sizes.size(), "47-559  26*1.75", 2023));
        sizes.add(new WheelSize(sizes.size(), "50-559  26*1.95", 2050));
        sizes.add(new WheelSize(sizes.size(), "54-559  26*2.10", 2068));
        sizes.add(new WheelSize(sizes.size(), "57-559  26*2.125", 2070));
        sizes.add(new WheelSize(sizes.size(), "58-559  26*2.35", 2083));
        sizes.add(new WheelSize(sizes.size(), "75-559  26*3.00", 2170));
        sizes.add(new WheelSize(sizes.size(), "28-590  26*1-1/8", 1970));
        sizes.add(new WheelSize(sizes.size(), "37-590  26*1-3/8", 2068));

        // Labels and diameters are not unique, so neither maps back to a single row: "37-584"
        // starts both index 41 and index 42, and 2068 appears at 35 and 40.
        sizes.add(new WheelSize(sizes.size(), "37-584  26*1-1/2", 2100));
        sizes.add(new WheelSize(sizes.size(), "37-584  650C", 1920));
        sizes.add(new WheelSize(sizes.size(), "20-571  650*20C", 1938));
        sizes.add(new WheelSize(sizes.size(), "23-571  650*23C", 1944));
        sizes.add(new WheelSize(sizes.size(), "25-571  650*25C", 1952));
        sizes.add(new WheelSize(sizes.size(), "40-590  650*38A", 2125));
        sizes.add(new WheelSize(sizes.size(), "40-584  650*38B", 2105));

        sizes.add(new WheelSize(sizes.size(), "25-630  27*1", 2145));
        sizes.add(new WheelSize(sizes.size(), "28-630  27*1-1/8", 2155));
        sizes.add(new WheelSize(sizes.size(), "32-630  27*1-1/4", 2161));
        sizes.add(new WheelSize(sizes.size(), "37-630  27*1-3/8", 2169));

        // Index 52 repeats the diameter 2070 of index 36; this block runs to index 69, the last
        // row, for 70 rows in all.
        sizes.add(new WheelSize(sizes.size(), "18-622  700*18C", 2070));
        sizes.add(new WheelSize(sizes.size(), "19-622  700*19C", 2080));
        sizes.add(new WheelSize(sizes.size(), "20-622  700*20C", 2086));
        sizes.add(new WheelSize(sizes.size(), "23-622  700*23C", 2096));
        sizes.add(new WheelSize(sizes.size(), "25-622  700*25C", 2105));
        sizes.add(new WheelSize(sizes.size(), "28-622  700*28C", 2136));
        sizes.add(new WheelSize(sizes.size(), "30-622  700*30C", 2146));
        sizes.add(new WheelSize(sizes.size(), "32-622  700*32C", 2155));
        // Shares the "32-622" prefix with the row before it but has a different diameter.
        sizes.add(new WheelSize(sizes.size(), "32-622  700C", 2130));
        sizes.add(new WheelSize(sizes.size(), "35-622  700*35C", 2168));
        sizes.add(new WheelSize(sizes.size(), "38-622  700*38C", 2180));
        sizes.add(new WheelSize(sizes.size(), "40-622  700*40C", 2200));
        sizes.add(new WheelSize(sizes.size(), "42-622  700*42C", 2224));
        sizes.add(new WheelSize(sizes.size(), "44-622  700*44C", 2235));
        sizes.add(new WheelSize(sizes.size(), "45-622  700*45C", 2242));
        sizes.add(new WheelSize(sizes.size(), "47-622  700*47C", 2268));
        sizes.add(new WheelSize(sizes.size(), "54-622 29*2.10", 2288));
        sizes.add(new WheelSize(sizes.size(), "60-622  29*2.30", 2326));

        // Rebuilt in step with sizes, so both lists hold 70 entries; Locale.ENGLISH keeps the
        // numbers in ASCII digits, so index 1 becomes "47-203  12*1.75 (935)".
        labels.clear();
        labels.add(String.format(Locale.ENGLISH, "%s", sizes.get(0).label));
        for (int i = 1; i < sizes.size(); i++)
            labels.add(String.format(Locale.ENGLISH, "%s (%d)", sizes.get(i).label, sizes.get(i).diameter));
    }
}
