package com.brarevio.neptune20lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevio.neptune20lite.app.data.CsvExporter;
import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.app.data.RecordReader;
import com.brarevio.neptune20lite.app.log.LogChartDisplay;
import com.brarevio.neptune20lite.app.log.LogDeviceExportListDisplay;
import com.brarevio.neptune20lite.app.log.LogLocalListDisplay;
import com.brarevio.neptune20lite.display.MemoryDisplay;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import app.util.ByteCodec;

import standin.ChargerStandIn;
import standin.LogStore;

/** Jobs 10-12: the memory status, logs downloaded from the charger, and the local records. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * The date given to every log built here, and read back from a saved file's header.
	 */
	static final long DATE = 1700000000L;

	AppRun run;
	ChargerStandIn charger;
	LogStore store;

	/** 12 samples of n cells: cell i of sample k at 3.60 + (i + k) / 100 V, at 25 + k degrees. */
	static LogStore.Log log(int sequence, int cells) {
		// Worked example with 12 cells: sample k sums to 43.2 + (66 + 12 k) / 100 = 43.86 + 0.12 k
		// V. That gives 43.86 V at k = 0 and 45.18 V at k = 11, the minimum and maximum the tests
		// expect. Temperatures run from 25 to 36. The logs built here show a length of 00'00'12.
		float[][] samples = new float[12][cells];
		int[] temperatures = new int[12];
		for (int k = 0; k < 12; k++) {
			for (int i = 0; i < cells; i++) samples[k][i] = 3.60f + (i + k) / 100f;
			temperatures[k] = 25 + k;
		}
		return LogStore.log(sequence, DATE, 1, 2.5f, samples, temperatures);
	}

	/** The app from its start, linked to a charger whose memory holds a 12-cell log. */
	void startWithLog() {
		run = AppRun.start();
		charger = run.link();
		// The store is set up after link() on the linked charger, so the charger's answers serve
		// the logs added to it.
		store = new LogStore(charger);
		store.add(log(7, 12));
	}

	/** Saves a log as the download does: the app's LogData writes the device's records. */
	LogData save(LogStore.Log log) {
		// Calls create, then every record, then stopWriter, in the order a download uses.
		LogData data = new LogData(run.app);
		data.create(log.sequence, log.date, log.interval);
		for (byte[] record : log.records) data.handleData(record);
		data.stopWriter();
		// The file is taken as written only once the .spt file exists and its .sptd companion is
		// gone.
		run.until(() -> new File(data.filePath).exists() && !new File(data.filePath + ".sptd").exists(), 20000);
		return data;
	}

	static void press(WaitDialog dialog, int label) {
		// Dialog buttons carry their label in upper case as a tag. Upper-casing with
		// Locale.ENGLISH keeps the lookup independent of the default locale.
		String text = dialog.getContext().getString(label).toUpperCase(Locale.ENGLISH);
		dialog.getWindow().getDecorView().findViewWithTag(text).performClick();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** All texts under a view, one per line. */
	static String texts(View view) {
		// A TextView gives its text and a newline, a ViewGroup gives its children's texts depth
		// first, and any other view gives an empty string.
		if (view instanceof TextView) return ((TextView) view).getText() + "\n";
		String all = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	@Test
	public void memoryShowsUseSwitchesLoggingAndErases() {
		startWithLog();
		MemoryDisplay memory = (MemoryDisplay) run.menu(3);
		// 00'00'13 used plus 09'59'47 free add up to 10 hours.
		run.until(() -> text(memory, R.id.textTimeUsed).equals("00'00'13"), 3000);
		assertEquals("09'59'47", text(memory, R.id.textTimeFree));

		memory.findViewById(R.id.imgBtnDeviceLogCtrl).performClick();
		// Clicking the log control turns logging on in the store.
		run.until(() -> store.logging, 3000);
		List<byte[]> polls = charger.requests(0x23);
		// The newest 0x23 poll carries 1 at byte 9.
		assertEquals(1, polls.get(polls.size() - 1)[9]);
		// After 100 ms the control's label reads the stop text in upper case.
		run.run(100);
		assertEquals(memory.getString(R.string.log_stop).toUpperCase(Locale.ENGLISH),
				((SPTImgButton) memory.findViewById(R.id.imgBtnDeviceLogCtrl)).label);

		memory.findViewById(R.id.imgBtnDeviceLogErase).performClick();
		// OK in the confirmation dialog sends a single 0x70 request. That empties the store, and
		// the used time falls back to zero.
		press(memory.selfMessageDialogCtrl.dialog, R.string.str_ok);
		run.until(() -> !memory.selfMessageDialogCtrl.dialog.isShowing(), 3000);
		assertEquals(1, charger.requests(0x70).size());
		assertTrue(store.logs.isEmpty());
		run.until(() -> text(memory, R.id.textTimeUsed).equals("00'00'00"), 3000);
	}

	/** The charger stops answering the erase: at the alert's timeout the polling paused for it goes on. */
	@Test
	public void eraseWithoutAnAnswerResumesPollingAtItsTimeout() {
		startWithLog();
		MemoryDisplay memory = (MemoryDisplay) run.menu(3);
		run.until(() -> text(memory, R.id.textTimeUsed).equals("00'00'13"), 3000);
		// An empty answer list means the charger sends nothing back for 0x70.
		charger.answers.put(0x70, request -> List.of());
		memory.findViewById(R.id.imgBtnDeviceLogErase).performClick();
		press(memory.selfMessageDialogCtrl.dialog, R.string.str_ok);
		// The polls are counted after one second. The wait of up to 65 s lets the alert time out
		// before polling goes on.
		run.run(1000);
		int polls = charger.requests(0x23).size();
		run.until(() -> charger.requests(0x23).size() > polls, 65000);
	}

	@Test
	public void downloadSavesTheLogAsALocalRecord() {
		startWithLog();
		Activity records = run.menu(2);
		records.findViewById(R.id.imgBtnDeviceImport).performClick();
		Activity device = run.follow();
		ListView list = device.findViewById(R.id.listDeviceLogRecord);
		// The list shows one entry, and two 0x72 requests have gone out.
		run.until(() -> list.getChildCount() == 1 && charger.requests(0x72).size() == 2, 5000);
		assertEquals("0007", text(list.getChildAt(0), R.id.textLogTitle));
		// Twelve samples give a length of 00'00'12.
		assertEquals("00'00'12", text(list.getChildAt(0), R.id.textLogTimeLen));

		list.getChildAt(0).findViewById(R.id.layerMain).performClick();
		device.findViewById(R.id.imgBtnDeviceImport).performClick();
		LogDeviceExportListDisplay export = (LogDeviceExportListDisplay) run.follow();
		export.findViewById(R.id.imgBtnDeviceImport).performClick();
		// The download is saved in the app's data folder as Record followed by the sequence in
		// four digits, here 0007.
		File saved = new File(run.app.storageDirectories.resolveDatasDir(), "Record0007.spt");
		run.until(() -> saved.exists() && !new File(saved.getPath() + ".sptd").exists(), 30000);
		// Two 0x74 requests were made for this log's download.
		assertEquals(2, charger.requests(0x74).size());
		press(export.selfMessageDialogCtrl.dialog, R.string.str_ok);
		// OK in the done dialog finishes the export screen.
		assertTrue(export.isFinishing());
		LogData read = new LogData(run.app);
		read.open(saved.getPath());
		read.load();
		run.until(() -> read.samples.size() == 12, 3000);
		// The file read back keeps each sample's temperature, from 25 to 36.
		for (int k = 0; k < 12; k++) assertEquals(25f + k, read.samples.get(k).temperature, 0);

		ListView local = run.menu(2).findViewById(R.id.listLogLocalRecord);
		run.until(() -> local.getChildCount() == 1, 3000);
		// The local list shows the record name in upper case.
		assertEquals("RECORD0007", text(local.getChildAt(0), R.id.textItemTitle));
		assertEquals("00'00'12", text(local.getChildAt(0), R.id.textItemTime));
	}

	/** A log whose end falls 1 s into its last 2 s interval: the batched download still ends. */
	@Test
	public void downloadOfALogEndingInsideAnIntervalEnds() {
		run = AppRun.start();
		charger = run.link();
		store = new LogStore(charger);
		// The interval is 2 here, and the entry answer below moves the log's end.
		LogStore.Log stopped = log(7, 12);
		stopped.interval = 2;
		store.add(stopped);
		Function<byte[], List<byte[]>> entry = charger.answers.get(0x72);
		charger.answers.put(0x72, request -> {
			List<byte[]> frames = entry.apply(request);
			// Only in the answer to the request whose short at offset 3 is 0 is the first frame's
			// 32-bit value at offset 13 set to the log's end plus 1.
			if (ByteCodec.readShort(request, 3) == 0) ByteCodec.writeUInt32(frames.get(0), stopped.end() + 1, 13);
			return frames;
		});
		Activity records = run.menu(2);
		records.findViewById(R.id.imgBtnDeviceImport).performClick();
		Activity device = run.follow();
		ListView list = device.findViewById(R.id.listDeviceLogRecord);
		run.until(() -> list.getChildCount() == 1 && charger.requests(0x72).size() == 2, 5000);
		list.getChildAt(0).findViewById(R.id.layerMain).performClick();
		device.findViewById(R.id.imgBtnDeviceImport).performClick();
		LogDeviceExportListDisplay export = (LogDeviceExportListDisplay) run.follow();
		export.findViewById(R.id.imgBtnDeviceImport).performClick();
		File saved = new File(run.app.storageDirectories.resolveDatasDir(), "Record0007.spt");
		run.until(() -> saved.exists() && !new File(saved.getPath() + ".sptd").exists(), 30000);
		// The download still completes, with two 0x74 requests.
		assertEquals(2, charger.requests(0x74).size());
	}

	/** Import tapped while the next entry's poll is queued: the closed list asks the charger nothing more. */
	@Test
	public void importWhileTheListLoadsEndsItsPolling() {
		startWithLog();
		// With a second log, the list would ask for a second entry once the first is shown.
		store.add(log(8, 12));
		Activity records = run.menu(2);
		records.findViewById(R.id.imgBtnDeviceImport).performClick();
		Activity device = run.follow();
		ListView list = device.findViewById(R.id.listDeviceLogRecord);
		run.until(() -> list.getChildCount() == 1, 3000);
		// When the first row appears, only one 0x72 request has gone out.
		assertEquals(1, charger.requests(0x72).size());
		list.getChildAt(0).findViewById(R.id.layerMain).performClick();
		device.findViewById(R.id.imgBtnDeviceImport).performClick();
		run.follow();
		run.run(1000);
		// After a further second on the export screen there is still one 0x72, so the next entry's
		// poll was never sent.
		assertEquals(1, charger.requests(0x72).size());
	}

	@Test
	public void localRecordOpensChartsSharesAndDeletes() throws Exception {
		run = AppRun.start();
		// With 6 cells, sample k sums to 21.6 + (15 + 6 k) / 100 V. That gives 21.75 V at k = 0
		// and 22.41 V at k = 11, the two values the detail rows must show.
		LogData saved = save(log(3, 6));
		LogLocalListDisplay records = (LogLocalListDisplay) run.menu(2);
		ListView list = records.findViewById(R.id.listLogLocalRecord);
		run.until(() -> list.getChildCount() == 1, 3000);

		list.getChildAt(0).findViewById(R.id.layerItemDataView).performClick();
		Activity detail = run.follow();
		String rows = texts(detail.findViewById(R.id.layerInfoDetail));
		assertTrue(rows, rows.contains("RECORD0003\n") && rows.contains("00'00'12\n") && rows.contains("22.41\n") && rows.contains("21.75\n"));

		// 6 cells: 11 series are built, the legend has 8 rows and shows sample 1
		detail.findViewById(R.id.imgBtnChart).performClick();
		Activity chart = run.follow();
		ListView legend = chart.findViewById(R.id.listChartItem);
		// The legend has 8 rows, and its third row shows 3.61.
		run.until(() -> legend.getAdapter().getCount() == 8 && text(legend.getChildAt(2), R.id.textValue).equals("3.61"), 8000);
		List<LineDataSet> series = ((LineChart) chart.findViewById(R.id.selfLogLineChart)).getLineData().getDataSets();
		assertEquals(11, series.size());
		// Series 7 is visible and series 8 is hidden.
		assertTrue(series.get(7).isVisible() && !series.get(8).isVisible());

		detail.findViewById(R.id.imgBtnExport).performClick();
		Intent[] chooser = new Intent[1];
		// The share goes out as a chooser intent started from the splash activity. The loop keeps
		// the first started intent it finds.
		run.until(() -> (chooser[0] = shadowOf(run.splash).getNextStartedActivity()) != null, 5000);
		Uri uri = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is a content URI of the app's provider authority. Querying it gives
		// the name and size of the CSV file Record0003.xls.
		assertEquals("com.brarevio.neptune20lite.provider", uri.getAuthority());
		File csv = new File(run.app.storageDirectories.resolveDatasDir(), "Record0003.xls");
		try (Cursor shared = detail.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(shared.moveToFirst());
			assertEquals(csv.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(csv.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
		}

		list.getChildAt(0).findViewById(R.id.btnItemDelete).performClick();
		press(records.selfMessageDialogCtrl.dialog, R.string.str_ok);
		// Deleting removes the file at once, while the list empties later.
		assertFalse(new File(saved.filePath).exists());
		run.until(() -> list.getChildCount() == 0, 3000);
	}

	/** A chart step as long as the log: one point, and the refresh reads no sample past the end. */
	@Test
	public void chartWithAStepAsLongAsTheLogOpens() {
		run = AppRun.start();
		save(log(4, 12));
		// A chart step of 12 on a 12-sample log leaves exactly one x value.
		run.app.appConfig.chartTimeSelect = 12;
		ListView list = run.menu(2).findViewById(R.id.listLogLocalRecord);
		run.until(() -> list.getChildCount() == 1, 3000);
		list.getChildAt(0).findViewById(R.id.layerItemDataView).performClick();
		run.follow().findViewById(R.id.imgBtnChart).performClick();
		LogChartDisplay chart = (LogChartDisplay) run.follow();
		// The chart is built once its waiting dialog has closed.
		run.until(() -> !chart.selfMessageDialogCtrl.dialog.isShowing(), 8000);
		assertEquals(1, ((LineChart) chart.findViewById(R.id.selfLogLineChart)).getLineData().getXVals().size());
	}

	@Test
	public void savedRecordReadsBackAndExportsAsCsv() throws Exception {
		run = AppRun.start();
		LogData written = save(log(9, 12));
		LogData read = new LogData(run.app);
		assertTrue(read.open(written.filePath));
		// The header gives back the sequence, the 12 samples, the date, the name and the cell
		// count. The voltages are the 45.18 and 43.86 V worked out at log(), and the temperature
		// maximum is 25 + 11.
		assertEquals(9, read.recordIndex);
		assertEquals(12, read.passCount);
		assertEquals(DATE, read.date);
		assertEquals("Record0009", read.name);
		assertEquals(12, read.cellCount);
		assertEquals(2.5f, read.cellVoltageBase, 0);
		assertEquals(45.18f, read.maxVoltage, 0.002f);
		assertEquals(43.86f, read.minVoltage, 0.002f);
		assertEquals(36f, read.maxTemperature, 0);

		int[] status = { -1 };
		read.listener = s -> status[0] = s;
		// finish() reads the samples and writes the export, and the listener receives status 0
		// when it is done.
		read.finish();
		run.until(() -> status[0] == 0, 5000);
		assertEquals(12, read.samples.size());
		// Cell 1 of sample 11 is 3.60 + (1 + 11) / 100 = 3.72.
		assertEquals(3.72f, read.samples.get(11).values[1], 0.001f);
		List<String> csv = Files.readAllLines(new File(read.exportPath).toPath());
		// Rows 0 to 8 are the header, with the column titles on row 8. Row 9 is sample 0, with its
		// total of 43.86 V and 25 degrees. Nine header rows plus 12 samples make 21 rows.
		assertEquals("LENGTH\t00'00'12", csv.get(4));
		assertEquals("CELL COUNT\t12", csv.get(5));
		assertEquals("TIME\tVOLTAGE\tTEMPERATURE\tCELL # 1\tCELL # 2\tCELL # 3\tCELL # 4\tCELL # 5\tCELL # 6"
				+ "\tCELL # 7\tCELL # 8\tCELL # 9\tCELL # 10\tCELL # 11\tCELL # 12", csv.get(8));
		assertEquals("0\t43.86\t25\t3.60\t3.61\t3.62\t3.63\t3.64\t3.65\t3.66\t3.67\t3.68\t3.69\t3.70\t3.71", csv.get(9));
		assertEquals(21, csv.size());
	}

	@Test
	public void anExportThatCannotOpenItsFileReportsOnlyTheFailure() throws Exception {
		run = AppRun.start();
		LogData read = new LogData(run.app);
		assertTrue(read.open(save(log(5, 12)).filePath));
		// a folder already holds the export's name, so the file cannot be written
		File folder = new File(run.app.storageDirectories.resolveDatasDir(), "Record0005.xls");
		// A folder created under the export's file name.
		assertTrue(folder.mkdir());

		List<Integer> status = new CopyOnWriteArrayList<>();
		// join waits up to 5 s for the exporter thread. The listener received 401 and nothing
		// else.
		new CsvExporter(read, status::add, folder.getPath()).join(5000);
		assertEquals(List.of(401), status);
	}

	@Test
	public void shortOrBrokenFilesAreRefused() throws Exception {
		run = AppRun.start();
		File good = new File(save(log(1, 12)).filePath);
		File broken = new File(good.getParent(), "Record0002.spt");

		// An empty file is refused.
		broken.createNewFile();
		assertFalse(new LogData(run.app).open(broken.getPath()));

		Files.copy(good.toPath(), broken.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		try (RandomAccessFile file = new RandomAccessFile(broken, "rw")) {
			// Byte 12 is set to 2, which the assertion's message calls version 2, and that file is
			// refused as well.
			file.seek(12);
			file.write(2);
		}
		assertFalse("version 2", new LogData(run.app).open(broken.getPath()));

		// the header without its end mark and samples
		LogData header = new LogData(run.app);
		// Opening the good file supplies headerLength, which is used to cut the copy.
		assertTrue(header.open(good.getPath()));
		Files.copy(good.toPath(), broken.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		try (RandomAccessFile file = new RandomAccessFile(broken, "rw")) {
			file.setLength(header.manager.headerLength);
		}
		LogData cut = new LogData(run.app);
		// A file holding only the header still opens, but a RecordReader on it is not valid.
		assertTrue(cut.open(broken.getPath()));
		assertFalse(new RecordReader(cut, null).valid);
	}
}
