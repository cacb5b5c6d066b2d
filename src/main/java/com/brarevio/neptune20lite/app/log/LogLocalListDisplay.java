/*
 * Shows the log records stored on the phone and lets the user delete them or go on to import from
 * the device. onCreate sets self first, builds a LogListView around this screen and installs
 * handler as handlerDisplay; on its first resume the screen creates a RecordLoadThread that is
 * given selfApp and the same handler. Deletion takes two steps. confirmDelete stores the row in
 * deleteIndex and opens an OK/Cancel dialog. deleteSelectedRecord then deletes that record's file
 * and list entry, clears deleteIndex and posts message 0xff00 to the handler after 100 ms. Device
 * import opens LogDeviceListDisplay only when the connection state is 6.
 */
package com.brarevio.neptune20lite.app.log;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.io.File;
import java.util.Locale;

public class LogLocalListDisplay extends SPTBaseDisplay {

	TextView textLogNameTitle = null;   /// 记录名称标题
	TextView textLogDateTimeTitle = null;   /// 记录日期+时间标题
	TextView textLogLengthTitle = null;   /// 记录长度标题
	ListView listLogLocalRecord = null;  ///记录列表视图
	SPTImgButton imgBtnDeviceImport = null;   /// 图像按钮
	LogLocalListDisplay self = null;
    LogListView localRecordList = null;
    RecordLoadThread recordLoader = null;
    public int scrollIndex = -1;
    /**
     * The row awaiting deletion, or -1 for none; confirmDelete sets it, and deleteSelectedRecord
     * uses it and resets it.
     */
    public int deleteIndex = -1;

    LogListView.ItemListener adapterListener = new LogItemListener(this);
    /**
     * 确认删除对话框回调
     */
	WaitDialog.Callback deleteDialogCallback = new LogDialogListener(this);

	//--------------------------------------------------------------------------
	/**
	 * 初始化显示界面
	 */
	private void doInitUIDisplay() {
		// 显示标题
		doUpdatePagTitle(getString(R.string.record).toUpperCase(Locale.ENGLISH));

		textLogNameTitle = (TextView) findViewById(R.id.textLogNameTitle);
		textLogDateTimeTitle = (TextView) findViewById(R.id.textLogDateTimeTitle);
		textLogLengthTitle = (TextView) findViewById(R.id.textLogLengthTitle);
		listLogLocalRecord = (ListView) findViewById(R.id.listLogLocalRecord);
		imgBtnDeviceImport = (SPTImgButton) findViewById(R.id.imgBtnDeviceImport);

		textLogNameTitle.setTypeface(tfTextNormal);
		textLogDateTimeTitle.setTypeface(tfTextNormal);
		textLogLengthTitle.setTypeface(tfTextNormal);
		//----------------------------------------------------
		// 设置按键显示
		imgBtnDeviceImport.setAllContent(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_import),
				getString(R.string.log_import).toUpperCase(Locale.ENGLISH),
				tfTextNormal, 12, 0);

		// ----------------------------------------------------------------
		// 实例化列表视图，添加到显示列表中，并填充数据
		localRecordList = new LogListView(this.self,
				tfTextNormal, this.selfApp.getResources().getDisplayMetrics(), tfTextNumber);
		listLogLocalRecord.setAdapter(localRecordList.adapter);
		// Item events from the list go to LogItemListener, which is given this screen.
		localRecordList.listener = (adapterListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   // 调用基类的构造函数

		/// 加载页面布局
		setContentView(R.layout.log_local_list_display);
		// self must be set before doInitUIDisplay, which passes it to LogListView; if it were set
		// later, the list would get null.
		self = this;

		/// 初始化显示UI实例
		doInitUIDisplay();

		// 设置当前句柄
		handlerDisplay = handler;

	}

	@Override
	protected void onResume() {
		ensureRecordLoader();
		
		super.onResume();
	}


	public void ensureRecordLoader() {
		// The loader is built on the first resume only and kept across later resumes.
		if (recordLoader == null) {
			recordLoader = new RecordLoadThread(selfApp, handler);
		}
	}

	public Handler handler = new LogMessageHandler(this);
	
 
    public void confirmDelete(int index) {
        this.deleteIndex = index;
        /// 确认删除
        this.selfMessageDialogCtrl.showOkCancel(0xff10, getString(R.string.log_record_delete_sure),
                LogLocalListDisplay.this.deleteDialogCallback);
    }

    /**
     * 删除选择的记录
     */
    public void deleteSelectedRecord() {
        // Does nothing unless confirmDelete has stored an index, so a second call after a delete
        // is ignored.
        if (this.deleteIndex >= 0) {
            // 从记录列表中获取当前记录
            LogData record = this.localRecordList.entries.get(this.deleteIndex);
            // 从SD删除记录
            File delete = new File(record.manager.currentPath);
            // File.delete returns false on failure; the entry is removed from the list either way.
            delete.delete();
            // 列表中的记录并重置索引
            this.localRecordList.entries.remove(this.deleteIndex);
            // deleteIndex goes back to -1 after the removal, and then message 0xff00 is posted to
            // the handler after 100 ms.
            this.deleteIndex = -1;
            // 延时发送消息到句柄
            handler.sendEmptyMessageDelayed(0xff00, 100);
        }
    }

	@Override
    public void finish() {
        super.finish();
    }

	public void onClickBtnDeviceImport(View view) {
		// Device import opens only when state is 6.
		if (this.selfApp.connection.state == 6) {
			// scrollIndex is cleared before the device record screen opens.
			this.scrollIndex = -1;
			selfApp.launchActivity(LogDeviceListDisplay.class);

		} else {
			// When the device is not ready, an OK message with an empty title is shown under id
			// 0xff00, using the delete dialog callback.
			this.selfMessageDialogCtrl.showOkMessage(0xff00,
					getString(R.string.device_not_ready),
					(""), deleteDialogCallback);
		}
	}

	public void onClickBtnDeviceInfo(View view) {

	}

	@Override
	public void onClickPageBtnClose(View view) {
		// //////////////////////////////////////////////////
		// 完成当前活动
		this.finish();

		super.onClickPageBtnClose(view);

	}

}
