/*
 * Connects the home page's data grid view to the grid settings in the app configuration, and lets
 * the user edit those settings through dialogs. A long-click on a cell opens a list for choosing
 * what that cell shows, and the page menu opens number pickers for rows, columns and the two font
 * sizes. Each dialog reports back through a callback field. The callback writes the new value into
 * appConfig.dataField, redraws the grid and saves the configuration. The dialog id constants tell
 * the callbacks which request a result belongs to.
 */
package com.brarevio.neptune20lite.display.home;

import android.view.MotionEvent;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.RunningStatus;
import com.brarevio.neptune20lite.datafield.GridField;
import com.brarevio.neptune20lite.datafield.SPTDataGridView;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.GridMenuDialog;
import com.jalmevio.lib.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.Locale;

public class HomeDisplayDataGridPageCtrl {

    /**
     * Request codes passed to the dialogs and compared in the callbacks. The four number-picker
     * ids must stay distinct, because one number callback switches on them all.
     */
    static final int dialogFlatOPMenu            = 0xF000;
    static final int dialogFlatOPNumberOfRow     = 0xF001;
    static final int dialogFlatOPNumberOfCol     = 0xF002;
    static final int dialogFlatOPFontSizeOfTitle = 0xF003;
    static final int dialogFlatOPFontSizeOfValue = 0xF004;

    static final int dialogFlatOPCellViewType = 0xF005;

    HomeDisplay        selfHomeDisplay = null;
    AppClass           selfApp          = null;
    AppConfig          selfAppConfigure = null;
    RunningStatus selfRunningStatus = null;

    public SPTDataGridView selfDataGridView = null;

    /**
     * Field initializers, including the three callback objects, run before this body, so
     * selfDGViewEvent is already set when doInitUIDisplay hands it to the view. The HomeDisplay
     * must have selfApp and selfRunningStatus set, and its layout in place, before this is
     * constructed.
     */
    public HomeDisplayDataGridPageCtrl(HomeDisplay homeDisplay) {
        selfHomeDisplay  = homeDisplay;
        selfApp          = homeDisplay.selfApp;
        selfAppConfigure = selfApp.appConfig;
        selfRunningStatus = selfHomeDisplay.selfRunningStatus;

        doInitUIDisplay();
    }

    public void doConfigDataGrid() {
        // The view and selfAppConfigure share this dataField object. The dialog callbacks
        // edit the config directly, and refreshCells() redraws the change.
        selfDataGridView.config        = selfHomeDisplay.selfApp.appConfig.dataField;
        selfDataGridView.cellListener  = selfDGViewEvent;
        selfDataGridView.setUnitSettings(selfHomeDisplay.selfApp.appConfig);
        // refreshCells runs last, so the draw uses the config, listener and unit settings assigned
        // just above.
        selfDataGridView.refreshCells();
    }

    public void doInitUIDisplay() {
        // findViewById returns null when the current layout has no view with this id, and
        // doConfigDataGrid would then fail on its first field write.
        selfDataGridView = selfHomeDisplay.findViewById(R.id.selfDataGridView);
        // datagrid settings
        doConfigDataGrid();
    }

    /**
     * Receives events from the grid view. Touches go on to the page's own touch handling, so
     * gestures over the grid still reach the page. A long-click opens the data-field chooser.
     */
    SPTDataGridView.CellListener selfDGViewEvent = new SPTDataGridView.CellListener() {
        @Override
        public void onCellTouch(MotionEvent event) {
            selfHomeDisplay.onTouchEvent(event);
        }

        @Override
        public void onCellLongClick(GridField cell) {
            doShowDataFieldCellSetDialog(cell);
        }
    };

