package com.brarevio.neptune20lite.app.log;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

/**
 * Screen that pulls each selected log entry from the device in turn, writes its samples through a
 * LogData writer and shows progress per row.
 */
public class LogDeviceExportListDisplay extends SPTBaseDisplay {


	LinearLayout layerRoot;   /// 页面根视图布局
	TextView textDeviceTypeTitle;   /// 设备型号标题
	TextView textDeviceStatusTitle;   /// 连接状态标题
	TextView textDeviceGroupTitle;  ///分组情况标题
	ListView listDeviceLogRecord;  ///记录列表视图
	SPTImgButton imgBtnDeviceImport;   /// 图像按钮
	LinearLayout layerImportInfo;  ///导入提示信息布局
	TextView textImportInfo; /// 导入提示信息
	LogExportList exportList = null;
	public LogData currentRecordExporter = null;
	public LogEntry currentRecordInfo; 
	public int recordIndex;
	public int unusedCounter = 0;
	public int pollIntervalSeconds = 10;

	/**
	 * 对话框回调实例
	 */
	WaitDialog.Callback dialogCallback = new ExportListDialogListener(this);
	//--------------------------------------------------------------------------
	/**
	 * 初始化显示界面
	 */
	private void doInitDisplayUI() {
		// 显示标题
		doUpdatePagTitle(getString(R.string.record_import).toUpperCase(Locale.ENGLISH));

		layerRoot = (LinearLayout) findViewById(R.id.layerRoot);
		textDeviceTypeTitle = (TextView) findViewById(R.id.textDeviceTypeTitle);
		textDeviceStatusTitle = (TextView) findViewById(R.id.textDeviceStatusTitle);
		textDeviceGroupTitle = (TextView) findViewById(R.id.textDeviceGroupTitle);
		listDeviceLogRecord = (ListView) findViewById(R.id.listDeviceLogRecord);
		imgBtnDeviceImport = (SPTImgButton) findViewById(R.id.imgBtnDeviceImport);
		layerImportInfo = (LinearLayout) findViewById(R.id.layerImportInfo);
		textImportInfo = (TextView) findViewById(R.id.textImportInfo);

		//----------------------------------------------------
		// 设置按键显示
		imgBtnDeviceImport.setAllContent(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_import),
				getString(R.string.import_start).toUpperCase(Locale.ENGLISH),
				tfTextNormal, 12, 0);

		textImportInfo.setTypeface(tfTextNormal);
		// ----------------------------------------------------------------
		// 实例化列表视图，添加到显示列表中，并填充数据
		exportList = new LogExportList(
				getApplicationContext(),
				tfTextNumber
				, tfTextNormal);
		listDeviceLogRecord.setAdapter(exportList.adapter);
		// Entries are added in the order of selfRunningStatus.logs, and the export walks them in
		// that same order by recordIndex.
		for (int i = 0; i < this.selfRunningStatus.logs.size(); i++) {
			exportList.addEntry(selfRunningStatus.logs.get(i));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   // 调用基类的构造函数

		/// 加载页面布局
		setContentView(R.layout.log_device_export_list_display);

		// 初始化UI实例
		doInitDisplayUI();

		// 设置句柄
		handlerDisplay = exportHandler;

	}

	@Override
	protected void onResume() {
		// The protocol handler is reset before the base class resumes.
		selfApp.protocolHandler.reset();
		super.onResume();
	}


	public Handler exportHandler = new ExportListHandler(this);

	//-----------------------------------------------------------------------------


