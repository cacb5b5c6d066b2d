/*
 * Lists the firmware records from the firmware storage directory next to the device's version,
 * production code and release date. A tapped record is handed to FirmwareBinFileInfoDisplay
 * through selfRunningStatus.firmwareFile. doInitDisplayUI builds the record list and adapter once.
 * Each onResume refreshes the device fields, refills the adapter from that list, and shows a
 * not-ready message if the connection state is not 6.
 */
package com.brarevio.neptune20lite.firmware;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.records.RecordList;
import app.ui.RecordListView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;

import java.util.Date;
import java.util.Locale;

public class FirmwareDeviceInfoDisplay extends SPTBaseDisplay {

	TextView	 			deviceInfoView 		= null;
	TextView	 			firmwareListLabel 	= null;
	TextView	 			deviceVersionTitle 	= null;
	TextView	 			deviceVersionValue 	= null;
	TextView	 			deviceCodeTitle 	= null;
	TextView	 			deviceCodeValue 	= null;
	TextView	 			lastUpgradeTitle 	= null;
	TextView	 			lastUpgradeValue 	= null;
	ListView				firmwareListView	= null;

	RecordList 				fileInfoList			= null;
	RecordListView			fileListAdapter			= null;

	Date					lastUpgradeDate		= null;
	int						status				= 0;

	WaitDialog.Callback		dialogListener 		= new FirmwareDeviceInfoDialogListener(this);
	/**
	 * Published as handlerDisplay in onCreate, but its handleMessage body is empty, so messages
	 * posted to it have no effect.
	 */
	Handler					handler   			= new FirmwareDeviceInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firmware_device_info_display);
		doInitDisplayUI();
		handlerDisplay = handler;
	}

	@Override
	public void onClickPageBtnClose(View view) {
		finish();
		super.onClickPageBtnClose(view);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	public void doInitDisplayUI() {
		doUpdatePagTitle(getString(R.string.firmware_upgrade).toUpperCase(Locale.ENGLISH));

		deviceInfoView 			= (TextView) 	findViewById(R.id.textDeviceInfo);
		firmwareListLabel 		= (TextView) 	findViewById(R.id.textFirmwareList);

		deviceVersionTitle 		= (TextView) 	findViewById(R.id.textDeviceVersionTitle);
		deviceVersionValue 		= (TextView) 	findViewById(R.id.textDeviceVersion);

		deviceCodeTitle 		= (TextView) 	findViewById(R.id.textDeviceCodeTitle);
		deviceCodeValue 		= (TextView) 	findViewById(R.id.textDeviceCode);

		lastUpgradeTitle 		= (TextView) 	findViewById(R.id.textDeviceLastUpgradeTitle);
		lastUpgradeValue 		= (TextView) 	findViewById(R.id.textDeviceLastUpgrade);

		firmwareListView		= (ListView) 	findViewById(R.id.listFirmwareFile);

		deviceInfoView.setTypeface(tfTextNormal);
		firmwareListLabel.setTypeface(tfTextNormal);

		deviceVersionTitle.setTypeface(tfTextNormal);
		deviceVersionValue.setTypeface(tfTextNumber);

		deviceCodeTitle.setTypeface(tfTextNormal);
		deviceCodeValue.setTypeface(tfTextNumber);

		lastUpgradeTitle.setTypeface(tfTextNormal);
		lastUpgradeValue.setTypeface(tfTextNumber);

		// Built once per display. onResume only copies its records into the adapter again.
		fileInfoList	= new RecordList(selfApp.storageDirectories.resolveFirmwareDir(), 0L);

		fileListAdapter 		= new RecordListView(selfApp, tfTextNormal);
		firmwareListView		= (ListView) 		findViewById(R.id.listFirmwareFile);
		firmwareListView.setAdapter(fileListAdapter.adapter);
		firmwareListView.setOnItemClickListener(new FirmwareDeviceInfoItemClickListener(this));
	}

    /**
     * Both branches set the typeface because the same view is refilled on every resume. Without
     * that, the normal face set for a special build would remain when a later resume shows a
     * version number.
     */
    protected void refreshDeviceInfo() {
        if (selfApp.deviceController.parser.hardwareVersion.isSpecialBuild()) {
            deviceVersionValue.setTypeface(tfTextNormal);
            deviceVersionValue.setText(getString(R.string.str_bootloader));
        }else{
            deviceVersionValue.setTypeface(tfTextNumber);
            deviceVersionValue.setText(selfRunningStatus.parser.hardwareVersion.text);
        }
        deviceCodeValue.setText(selfRunningStatus.parser.productionCode.text);
        lastUpgradeValue.setText(selfRunningStatus.parser.releaseDate.formatCompact());
    }

	/**
	 * Clearing first keeps repeated resumes from adding the same records twice. This adapter list
	 * is the one openFirmwareFile indexes.
	 */
	public void loadFirmwareFiles() {
		fileListAdapter.records.clear();

		for (int i = 0; i < fileInfoList.records.size(); i++) {
			fileListAdapter.addRecord(fileInfoList.records.get(i));
		}
	}

	/**
	 * The tapped position indexes the adapter's records directly. The record must be stored before
	 * the next display opens, because its doInitDisplayUI reads selfRunningStatus.firmwareFile.
	 */
	public void openFirmwareFile(int i) {
		selfRunningStatus.firmwareFile	= fileListAdapter.records.get(i);
		doShowActiveDisplay(FirmwareBinFileInfoDisplay.class);
	}

    @Override
    protected void onResume() {
        refreshDeviceInfo();
        loadFirmwareFiles();

        // If state is not 6, an OK message is shown. Its listener closes this display on
        // any click or timeout.
        if (selfApp.connection.state != 6) {
        	selfMessageDialogCtrl.showOkMessage(61969, getString(R.string.device_not_ready), "", dialogListener);
        }
        super.onResume();
    }
}
