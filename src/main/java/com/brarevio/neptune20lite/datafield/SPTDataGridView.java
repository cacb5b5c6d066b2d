/*
 * A vertical LinearLayout that draws a rows-by-columns grid of cells from a GridConfig and binds
 * each cell's value view to its GridField. refreshCells rebuilds every child view, retrying
 * through refreshHandler until the view has a usable size. onSizeChanged sends the first rebuild
 * once a size is known. updateValues then pushes a RunningStatus into the shown cells. Each cell
 * carries its GridField as a tag, so the shared touch and long-click handlers can report it to
 * cellListener. config must be set before a rebuild, and unitSettings too when titles need unit
 * switching.
 */
package com.brarevio.neptune20lite.datafield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.RunningStatus;
import app.util.TextFitter;

@SuppressLint("ClickableViewAccessibility")
public class SPTDataGridView extends LinearLayout {
    public interface CellListener
    {
        void onCellLongClick(GridField cell);
        void onCellTouch(MotionEvent e);
    }

    public GridConfig config = null;
    public int selectedIndex = -1;
    /**
     * The long-click handler writes the pressed cell's field here before telling cellListener.
     */
    public GridField selectedCell = null;
    public CellListener cellListener = null;
    public AppConfig unitSettings = null;
    float density = 1.0f;

