package app.records;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class RecordList {

	public String directory;
	public long sequence;
	public ArrayList<Record> records = null;
	FileFilter filter = new RecordFileFilter(this);

	public RecordList(String directory, long sequence) {

		// sequence
		this.sequence = sequence;
		// directory
		this.directory = directory;

		// load all
		this.records = new ArrayList<>();
		this.reload();
	}

	public void reload() {

		// each loaded record keeps its file open for reading; close it before dropping the record
		for (Record record : this.records)
			record.reader.close();
		this.records.clear();

		File recordDirectory = new File(this.directory);
		recordDirectory.listFiles(this.filter);
	}
}
