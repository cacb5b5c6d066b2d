/*
 * Holds the rows of a chart legend and the list adapter that draws them. Rows are appended with
 * addItem into the items list, which the adapter reads directly on every call. The owner must
 * therefore call adapter.notifyDataSetChanged after adding or changing rows for the list view to
 * show them. Fonts and a density-scaled text size are fixed at construction and applied to each
 * row view the adapter inflates.
 */
package com.brarevio.neptune20lite.app.log;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.element.SPTCryColorRadioView;

import java.util.ArrayList;
import java.util.List;

public class LogChartLegend {

    /**
     * Adapter over the outer items list. It keeps no copy, so its count and rows are whatever
     * items holds when the list view asks.
     */
    public class LogChartAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;

        public LogChartAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when rows are inserted or removed ahead
            // of a row.
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ChartViewHolder holder = null;

            // Only a new row view gets a holder, fonts and text sizes. A recycled view keeps these
            // and is found again through its tag, so only the per-row data below is reapplied.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.log_chart_item_view, null);
                holder = new ChartViewHolder();

                holder.radio = (SPTCryColorRadioView)convertView.findViewById(R.id.cryColorRadioSel);

                holder.title = (TextView)convertView.findViewById(R.id.textTitle);
                holder.unit = (TextView)convertView.findViewById(R.id.textUnit);
                holder.value = (TextView)convertView.findViewById(R.id.textValue);

                convertView.setTag(holder);

                holder.title.setTypeface(labelTypeface);
                holder.unit.setTypeface(labelTypeface);
                holder.value.setTypeface(valueTypeface);

                holder.title.setTextSize(textSize);
                // The unit is drawn one size smaller. With textSize 10 and density 2, the title
                // and value get 20 and the unit gets 19.
                holder.unit.setTextSize(textSize - 1.0F);
                holder.value.setTextSize(textSize);
            } else {
                holder = (ChartViewHolder)convertView.getTag();
            }

            // The radio is filled with the row's series colour, the one its chart line is drawn in.
            holder.radio.setColor(items.get(position).color);
            // The checked state comes from the item's selected flag and is rewritten on every
            // bind, so a recycled view never keeps another row's state.
            holder.radio.setChecked(items.get(position).selected);

            holder.title.setText(items.get(position).title);
            holder.unit.setText(items.get(position).unit);
            holder.value.setText(items.get(position).value);

            return convertView;
        }

    }

    /**
     * Caches the child views of one row so that findViewById runs only when that row view is first
     * inflated.
     */
    public class ChartViewHolder {
        public TextView title;
        public TextView unit;
        public TextView value;

        public SPTCryColorRadioView radio;
    }

    /**
     * A legend row. Only color, value and selected can be changed after construction.
     */
    public class ChartItem {
        public int number = 0;
        int color = 0;
        String title = "Title";
        String unit = "Unit";
        String value = "Value";
        public boolean selected = false;

        /**
         * Title and unit are assigned directly, while colour, value and selection go through their
         * setters. The field defaults above are always overwritten by the constructor.
         */
        public ChartItem(int number, int color, String title, String unit, String value, boolean selected) {
            this.number = number;
            this.title = title;
            this.unit = unit;
            this.setColor(color);
            this.setValue(value);
            this.setSelected(selected);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return this.selected;
        }
    }

    public LogChartAdapter adapter;
    /**
     * The adapter reads this list directly, so changes here reach the list view on its next
     * refresh.
     */
    public List<ChartItem> items = new ArrayList<ChartItem>();
    public boolean loaded = false;
    /**
     * The row most recently appended by addItem; null until the first call.
     */
    public ChartItem lastItem;
    Typeface labelTypeface = null;
    Typeface valueTypeface = null;
    /**
     * Already multiplied by the screen density once the constructor has run.
     */
    float textSize = 10.0F;
    float density = 1.0F;

    public LogChartLegend(Context context, Typeface labelTypeface, Typeface valueTypeface, float textSize) {
        // Density is read first because the text size below is scaled by it: a textSize of 10 at
        // density 1.5 becomes 15.
        density = context.getResources().getDisplayMetrics().density;
        adapter = new LogChartAdapter(context);
        this.labelTypeface = labelTypeface;
        this.valueTypeface = valueTypeface;
        this.textSize = textSize * density;
    }

    /**
     * Appends a row and records it as lastItem. It does not notify the adapter.
     */
    public void addItem(int number, int color, String title, String unit, String value, boolean selected) {
        lastItem = new ChartItem(number, color, title, unit, value, selected);
        items.add(lastItem);
    }
}