	public void stepExportProgress() {
		// 获取记录已发送到的位置
		if (selfRunningStatus.recordEnd < currentRecordInfo.end) {
			// A recordEnd of 0 means no batch of this entry has been requested yet, so the
			// batch starts at the entry's start; otherwise it goes on from the end of the previous
			// batch. The batch size is the number of intervals left, a part interval counted whole,
			// capped at pollIntervalSeconds. For example, with end 100 and interval 5, a batch
			// starting at 40 asks for 10 samples and moves on to 90. The next asks for 2 and moves on
			// to 100, which is no longer below end, so the entry is finished; with end 98 it asks for
			// 2 as well.
			selfRunningStatus.recordStart =
					selfRunningStatus.recordEnd == 0 ?
							currentRecordInfo.start : selfRunningStatus.recordEnd;


			// 本次请求的起始时间戳
			selfRunningStatus.lastTimestamp =
					selfRunningStatus.recordStart;
			// 本次请求的样本数量，最多为 pollIntervalSeconds
			selfRunningStatus.batchCount =
					((currentRecordInfo.end - selfRunningStatus.lastTimestamp + currentRecordInfo.interval - 1)
							/ currentRecordInfo.interval) < pollIntervalSeconds ?
							(int) (((currentRecordInfo.end - selfRunningStatus.lastTimestamp + currentRecordInfo.interval - 1)
									/ currentRecordInfo.interval) % pollIntervalSeconds) : pollIntervalSeconds;
			// 一旦我们得到了读数的数量，使用它们计算下次开始时间
			selfRunningStatus.recordEnd =
					selfRunningStatus.recordStart +
							currentRecordInfo.interval * selfRunningStatus.batchCount;

			// 请求次数加一
			selfRunningStatus.requestCount++;
			// 请求下一组数据
			selfApp.protocolHandler.enqueue(116);
		} else {
			// 如果所有样本都导出完毕
			advanceRecordTimed();

		}
	}

	/**
	 * Moves the timestamp on by one interval, hands the packet to the writer, then redraws the
	 * row.
	 */
	public void advanceExportProgress() {
		// 按记录间隔推进时间戳
		selfRunningStatus.lastTimestamp += currentRecordInfo.interval;
		// The clamp keeps the row's progress value at or below the entry's end.
		if (selfRunningStatus.lastTimestamp > currentRecordInfo.end) {
			/// 如果大于记录的最后一个，那么 设定为当前纪录的结束时间点
			selfRunningStatus.lastTimestamp = currentRecordInfo.end;
		}
		// Tell it to process the newly read data

		currentRecordExporter.handleData(selfRunningStatus.packetBuf);

		// Update the local display and update the row progress total and
		// redraw
		exportList.updateProgress(recordIndex, selfRunningStatus.lastTimestamp);
	}

	/**
	 * Closes the current writer and marks the row complete. It then starts the next entry, or ends
	 * the run after the last one.
	 */
	public void advanceRecord() {
		currentRecordExporter.stopWriter();
		exportList.updateProgress(recordIndex, currentRecordInfo.end);
		// Increment the list counter and signal another start because there is
		// still items
		// in the list that need to be exported
		if (recordIndex < (exportList.entries.size() - 1)) {
			// The index has to move before startRecord, because startRecord reads the entry at
			// recordIndex.
			++recordIndex;
			startRecord();
		}
		// we have finished exporting all of the logged records. Stop the device
		// timer and show the end message
		else {
			// The timer is zeroed and stopped so no further requests go out after the last entry.
			// Dialog id 0xf901 reaches dialogCallback.
			selfApp.protocolHandler.setRetryConfig(0, 0);
			selfApp.protocolHandler.reset();
			this.selfMessageDialogCtrl.showOkMessage(0xf901, getString(R.string.loading_end),
					getString(R.string.record_import), this.dialogCallback);
		}
	}

	/**
	 * Same as advanceRecord, but it continues with the batched path through startRecordTimed.
	 */
	public void advanceRecordTimed() {
		currentRecordExporter.stopWriter();
		exportList.updateProgress(recordIndex, currentRecordInfo.end);
		// Increment the list counter and signal another start because there is
		// still items
		// in the list that need to be exported
		if (recordIndex < (exportList.entries.size() - 1)) {
			++recordIndex;
			startRecordTimed();
		}
		// we have finished exporting all of the logged records. Stop the device
		// timer and show the end message
		else {
			selfApp.protocolHandler.setRetryConfig(0, 0);
			selfApp.protocolHandler.reset();
			selfMessageDialogCtrl.showOkMessage(0xf901, getString(R.string.loading_end),
					getString(R.string.record_import), this.dialogCallback);
		}
	}

