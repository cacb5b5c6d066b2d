/*
 * Describes one grid cell by a numeric type. setType turns the type into an upper-case title and
 * unit taken from string resources. updateValue turns a RunningStatus snapshot into display text
 * and pushes it into valueView when the grid has bound one. Both methods switch on type modulo
 * DATA_BLOCK_COUNT, so the two switches must keep the same case numbering. The stored type itself
 * stays unreduced, and that is what GridConfig serializes.
 */
package com.brarevio.neptune20lite.datafield;

import android.content.Context;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.RunningStatus;

import java.util.Locale;

public class GridField {
    public Context context = null;
    /**
     * Set by the creator; GridConfig passes the list position from parse, or i modulo 47 for its
     * placeholders.
     */
    public int index = 0;
    /**
     * Only the remainder by DATA_BLOCK_COUNT selects what is shown, so types 0 and 33 show the
     * same data.
     */
    public int type = 0;
    public String title = "";
    public String unit = "";
    /**
     * Initial text the grid puts in the value view when it builds a cell; updateValue writes
     * valueText, not this field.
     */
    public String value = "00.00";
    public String valueText = "";
    public String note = "";
    public int flag = 0;
    public float weight = 0;
    /**
     * Set by the grid view on each rebuild; while it is null, updateValue only fills valueText.
     */
    public TextView valueView = null;

    /**
     * context must be set before setType runs, since every numbered case reads resources through
     * it.
     */
    public GridField(Context ctx, int type, int index) {
        context = ctx;
        this.index = index;
        setType(type);
    }

    /**
     * Number of remainder values both switches use. Remainders 0 to 30 have cases, and 31 and 32
     * fall to default. As a constant-initialized final field, it is already set when the
     * constructor calls setType.
     */
    final int DATA_BLOCK_COUNT = 33;

