/*
 * Holds a data grid's layout settings and the GridField lists its cells read, and converts them to
 * and from one text string. The constructor sets a 2x2 default with placeholder fields, then lets
 * parse overwrite them. serialize writes the same layout that parse reads, so a format change must
 * be made in both.
 */
package com.brarevio.neptune20lite.datafield;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Locale;

public class GridConfig {
    public Context context = null;
    public int spacingX = 0;
    public int spacingY = 0;

    public int rows = 0;
    public int columns = 0;
    public int valueColor = 0;
    public int labelColor = 0;
    public int footerX = 0;
    public int extra = 0;
    public int footerY = 0;

    public int titleTextSize = 16;
    public int captionTextSize = 12;
    public int valueTextSize = 45;

    public Typeface valueTypeface = null;
    public Typeface labelTypeface = null;

    public ArrayList<GridField> altCells = new ArrayList<GridField>();
    public ArrayList<GridField> cells = new ArrayList<GridField>();

    public GridConfig(Context context, String data) {
        this.context = context;

        rows = 2;
        columns = 2;
        spacingX = 2;
        spacingY = 2;

        // Builds 81 placeholder fields per list, whose type and index cycle through 0 to 46; parse
        // replaces both lists unless data is empty.
        for (int i=0; i< 20*4+1; i++) {
            altCells.add(new GridField(this.context, i%(20*2+7), i%(20*2+7)));
            cells.add(new GridField(this.context, i%(20*2+7), i%(20*2+7)));
        }

        // Color.argb with alpha 255 sets the sign bit, so these colors serialize as negative
        // decimal integers.
        valueColor = Color.argb(255, 24, 197, 20);
        labelColor = Color.argb(255, 104, 103, 103);

        parse(data);
    }

    public String serialize() {
        // Five sections, each ended by "@;" and holding two values split by "@,". Rows 2, columns
        // 2 and spacing 2 and 2 start "2@,2@;2@,2@;". The text sizes written are the title and
        // value sizes.
        String buffer = String.format(Locale.US, "%d@,%d@;%d@,%d@;%d@,%d@;%d@,%d@;%d@,%d@;", rows, columns, spacingX, spacingY, valueColor, labelColor, titleTextSize, valueTextSize,footerX,footerY);

        // Cell types 0 and 3 give "0@.3@.@," ahead of the alternate list.
        String cbuffer = "";
        for (int i=0; i<cells.size(); i++) {
            cbuffer = String.format(Locale.US, "%s%d@.", cbuffer, cells.get(i).type);
        }

        cbuffer += "@,";
        for (int i=0; i<cells.size(); i++) {
            cbuffer = String.format(Locale.US, "%s%d@.", cbuffer, altCells.get(i).type);
        }

        return buffer+cbuffer;
    }

    public void parse(String data) {
        // Empty data keeps the constructor defaults. Data with fewer than six sections, or with a
        // non-numeric value, throws from the array index or from Integer.valueOf.
        if (data.equals("")) {
            return;
        }

        String[] sections = data.split("@;");

        String[] elems = sections[0].split("@,");
        rows = Integer.valueOf(elems[0]);
        columns = Integer.valueOf(elems[1]);

        elems = sections[1].split("@,");
        spacingX = Integer.valueOf(elems[0]);
        spacingY = Integer.valueOf(elems[1]);

        // stored colors are read, then replaced by the fixed defaults
        elems = sections[2].split("@,");
        valueColor = Integer.valueOf(elems[0]);
        labelColor = Integer.valueOf(elems[1]);
        valueColor = Color.argb(255, 24, 197, 20);
        labelColor = Color.argb(255, 104, 103, 103);

        elems = sections[3].split("@,");
        titleTextSize = Integer.valueOf(elems[0]);
        valueTextSize = Integer.valueOf(elems[1]);

        elems = sections[4].split("@,");
        footerX = Integer.valueOf(elems[0]);
        footerY = Integer.valueOf(elems[1]);

        elems = sections[5].split("@,");
        String[] celems = elems[0].split("@.");
        cells.clear();
        altCells.clear();
        // Empty entries are skipped but still counted, so each field's index is its position in
        // the stored list.
        for (int i=0; i<celems.length; i++) {
            if (!celems[i].equals("")) {
                cells.add(new GridField(context, Integer.valueOf(celems[i]), i));
            }
        }

        celems = elems[1].split("@.");
        for (int i=0; i<celems.length; i++) {
            if (!celems[i].equals("")) {
                altCells.add(new GridField(context, Integer.valueOf(celems[i]), i));
            }
        }
    }
}