	/**
	 * Per-sample path: command 115 asks for one sample at a time. Each reply goes through
	 * resumeExport and then tickRecordProgress.
	 */
	public void startRecord() {
		// Get the next record to start exporting
		currentRecordInfo = exportList.entries.get(recordIndex);
		// Start from the first timestamp of the record
		selfRunningStatus.lastTimestamp = currentRecordInfo.start;
		selfRunningStatus.requestCount = 0;//用来记录样本的请求次数
		/// 初始化并创建导出记录
		currentRecordExporter = new LogData(selfApp);
		currentRecordExporter.create((int) currentRecordInfo.sequence,
				currentRecordInfo.timestamp, currentRecordInfo.interval);
		selfApp.protocolHandler.enqueue(115);
		textImportInfo.setText(String.format("Import %d/%d",
				(recordIndex + 1), exportList.entries.size()));

	}
	/**
	 * Writes the received packet, updates the row, then lets tickRecordProgress decide between the
	 * next request and the next entry.
	 */
	public void resumeExport() {
		// Resume the exporting process so tell the logging data object the
		// the packet to process
		currentRecordExporter.handleData(selfRunningStatus.packetBuf);
		// Show the row progress total
		exportList.updateProgress(recordIndex, selfRunningStatus.lastTimestamp);
		// Move back into the export routine to continue the export
		tickRecordProgress();
	}

	/**
	 * Stops the device timer so requests do not continue after the screen closes.
	 */
	@Override
	public void finish() {
		selfApp.protocolHandler.setRetryConfig(0, 0);
		selfApp.protocolHandler.reset();
		super.finish();
	}

	/**
	 * Batched path used by startExport.
	 */
	public void startRecordTimed() {
		// Perform the same operation as the checked version but for timed
		// recording
		currentRecordInfo = exportList.entries.get(recordIndex);
		// This must be reset before stepExportProgress; otherwise the new entry would continue
		// from the previous entry's end time.
		selfRunningStatus.recordEnd = 0;
		selfRunningStatus.recordInterval = currentRecordInfo.interval;
		currentRecordExporter = new LogData(selfApp); 
				
		currentRecordExporter.create((int) currentRecordInfo.sequence,
				currentRecordInfo.timestamp, currentRecordInfo.interval);
		
		textImportInfo.setText(String.format("Import %d/%d",
				(recordIndex + 1), exportList.entries.size()));
		
		stepExportProgress();
	}

	public void startExport() {
		selfApp.protocolHandler.reset();

		selfApp.protocolHandler.reset();

		// The poll interval is given in seconds and passed multiplied by 1000, so 10 gives 10000.
		selfApp.protocolHandler.setRetryConfig(pollIntervalSeconds * 1000, 10);
		// The import button is hidden so the export cannot be started again while it runs.
		imgBtnDeviceImport.setVisibility(View.GONE);

		// 显示导入控制布局
		layerImportInfo.setVisibility(View.VISIBLE);

		// 从第一条记录开始
		recordIndex = 0;
 
		// 启动记录过程
		startRecordTimed();

	}


	/**
	 * The comparison uses <, so no request is sent for a timestamp equal to end; reaching end
	 * finishes the entry.
	 */
	public void tickRecordProgress() {
		// 按记录间隔推进时间戳
		selfRunningStatus.lastTimestamp += currentRecordInfo.interval;
		// 如果前面的时间戳小于记录的结束时间戳，则处理下一个样本
		// 并重复以下操作
		if (selfRunningStatus.lastTimestamp < currentRecordInfo.end) {
			selfRunningStatus.requestCount++;
 			selfApp.protocolHandler.enqueue(115);
		}
		// 所有样品已经记录完毕，我们可以继续推进记录
		else {


			advanceRecord();
		}
	}

	/**
	 * Export starts only when state is 6; any other state shows the not-ready message
	 * instead.
	 */
	public void onClickBtnDeviceImport(View view) {
		/// 检查设备状态是否均可用
		if (selfApp.connection.state == 6) {
			startExport();
		} else {
			this.selfMessageDialogCtrl.showOkMessage(0xff00, getString(R.string.device_not_ready),
					(getString(R.string.record_import)), this.dialogCallback);
		}

	}// End of onClickBtnDeviceImport()

	@Override
	public void onClickPageBtnClose(View view) {
		// 完成当前界面的显示
		this.finish();

		super.onClickPageBtnClose(view);

	}// End of onClickPageBtnClose() 
}