    /**
     * A negative type gives a negative remainder in Java, which matches no case and clears title
     * and unit. Titles and units are upper-cased with Locale.ENGLISH, so the device locale's
     * casing rules do not change them.
     */
    public void setType(int val) {
        type = val;
        switch (type % DATA_BLOCK_COUNT)
        {
            // Remainders 0 to 3 and 6 to 10 pair a title resource with the volt unit; 4 and 5 use
            // the Celsius unit resource.
            case 0:
                title = context.getString(R.string.grid_field_voltage).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 1:
                title = context.getString(R.string.grid_field_voltage_min).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 2:
                title = context.getString(R.string.grid_field_voltage_max).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 3:
                title = context.getString(R.string.grid_field_voltage_used).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 4:
                title = context.getString(R.string.grid_field_temperature).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_temperature_c).toUpperCase(Locale.ENGLISH);
                break;
            case 5:
                title = context.getString(R.string.grid_field_temperature_max).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_temperature_c).toUpperCase(Locale.ENGLISH);
                break;
            case 6:
                title = context.getString(R.string.grid_field_cell_max).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 7:
                title = context.getString(R.string.grid_field_cell_min).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 8:
                title = context.getString(R.string.grid_field_cell_delta).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 9:
                title = context.getString(R.string.grid_field_cell_deltaest).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 10:
                title = context.getString(R.string.grid_field_cell_avg).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            // Remainders 11 to 30 build the title from grid_field_cell_value, a space and the
            // remainder minus 10. Remainder 11 ends in 1, and type 53 (remainder 20) ends in 10.
            case 11:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 1).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 12:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 2).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 13:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 3).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 14:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 4).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 15:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 5).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 16:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 6).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 17:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 7).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 18:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 8).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 19:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 9).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 20:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 10).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 21:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 11).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 22:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 12).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 23:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 13).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 24:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 14).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 25:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 15).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 26:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 16).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 27:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 17).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 28:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 18).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 29:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 19).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            case 30:
                title = String.format("%s %d", context.getString(R.string.grid_field_cell_value), 20).toUpperCase(Locale.ENGLISH);
                unit = context.getString(R.string.unit_v).toUpperCase(Locale.ENGLISH);
                break;
            // Remainders 31 and 32 leave title and unit empty, so the cell shows no caption text.
            default:
                title = "";
                unit = "";
        }
    }

    /**
     * Reads only the status fields that the remainder selects and replaces valueText on every
     * call; status is dereferenced by every case except default. String.format is called here
     * without a Locale, so the decimal separator follows the device's default locale, unlike the
     * titles.
     */
    public void updateValue(RunningStatus status) {
        switch (type % DATA_BLOCK_COUNT)
        {
            case 0:
                // Voltages show two decimals: 3.14159 gives "3.14".
                valueText = String.format("%.02f", status.totalVoltage);
                break;
            case 1:
                // Remainders 1 to 3 read minVoltage, maxVoltage and usedVoltage, matching the
                // voltage_min, voltage_max and voltage_used titles.
                valueText = String.format("%.02f", status.minVoltage);
                break;
            case 2:
                valueText = String.format("%.02f", status.maxVoltage);
                break;
            case 3:
                valueText = String.format("%.02f", status.usedVoltage);
                break;
            case 4:
                // The temperature is converted by status.units, then cast to int, which truncates
                // toward zero: 36.9 shows "36" and -2.7 shows "-2".
                valueText = String.format("%d", (int) status.units.toDisplayTemperature(status.temperature));
                break;
            case 5:
                valueText = String.format("%d", (int) status.units.toDisplayTemperature(status.maxTemperature));
                break;
            case 6:
                // Remainders 6 to 10 read peakVoltage, lowVoltage, cellVoltageDelta,
                // largestCellDelta and averageCellVoltage, which setType titles with cell_max,
                // cell_min, cell_delta, cell_deltaest and cell_avg.
                valueText = String.format("%.02f", status.peakVoltage);
                break;
            case 7:
                valueText = String.format("%.02f", status.lowVoltage);
                break;
            case 8:
                valueText = String.format("%.02f", status.cellVoltageDelta);
                break;
            case 9:
                valueText = String.format("%.02f", status.largestCellDelta);
                break;
            case 10:
                valueText = String.format("%.02f", status.averageCellVoltage);
                break;
            // Type 44 also lands here, since 44 modulo 33 is 11.
            case 11:
                // Remainders 11 to 30 read cellVoltages[remainder - 11]. Type 30 needs at least
                // 20 entries.
                valueText = String.format("%.02f", status.cellVoltages[0]);
                break;
            case 12:
                valueText = String.format("%.02f", status.cellVoltages[1]);
                break;
            case 13:
                valueText = String.format("%.02f", status.cellVoltages[2]);
                break;
            case 14:
                valueText = String.format("%.02f", status.cellVoltages[3]);
                break;
            case 15:
                valueText = String.format("%.02f", status.cellVoltages[4]);
                break;
            case 16:
                valueText = String.format("%.02f", status.cellVoltages[5]);
                break;
            case 17:
                valueText = String.format("%.02f", status.cellVoltages[6]);
                break;
            case 18:
                valueText = String.format("%.02f", status.cellVoltages[7]);
                break;
            case 19:
                valueText = String.format("%.02f", status.cellVoltages[8]);
                break;
            case 20:
                valueText = String.format("%.02f", status.cellVoltages[9]);
                break;
            case 21:
                valueText = String.format("%.02f", status.cellVoltages[10]);
                break;
            case 22:
                valueText = String.format("%.02f", status.cellVoltages[11]);
                break;
            case 23:
                valueText = String.format("%.02f", status.cellVoltages[12]);
                break;
            case 24:
                valueText = String.format("%.02f", status.cellVoltages[13]);
                break;
            case 25:
                valueText = String.format("%.02f", status.cellVoltages[14]);
                break;
            case 26:
                valueText = String.format("%.02f", status.cellVoltages[15]);
                break;
            case 27:
                valueText = String.format("%.02f", status.cellVoltages[16]);
                break;
            case 28:
                valueText = String.format("%.02f", status.cellVoltages[17]);
                break;
            case 29:
                valueText = String.format("%.02f", status.cellVoltages[18]);
                break;
            case 30:
                valueText = String.format("%.02f", status.cellVoltages[19]);
                break;
            default:
                // Remainders with no case, negative types included, show "0.0".
                valueText = String.format("%.01f", 0.0f);
        }
        // Without a bound view the text is kept only in valueText; setText must run on the thread
        // that owns the view.
        if (valueView != null) {
            valueView.setText(valueText);
        }
    }
}
