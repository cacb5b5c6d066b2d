/*
 * Holds a list of LogData entries and a BaseAdapter that shows each one as a row: the upper-cased
 * name, a date from ByteUtil.formatDateTimeOrNow and passCount through ByteUtil.formatDuration. A
 * cell is inflated once, its views are cached in a CellHolder kept in the view tag, and the cell
 * is then reused; every bind attaches a SwipeTouchListener plus delete and action click listeners
 * that carry the row position. Those click listeners reach ItemListener through the adapter's
 * owner field, so row clicks arrive in onDelete or onAction as an index into entries. The adapter
 * reads entries directly, so it shows whatever the list holds when getCount and getView run.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;

import app.util.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class LogListView {
    /**
     * Backing list for the adapter; a row's position is its index here, and the indices passed to
     * ItemListener refer to this order.
     */
    public List<LogData> entries = new ArrayList<>();
    public Typeface titleTypeface = null;
    public CellAdapter adapter;
    public DisplayMetrics metrics;
    Context context = null;

    public Typeface dateTypeface = null;
    /**
     * Read at click time, not bind time, so it can be set after cells exist; while it is null, row
     * clicks do nothing.
     */
    ItemListener listener = null;

    public LogListView(Context context, Typeface titleTypeface, DisplayMetrics metrics, Typeface dateTypeface) {
        this.adapter = new CellAdapter(context);
        this.titleTypeface = titleTypeface;
        this.metrics = metrics;
        this.context = context;
        this.dateTypeface = dateTypeface;
    }

    /**
     * Reorders in place by LogData's natural order; listeners already bound keep their old
     * positions until their cells are bound again.
     */
    public void sortEntries() {
        Collections.sort(entries);
    }

    public void addEntry(LogData data) {
        entries.add(data);
    }

    public class CellAdapter extends BaseAdapter  {
        // Lets the cell listeners reach the enclosing list view
        final LogListView owner = LogListView.this;
        private LayoutInflater inflater = null;
        private Context context = null;

        public CellAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever entries are sorted or inserted.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CellHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.log_local_list_cell_view, null);
                holder = new CellHolder();

                holder.titleView = convertView.findViewById(R.id.textItemTitle);
                holder.titleView.setTypeface(titleTypeface);

                holder.dateView = convertView.findViewById(R.id.textItemDate);
                holder.dateView.setTypeface(dateTypeface);

                holder.timeView = convertView.findViewById(R.id.textItemTime);
                holder.timeView.setTypeface(dateTypeface);

                holder.dataLayer = convertView.findViewById(R.id.layerItemDataView);
                holder.actionLayer = convertView.findViewById(R.id.layerItemActionView);
                holder.deleteButton = convertView.findViewById(R.id.btnItemDelete);
                holder.scrollView = convertView.findViewById(R.id.hscrollViewItemMain);

                // Widens the data layer to the display width in pixels once for each inflated
                // cell; recycled cells keep that width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.dataLayer.getLayoutParams();
                params.width = metrics.widthPixels;
                holder.deleteButton.setTypeface(titleTypeface);

                convertView.setTag(holder);

            } else {
                holder = (CellHolder)convertView.getTag();
            }

            // Locale.ENGLISH keeps upper-casing independent of the device language.
            holder.titleView.setText(entries.get(position).name.toUpperCase(Locale.ENGLISH));
            holder.dateView.setText(ByteUtil.formatDateTimeOrNow(entries.get(position).date));
            holder.timeView.setText(ByteUtil.formatDuration(entries.get(position).passCount));

            // Listeners are replaced on each bind so a recycled cell reports its new position, not
            // the one it was first built for.
            convertView.setOnTouchListener(new SwipeTouchListener(this, holder));
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
            holder.dataLayer.setOnClickListener(new ActionClickListener(this,position));

            // A recycled cell may still be scrolled from its previous row; resetting the scroll
            // shows the new row unscrolled.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0,0);
            }

            return convertView;
        }
    }

    public class CellHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView timeView;
        public LinearLayout dataLayer;
        public LinearLayout actionLayer;
        public HorizontalScrollView scrollView;
        public Button deleteButton;
    }

    public interface ItemListener {
        void onDelete(int index);
        void onAction(int index);
    }
}