    public SPTDataGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.spt_white));

        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Field initializers run once super returns, before the rest of the constructor. Every cell of
     * every rebuild shares these three handlers.
     */
    Handler refreshHandler = new RefreshHandler(this);
    View.OnTouchListener touchListener = new TouchHandler(this);
    View.OnLongClickListener longClickListener = new LongClickHandler(this);

    public void refreshCells(){
        if (config == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // not laid out yet: try again later
        if (viewHeight < 10 || viewWidth < 10) {
            // Retries every 500 ms while the view is shown, until both sides reach 10 px. A hidden
            // or detached view is rebuilt by onSizeChanged once it gets its size.
            if (isShown()) {
                refreshHandler.sendEmptyMessageDelayed(0, 500);
            }
            return;
        }

        // Removes every row and divider from the previous build without requesting a layout; the
        // rows added below replace them.
        removeAllViewsInLayout();

        // Integer division: a 1080x1600 view with 2 columns and 2 rows gives 540x800 cells, the
        // size used in the fitting example below. Zero rows or columns would divide by zero.
        int cellWidth = viewWidth / config.columns;
        int cellHeight = viewHeight / config.rows;

        int spacing = 10;
        int titleTextSize = config.titleTextSize;
        int valueTextSize = config.valueTextSize;

        // a title size of 0 means the text sizes are fitted to the cell size
        if (titleTextSize == 0) {
            float density = getResources().getDisplayMetrics().density;

            String title = "CURRENT CHG";
            String value = "888.88";

            // With a 540x800 cell and density 2, the title box is 405-20=385 by 320-80=240, and
            // the value box is 540-20=520 by 480-60=420. The integer fractions are taken before
            // the dp margins are subtracted.
            Rect tRect = new Rect(0, 0, (int)(cellWidth*3/4 - spacing*density), (int)(cellHeight*2/5 - (10+30)*density));
            Rect vRect = new Rect(0, 0, (int)(cellWidth - spacing*density), (int)(cellHeight*3/5 - 30*density));

            // Both fits use valueTypeface, and each result is divided by density and truncated
            // before it is used as a TextView size.
            titleTextSize = (int) (TextFitter.fitTextSize(tRect, title, 10, 2, config.valueTypeface) / density);
            valueTextSize = (int) (TextFitter.fitTextSize(vRect, value, 10, 3, config.valueTypeface) / density);
        }
        // The caption is four fifths of the title size, at least 5: title 16 gives 12, and title 6
        // gives 4, which is raised to 5.
        int captionTextSize = titleTextSize * 4 / 5;
        if (captionTextSize < 5) {
            captionTextSize = 5;
        }

        // Each row gets height 0 and weight 1, so rows share the height equally; a 2 px divider
        // follows every row but the last.
        for (int j = 0; j < config.rows; j++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            addView(rowLayout);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            rowLayout.setLayoutParams(rowParams);

            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < config.columns; i++) {
                // Cells are read row by row: in a 2x2 grid, row 1, column 0 uses index 2. cells
                // must hold at least rows times columns entries.
                GridField gfield = config.cells.get(j*config.columns + i);

                LinearLayout cellLayout = new LinearLayout(getContext());
                rowLayout.addView(cellLayout);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                cellLayout.setLayoutParams(cellParams);
                cellLayout.setOrientation(LinearLayout.VERTICAL);
                // The long-click handler finds this cell's field through the tag.
                cellLayout.setTag(gfield);
                cellLayout.setLongClickable(false);
                cellLayout.setOnLongClickListener(longClickListener);
                cellLayout.setOnTouchListener(touchListener);
                cellLayout.setFocusable(true);
                cellLayout.setFocusableInTouchMode(true);

                LinearLayout caption = new LinearLayout(getContext());
                cellLayout.addView(caption);
                LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                caption.setLayoutParams(captionParams);
                caption.setOrientation(LinearLayout.HORIZONTAL);

                TextView title = new TextView(getContext());
                caption.addView(title);
                // Weights 5 and 2 give the title 5/7 and the unit 2/7 of the caption width.
                // Caption weight 1 against value weight 2 gives the caption a third of the cell
                // height.
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                title.setLayoutParams(labelParams);
                title.setText(gfield.title);
                title.setPadding(5, 0, 3, 0);
                title.setGravity(Gravity.BOTTOM);
                title.setTextSize(titleTextSize);
                // Caption text uses valueColor, while the value text and the divider lines use
                // labelColor.
                title.setTextColor(config.valueColor);
                title.setTypeface(config.labelTypeface);

                TextView unit = new TextView(getContext());
                caption.addView(unit);
                LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
                unit.setLayoutParams(unitParams);
                setUnitLabel(gfield, unit);
                unit.setPadding(3, 0, 5, 0);
                unit.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                unit.setTextSize(captionTextSize);
                unit.setTextColor(config.valueColor);
                unit.setTypeface(config.labelTypeface);

                TextView txt = new TextView(getContext());
                cellLayout.addView(txt);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);
                txt.setLayoutParams(textParams);
                txt.setText(gfield.value);
                txt.setPadding(10, 5, 10, 5);
                txt.setGravity(Gravity.CENTER);
                txt.setTextSize(valueTextSize);
                txt.setTextColor(config.labelColor);
                txt.setTypeface(config.valueTypeface);

                // Binding the new value view lets updateValues write into the cell just built;
                // views from earlier builds are no longer updated.
                gfield.valueView = txt;

                // Vertical dividers go between columns only, with none after the last.
                if (i < config.columns - 1) {
                    TextView vLine = new TextView(getContext());
                    vLine.setBackgroundColor(config.labelColor);
                    rowLayout.addView(vLine);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
                    vLine.setLayoutParams(lineParams);
                }
            }

            if (j < config.rows - 1) {
                TextView hLine = new TextView(getContext());
                hLine.setBackgroundColor(config.labelColor);
                addView(hLine);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                hLine.setLayoutParams(lineParams);
            }
        }
    }

    public void setUnitSettings(AppConfig settings) {
        unitSettings = settings;
    }

    /**
     * Updates only the first rows times columns fields, the ones on screen; config must not be
     * null.
     */
    public void updateValues(RunningStatus status) {
        for (int i=0; i<config.rows*config.columns; i++) {
            GridField gfield = config.cells.get(i);
            gfield.updateValue(status);
        }
    }

    /**
     * Matches the title text exactly, case included, so unit switching applies only when the
     * upper-cased resource text equals one of these strings. unitSettings must be set for those
     * cases, and any other title shows the field's own unit.
     */
    public void setUnitLabel(GridField field, TextView label) {
        switch (field.title)
        {
            case "TEMPERATURE":
            case "TEMPERATURE MAX.":
            case "FET TEMPERATURE":
            case "FET TEMPERATURE MAX.":
                if (unitSettings.useCelsius) {
                    label.setText("°C");
                }
                else {
                    label.setText("°F");
                }
                break;
            case "SPEED":
            case "SPEED AVG.":
            case "SPEED MAX.":
                if (unitSettings.useMetricSpeed) {
                    label.setText("KM/H");
                }
                else {
                    label.setText("MPH");
                }
                break;
            case "DISTANCE":
                if (unitSettings.useMetricSpeed) {
                    label.setText("KM");
                }
                else {
                    label.setText("MILE");
                }
                break;
            default:
                label.setText(field.unit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the first usable size builds the grid that refreshCells could not build yet
        if (oldw < 10 || oldh < 10) {
            refreshHandler.sendEmptyMessage(0);
        }
    }
}
