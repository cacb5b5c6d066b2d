/*
 * Lists the log records held on the connected device and lets the user pick which ones to import.
 * On resume, if the connection state is 6, startLoading shows a waiting dialog, empties the list,
 * sets the protocol retry config to (300, 10) and queues request 114. loadingHandler is installed
 * as handlerDisplay in onCreate, and pollDeviceReady reschedules message 0xf901 on it. The import
 * button copies the checked entries into selfRunningStatus.logs, which LogDeviceExportListDisplay
 * reads, and then closes this screen.
 */
package com.brarevio.neptune20lite.app.log;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.ArrayList;
import java.util.Locale;

public class LogDeviceListDisplay extends SPTBaseDisplay {


	TextView textDeviceTypeTitle = null;   /// 设备型号标题
	TextView textDeviceStatusTitle = null;   /// 连接状态标题
	TextView textDeviceGroupTitle = null;  ///分组情况标题
	SPTImgButton imgBtnDeviceImport = null;   /// 图像按钮
	ListView listDeviceLogRecord = null;  ///记录列表视图
	/**
	 * Holds the rows shown in listDeviceLogRecord: entries are LogEntry objects whose checked flag
	 * is read at import time, and adapter is the one attached to the list view.
	 */
	LogDeviceList deviceRecordList = null;
	/**
	 * 对话框回调实例
	 */
	WaitDialog.Callback bleDialogCallback = new LogDeviceDialogListener(this);

	//--------------------------------------------------------------------------
	/**
	 * 初始化显示界面
	 */
	private void doInitDisplayUI() {
		// 初始化标题
		doUpdatePagTitle(getString(R.string.record_import).toUpperCase(Locale.ENGLISH));

		imgBtnDeviceImport = (SPTImgButton) findViewById(R.id.imgBtnDeviceImport);
		imgBtnDeviceImport.setAllContent(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_import),
				getString(R.string.import_record).toUpperCase(Locale.ENGLISH),
				tfTextNormal, 12, 0);
		listDeviceLogRecord = (ListView) findViewById(R.id.listDeviceLogRecord);
		//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		//  实例化列表视图，添加到显示列表中，并填充数据
		deviceRecordList = new LogDeviceList(getApplicationContext(), tfTextNumber);
		listDeviceLogRecord.setAdapter(deviceRecordList.adapter);
		// Row clicks go to LogDeviceItemClickListener, which is given this screen.
		listDeviceLogRecord
				.setOnItemClickListener(new LogDeviceItemClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   // 调用基类的构造函数

		/// 加载页面布局
		setContentView(R.layout.log_device_list_display);

		/// 初始化显示UI实例
		doInitDisplayUI();

		// 设置显示使用的句柄全局变量
		handlerDisplay = loadingHandler;

	}

	@Override
	protected void onResume() {
		// Loading starts only when state is 6; otherwise the BLE dialog is shown.
		if (selfApp.connection.state == 6) {
			startLoading();
		}
		else{
			this.selfBLEDialogCtrl.showDeviceNotReady(this.bleDialogCallback );
		}
		// super.onResume runs after the branch, whichever way it went.
		super.onResume();
	}


	public Handler loadingHandler = new LogDeviceHandler(this);

	//-----------------------------------------------------------------------------

	/**
	 * 启动读取现有记录的校验并建立列表
	 */
	public void startLoading() {
		// 打开加载对话框，让用户知道他们必须等待才能完成
		this.selfMessageDialogCtrl.showWaiting(0xf900, getString(R.string.loading_wait),
				getString(R.string.record_import), this.bleDialogCallback);

		// 擦除之前填充列表中的任何项目
		deviceRecordList.entries.clear();

		// 通知列表数据已更改
		deviceRecordList.adapter.notifyDataSetChanged();
		// 重置检查次数
		selfRunningStatus.recordListIndex = 0;
		selfApp.protocolHandler.reset();
		selfApp.protocolHandler.reset();

		// 设置定时器并请求设备的记录列表
		selfApp.protocolHandler.setRetryConfig(300, 10);
		// Request 114 is queued only after the list has been emptied and recordListIndex set to 0,
		// so each load starts from an empty list and a zero counter.
		selfApp.protocolHandler.enqueue(114);

	}

	/**
	 * While state stays 6, this reschedules itself every 500 ms and counts each check.
	 * Any other state ends the loop.
	 */
	public void pollDeviceReady() {
		// 是否已准备好从设备获得数据
		if (this.selfApp.connection.state == 6) {
			// 提高了检查次数
			selfRunningStatus.recordListIndex++;
			// Resubmit another delayed message to the handler to check if the
			// device hurdle is cleared
			loadingHandler.sendEmptyMessageDelayed(0xf901, 500);
		}
	}

	@Override
	public void finish() {
		/// 发送停止标签命令到设备
		loadingHandler.removeMessages(0xf901);
		// The retry config is cleared to (0, 0) and the protocol handler is reset before
		// super.finish, whichever path closes the screen.
		selfApp.protocolHandler.setRetryConfig(0, 0);
		selfApp.protocolHandler.reset();
		super.finish();
	}


	public void onClickBtnDeviceImport(View view) {
		// With no entries there is nothing to pick, so the click is ignored.
		if(deviceRecordList.entries.size() == 0){
			return ;
		}
		/// 获取选择的记录列表
		selfRunningStatus.logs = new ArrayList<LogEntry>();
		// logs is replaced by a new list that holds only the checked entries, in list order; for
		// example, rows 0 and 2 checked out of 3 give a two-entry list.
		for (int i = 0; i < deviceRecordList.entries.size(); i ++) {
			LogEntry ent = deviceRecordList.entries.get(i);
			if (ent.checked){
				selfRunningStatus.logs.add(ent);
			}
		}
		// The export screen opens only if at least one entry is checked; otherwise logs stays
		// empty and this screen stays open.
		if(selfRunningStatus.logs.size() > 0 ){
			selfApp.launchActivity(LogDeviceExportListDisplay.class);
			this.finish();
		}
	}

	@Override
	public void onClickPageBtnClose(View view) {
		// 完成当前活动
		loadingHandler.removeMessages(0xf901);
		this.finish();
		super.onClickPageBtnClose(view);

	}

}
