/*
 * Displays Record objects in a list widget. RecordListView owns the records list, and its inner
 * RecordAdapter reads that list through the outer instance. addRecord appends a record and then
 * tells the adapter to redraw. getView reuses row views through a ViewHolder cached in each view's
 * tag.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.records.Record;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class RecordListView {

	/**
	 * The adapter never copies this list, so outside changes only show up after the next
	 * notifyDataSetChanged.
	 */
	public List<Record> records = new ArrayList<>();
	public RecordAdapter adapter;

	Context context = null;
	Typeface typeface = null;

	public RecordListView(Context context, Typeface typeface) {
		this.adapter = new RecordAdapter(context);
		this.context = context;	
		this.typeface = typeface;
	}

	/**
	 * The notify call must follow the add so the list widget asks for the new row count.
	 */
	public void addRecord(Record record) {		
		this.records.add(record);
		this.adapter.notifyDataSetChanged();
	}


	/**
	 * Caches the four TextViews of one row so that recycled rows skip findViewById.
	 */
	public class ViewHolder {

		public TextView nameView;
		public TextView versionView;
		public TextView dateView;
		public TextView locationView;
	}

	public class RecordAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private Context context = null;

		public RecordAdapter(Context context) {

			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return RecordListView.this.records.size();
		}

		@Override
		public Object getItem(int position) {
			return RecordListView.this.records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable when records are inserted or
			// reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// The views are looked up and the typeface is applied only when a row is first
			// inflated; recycled rows get their holder back from the tag.
			if (convertView == null) {

				convertView = this.inflater.inflate(LayoutIds.firmware_file_list_cell_view, null);

				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(ViewIds.textFileName);				
				holder.versionView = (TextView) convertView.findViewById(ViewIds.textFileVersion);
				holder.dateView = (TextView) convertView.findViewById(ViewIds.textFileDate);
				holder.locationView = (TextView) convertView.findViewById(ViewIds.textFileLocal);

				holder.nameView.setTypeface(RecordListView.this.typeface);
				holder.versionView.setTypeface(RecordListView.this.typeface);
				holder.dateView.setTypeface(RecordListView.this.typeface);
				holder.locationView.setTypeface(RecordListView.this.typeface);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			Record item = RecordListView.this.records.get(position);

			holder.nameView.setText(item.fileName);
			// Shows the localized version label and the record's version, for example "Version:
			// 01.02".
			holder.versionView.setText(String.format("%s: %s", 
					RecordListView.this.context.getResources().getString(StringIds.str_version),item.version));
			holder.dateView.setText(item.date);
			// A location of 0 shows the local-file string, and any other value shows the network
			// string.
			holder.locationView.setText(item.location == 0 
					? RecordListView.this.context.getResources().getString(StringIds.file_lcoation_local) 
							: RecordListView.this.context.getResources().getString(StringIds.file_location_network));

			return convertView;
		}

	}
}