    /**
     * Builds the chooser entries in type order, because selfDialogSelectEvent stores the picked
     * entry's position as the cell's type, and cell.type preselects the current entry. Labels are
     * upper-cased with the English locale so the result does not depend on the device locale.
     */
    public void doShowDataFieldCellSetDialog(GridField cell) {
        ArrayList<String> list = new ArrayList<String>();

        list.add(selfHomeDisplay.getString(R.string.grid_field_voltage).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_voltage_min).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_voltage_max).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_voltage_used).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_temperature).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_temperature_max).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_cell_max).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_cell_min).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_cell_delta).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_cell_deltaest).toUpperCase(Locale.ENGLISH));
        list.add(selfHomeDisplay.getString(R.string.grid_field_cell_avg).toUpperCase(Locale.ENGLISH));
        // Appends numbered entries after the 11 fixed ones. For example, cellCount 4 gives
        // positions 11-14, numbered 1 to 4. A value of zero or less adds none.
        int i = 0;
        for(i = 1; i < selfRunningStatus.cellCount + 1; i++) {
            list.add(String.format("%s %d", selfHomeDisplay.getString(R.string.grid_field_cell_value),
                    i).toUpperCase(Locale.ENGLISH));
        }

        SelectDialog selectDialog = new SelectDialog(
                selfHomeDisplay, dialogFlatOPCellViewType, selfDialogSelectEvent, list,
                selfApp.getString(R.string.grid_cell_data_field).toUpperCase(Locale.ENGLISH),
                cell.type, selfApp.appConfig.dosisFont);

        selectDialog.show();
    }

    // -----------------------------------------------------------------------------
    // GridMenuDialog
    GridMenuDialog.ItemClickCallback selfDialogMenuEvent = new GridMenuDialog.ItemClickCallback() {
        @Override
        public void onClick(int requestCode, int which, GridMenuDialog dialog) {
            // Positions 0 to 3 follow the addItem order in doShowPageOPMenuDialog, so reordering
            // the menu needs the same change here. Any other position does nothing.
            if (requestCode == dialogFlatOPMenu) {
                switch(which) {
                    case 0:
                        doShowDialogSelectDataGridRow();
                        break;
                    case 1:
                        doShowDialogSelectDataGridCol();
                        break;
                    case 2:
                        doShowDialogSelectDataGridTitleFontSize();
                        break;
                    case 3:
                        doShowDialogSelectDataGridValueFontSize();
                        break;
                }
            }
        }
    };

    /**
     * Each picker fills the dialog's config before buildColumns, and buildColumns runs before show
     * so the columns reflect the bounds and the starting pattern. The pattern is the current
     * value, for example 3 columns gives "3", and the bounds 1 to 9 keep it to one digit.
     */
    public void doShowDialogSelectDataGridCol() {
        NumberSelectDialog.Config config;
        NumberSelectDialog simpleNumpadDialog = new NumberSelectDialog(selfHomeDisplay, null);

        config = simpleNumpadDialog.config;

        config.dialogId = dialogFlatOPNumberOfCol;
        config.callback     = selfDialogFormatNumberSelectEvent;
        config.titleFont    = selfApp.appConfig.dosisFont;
        config.columnFont   = selfAppConfigure.rulerFont;

        config.title        = selfApp.getString(R.string.number_of_column).toUpperCase(Locale.ENGLISH);
        config.upperBound   = "9";
        config.lowerBound   = "1";
        config.pattern      = String.format("%01d", selfAppConfigure.dataField.columns);
        simpleNumpadDialog.buildColumns();
        simpleNumpadDialog.show();
    }

    public void doShowDialogSelectDataGridRow() {
        NumberSelectDialog.Config config;
        NumberSelectDialog simpleNumpadDialog = new NumberSelectDialog(selfHomeDisplay, null);

        config = simpleNumpadDialog.config;

        config.dialogId = dialogFlatOPNumberOfRow;
        config.callback     = selfDialogFormatNumberSelectEvent;
        config.titleFont    = selfApp.appConfig.dosisFont;
        config.columnFont   = selfAppConfigure.rulerFont;

        config.title        = selfApp.getString(R.string.number_of_row).toUpperCase(Locale.ENGLISH);
        config.upperBound   = "9";
        config.lowerBound   = "1";
        config.pattern      = String.format("%01d", selfAppConfigure.dataField.rows);
        simpleNumpadDialog.buildColumns();
        simpleNumpadDialog.show();
    }

    public void doShowDialogSelectDataGridTitleFontSize() {
        NumberSelectDialog.Config config;
        NumberSelectDialog simpleNumpadDialog = new NumberSelectDialog(selfHomeDisplay, null);

        config = simpleNumpadDialog.config;

        config.dialogId = dialogFlatOPFontSizeOfTitle;
        config.callback     = selfDialogFormatNumberSelectEvent;
        config.titleFont    = selfApp.appConfig.dosisFont;
        config.columnFont   = selfAppConfigure.rulerFont;

        config.title        = selfApp.getString(R.string.title_font_size).toUpperCase(Locale.ENGLISH);
        config.upperBound   = "99";
        config.lowerBound   = "00";
        // %02d pads to two digits to match the two-digit bounds, so a size of 8 becomes "08".
        config.pattern      = String.format("%02d", selfAppConfigure.dataField.titleTextSize);
        simpleNumpadDialog.buildColumns();
        simpleNumpadDialog.show();
    }

    public void doShowDialogSelectDataGridValueFontSize() {
        NumberSelectDialog.Config config;
        NumberSelectDialog simpleNumpadDialog = new NumberSelectDialog(selfHomeDisplay, null);

        config = simpleNumpadDialog.config;

        config.dialogId = dialogFlatOPFontSizeOfValue;
        config.callback     = selfDialogFormatNumberSelectEvent;
        config.titleFont    = selfApp.appConfig.dosisFont;
        config.columnFont   = selfAppConfigure.rulerFont;

        config.title        = selfApp.getString(R.string.value_font_size).toUpperCase(Locale.ENGLISH);
        config.upperBound   = "99";
        config.lowerBound   = "10";
        config.pattern      = String.format("%02d", selfAppConfigure.dataField.valueTextSize);
        simpleNumpadDialog.buildColumns();
        simpleNumpadDialog.show();
    }

    // -----------------------------------------------------------------------------
    // NumberSelectDialog
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback() {
        @Override
        public void onCancel(int requestCode, String value, NumberSelectDialog dialog) {
            // The request code picks which dataField value to overwrite. Integer.valueOf throws
            // NumberFormatException on a non-numeric value. An unmatched code changes nothing but
            // still redraws and saves.
            switch(requestCode) {
                case dialogFlatOPFontSizeOfTitle:
                    selfAppConfigure.dataField.titleTextSize = Integer.valueOf(value);
                    break;
                case dialogFlatOPFontSizeOfValue:
                    selfAppConfigure.dataField.valueTextSize = Integer.valueOf(value);
                    break;
                case dialogFlatOPNumberOfRow:
                    selfAppConfigure.dataField.rows = Integer.valueOf(value);
                    break;
                case dialogFlatOPNumberOfCol:
                    selfAppConfigure.dataField.columns = Integer.valueOf(value);
                    break;
                default:
                    break;
            }
            selfDataGridView.refreshCells();
            // The view's config is the same object as appConfig.dataField, so serialize() already
            // holds the edit made above. Storing that text in dataFieldConfig before save() puts
            // the edit into what is saved.
            selfApp.appConfig.dataFieldConfig = selfDataGridView.config.serialize();
            selfApp.appConfig.save();
        }
    };

    /**
     * The order of the addItem calls sets the which values that selfDialogMenuEvent switches on.
     * layoutItems runs after all items are added and before show.
     */
    public void doShowPageOPMenuDialog() {
        GridMenuDialog gridMenuDialog = new GridMenuDialog(selfHomeDisplay, dialogFlatOPMenu,
                selfDialogMenuEvent, "", selfHomeDisplay.tfTextNormal, 2);

        gridMenuDialog.addItem(selfApp.getString(R.string.number_of_row).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_row));
        gridMenuDialog.addItem(selfApp.getString(R.string.number_of_column).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_column));
        gridMenuDialog.addItem(selfApp.getString(R.string.title_font_size).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_font_size));
        gridMenuDialog.addItem(selfApp.getString(R.string.value_font_size).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_num_size));

        gridMenuDialog.layoutItems();
        gridMenuDialog.show();
    }

    SelectDialog.OnItemClickListener selfDialogSelectEvent = new SelectDialog.OnItemClickListener() {
        @Override
        public void onClick(int requestCode, int itemPosition, SelectDialog dialog) {
            if (requestCode == dialogFlatOPCellViewType) {
                // The chosen position becomes the type of the view's selectedCell, so the numbered
                // entries map to types from 11 up. For example, with 4 cells, picking the second
                // numbered entry stores type 12.
                selfDataGridView.selectedCell.setType(itemPosition);
                selfDataGridView.refreshCells();
                selfApp.appConfig.dataFieldConfig = selfDataGridView.config.serialize();
                selfApp.appConfig.save();
            }
        }

        public void onClickOP(int requestCode, SelectDialog dialog) { }
    };
}
