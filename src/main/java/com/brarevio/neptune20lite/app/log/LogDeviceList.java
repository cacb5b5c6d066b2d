/*
 * Keeps the records read from the device and a list adapter that shows each one as a row with a
 * checkbox. The adapter reads the shared entries list directly and writes a row's checked flag
 * back into its LogEntry, so the entries carry the user's selection. Rows are appended with
 * addEntry, after which the owner calls adapter.notifyDataSetChanged.
 */
package com.brarevio.neptune20lite.app.log;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;

import java.util.ArrayList;
import java.util.List;

public class LogDeviceList {
	
	public class DeviceCellAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;

		public DeviceCellAdapter(Context context) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DeviceCellHolder holder = null;

			// Child views and fonts are set up only for a new row view. A recycled view brings its
			// holder back through the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.log_device_list_cell_view, null);
				holder = new DeviceCellHolder();

				holder.layer = (LinearLayout)convertView.findViewById(R.id.layerMain);				
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxLogSelect);
				holder.title = (TextView)convertView.findViewById(R.id.textLogTitle);
				holder.time = (TextView)convertView.findViewById(R.id.textLogTime);
				holder.timeLen = (TextView)convertView.findViewById(R.id.textLogTimeLen);
				
				convertView.setTag(holder);

				holder.title.setTypeface(typeface);
				holder.time.setTypeface(typeface);
				holder.timeLen.setTypeface(typeface);
			} else {
				holder = (DeviceCellHolder)convertView.getTag();
			}

			// A final copy of the holder lets the row click listener below reach this row's
			// checkbox.
			final DeviceCellHolder cellHolder = holder;

			// Listeners are replaced on every bind, because a recycled view would otherwise keep
			// listeners pointing at the position it showed before.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
	            	entries.get(position).checked = isChecked;
				}
	        });
			
			holder.layer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
	            	// A tap anywhere on the row toggles the entry. setChecked then fires the
	            	// checkbox listener, which writes the same value again.
	            	entries.get(position).checked = !entries.get(position).checked;
	            	cellHolder.checkBox.setChecked(entries.get(position).checked);
				}
			});

			// The listener is set before setChecked, because setChecked fires it. An old listener
			// would copy this row's state into the entry the view last showed.
			holder.checkBox.setChecked(entries.get(position).checked);		
			holder.title.setText(entries.get(position).code);
			holder.time.setText(entries.get(position).timeText);
			holder.timeLen.setText(entries.get(position).countText);

			return convertView;
		}
	}

	public class DeviceCellHolder {
		public LinearLayout layer;
		public CheckBox checkBox;
		public TextView title;
		public TextView time;
		public TextView timeLen;
	}

	public DeviceCellAdapter adapter;
	public List<LogEntry> entries = new ArrayList<LogEntry>();
	public boolean loaded = false;
	public LogEntry lastEntry;

	Typeface typeface = null;	
	Context context = null;

	public LogDeviceList(Context context, Typeface typeface) {
		adapter = new DeviceCellAdapter(context);
		this.typeface = typeface;		
		this.context = context;		
	}

    public void addEntry(int index, boolean checked, long startTime, long number, long first, long last, int interval) {
		// New entries start unchecked, and lastEntry keeps the one just added.
		lastEntry = new LogEntry(index, false, startTime, number, first, last, interval);
		entries.add(lastEntry);
    }
}
