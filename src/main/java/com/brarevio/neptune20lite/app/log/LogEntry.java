/*
 * Describes one stored device record and tracks how far its export has got. The constructor
 * derives the display code, time text and record count. setCurrent recomputes the percent and
 * remaining values from a new position between start and end.
 */
package com.brarevio.neptune20lite.app.log;

import app.util.ByteUtil;

public class LogEntry {
	public int index;
	public boolean checked;
	public String code;
	public String timeText;
	public long timestamp;
	public int count;
	public String countText;
	public long sequence;
	public long start;
	public long end;
	public int interval;
	public long current;	
	public int percent;
	public int remaining;
	public int divisor = 10;

	public LogEntry(int index, boolean checked, long timestamp, long sequence, long start, long end, int interval) {
		this.index = index;
		this.checked = checked;
		this.code = String.format("%04d", sequence);
		this.timeText = ByteUtil.formatDateTime(timestamp);
		this.timestamp = timestamp;
		// The cast covers only end - start, followed by integer division. For start 0, end 3600
		// and interval 10, count is 360 and remaining is 36 with divisor 10. interval must not be
		// zero.
		this.count = (int)(end - start) / interval;
		this.countText = ByteUtil.formatDuration(count - 1);
		this.sequence = sequence;
		this.start = start;
		this.end = end;
		this.interval = interval;
		this.current = this.start;
		this.percent = 0;
		this.remaining = (int)(end - this.current) / this.interval / divisor;
	}

	public void setCurrent(long current) {
		this.current = current;
		// With start 0 and end 3600, a current of 1800 gives percent 50 and remaining 18. end must
		// differ from start.
		this.percent = (int)((this.current - this.start) * 100L / (this.end - this.start));
		this.remaining = (int)(this.end - current) / this.interval / divisor;
	}
}
