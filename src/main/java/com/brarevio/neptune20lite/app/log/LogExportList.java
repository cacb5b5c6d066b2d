/*
 * Shows the records chosen for export, each with its download percent, remaining time and progress
 * bar. Entries are appended with addEntry and shared with the adapter, which reads them on every
 * bind. During an export, updateProgress moves one entry's current position, which makes LogEntry
 * recompute its percent and remaining. It then refreshes the whole list so the row redraws.
 */
package com.brarevio.neptune20lite.app.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.element.SPTPercentageBar;

import java.util.ArrayList;
import java.util.List;

import app.util.ByteUtil;

@SuppressLint("InflateParams")
public class LogExportList {

    public class ExportCellAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;

        public ExportCellAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ExportCellHolder holder = null;

            // Holder lookup, fonts and the bar range are set only for a new row view; recycled
            // views keep them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.log_device_export_cell_view, null);
                holder = new ExportCellHolder();

                holder.layer = (LinearLayout)convertView.findViewById(R.id.layerMain);
                holder.title = (TextView)convertView.findViewById(R.id.textLogTitle);
                holder.time = (TextView)convertView.findViewById(R.id.textLogTime);
                holder.timeLen = (TextView)convertView.findViewById(R.id.textLogTimeLen);

                convertView.setTag(holder);

                holder.downloadTitle = (TextView)convertView.findViewById(R.id.textLogDownloadTitle);
                holder.downloadTimeLessTitle = (TextView)convertView.findViewById(R.id.textLogDownloadTimeLessTitle);
                holder.download = (TextView)convertView.findViewById(R.id.textLogDownload);
                holder.downloadTimeLess = (TextView)convertView.findViewById(R.id.textLogDownloadTimeLess);
                holder.progressBar = (SPTPercentageBar)convertView.findViewById(R.id.percentageBarDownload);

                holder.title.setTypeface(typeface);
                holder.time.setTypeface(typeface);
                holder.timeLen.setTypeface(typeface);
                holder.downloadTitle.setTypeface(titleTypeface);
                holder.downloadTimeLessTitle.setTypeface(titleTypeface);
                holder.download.setTypeface(typeface);
                holder.downloadTimeLess.setTypeface(typeface);
                // The bar runs from 0 to 100, matching LogEntry.percent, which is set directly as
                // its value below.
                holder.progressBar.setRange(0.0F, 100.0F, 0, 0, false, false);
            } else {
                holder = (ExportCellHolder)convertView.getTag();
            }

            holder.title.setText(entries.get(position).code);
            holder.time.setText(entries.get(position).timeText);
            holder.timeLen.setText(entries.get(position).countText);
            // Percent and remaining are read again on every bind, so a notifyDataSetChanged after
            // setCurrent is enough to update the row.
            holder.download.setText(String.format("%d", entries.get(position).percent));
            holder.downloadTimeLess.setText(String.format("%s", ByteUtil.formatDuration(entries.get(position).remaining)));
            holder.progressBar.setCurrentValue(entries.get(position).percent);

            return convertView;
        }

    }

    public class ExportCellHolder {
        public LinearLayout layer;
        public TextView title;
        public TextView time;
        public TextView timeLen;
        public TextView downloadTitle;
        public TextView downloadTimeLessTitle;
        public TextView download;
        public TextView downloadTimeLess;
        public SPTPercentageBar progressBar;
    }

    public ExportCellAdapter adapter;
    /**
     * The adapter reads this list directly and keeps no copy.
     */
    public List<LogEntry> entries = null;
    public boolean expanded = false;

    Typeface typeface = null;
    Typeface titleTypeface = null;
    Context context = null;

    public LogExportList(Context context, Typeface typeface, Typeface titleTypeface) {
        adapter = new ExportCellAdapter(context);
        this.typeface = typeface;
        this.titleTypeface = titleTypeface;
        entries = new ArrayList<LogEntry>();
        this.context = context;
    }

    /**
     * position must be a valid index into entries. offset becomes that entry's current position
     * between start and end, and every row is refreshed, not just this one.
     */
    public void updateProgress(int position, long offset) {
        entries.get(position).setCurrent(offset);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter. Rows added here appear after the next notifyDataSetChanged,
     * such as the one in updateProgress.
     */
    public void addEntry(LogEntry entry) {
        entries.add(entry);
    }
}
