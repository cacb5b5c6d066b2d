/*
 * Shows the size and header fields of the record in selfRunningStatus.firmwareFile, then runs the
 * upgrade as a chain of protocol requests. The user passes dialog 61456 and then 61457 before
 * startUpgrade queues request 128. After that, FirmwareBinFileInfoHandler calls back into
 * sendNextBlock, showLongReconnectWait or a delayed final step as each reply arrives, so each
 * block is sent from the handler rather than in a loop. upgrader, fileData and sentBlockCount hold
 * the transfer state shared by these calls. finish always resets the protocol handler's retry
 * settings and queue.
 */
package com.brarevio.neptune20lite.firmware;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.packet.Packet;
import app.records.Record;
import app.storage.BinaryRecordFile;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;

import java.util.Locale;

/**
 * Shows the header of the firmware file in selfRunningStatus.firmwareFile and runs the
 * upgrade. Each protocol reply, handled by FirmwareBinFileInfoHandler, starts the next step.
 */
public class FirmwareBinFileInfoDisplay extends SPTBaseDisplay {

	AppClass  		selfApp    			= null;

	TextView	 	fileNameView 		= null;

	TextView	 	fileSizeLabel 		= null;
	TextView	 	fileSizeValue 		= null;
	
	TextView	 	versionLabel 		= null;
	TextView	 	versionValue 		= null;
	
	TextView	 	fileDateLabel 		= null;
	TextView	 	fileDateValue 		= null;
	
	TextView	 	fileDescValue 		= null;
	
	Button			updateButton		= null;
	SPTImgButton	upgradeButton		= null;

	/**
	 * Starts as the selected record itself, for display only. startUpgrade replaces it with a new
	 * Record whose readPayload and bytesRead drive the transfer.
	 */
	Record							upgrader			= null;
	/**
	 * Used only in doInitDisplayUI to measure the file, and closed there straight after.
	 */
	BinaryRecordFile				fileReader			= null;
	
	/**
	 * Starts as a 64-byte zeroed buffer. sendNextBlock reads fileData[0] even when no payload is
	 * read (sentCount 2), so the array must never be empty.
	 */
	byte[]							fileData			= new byte[64];
	/**
	 * Counts payload reads since startUpgrade and is set as each packet's salt. A resend with
	 * sentCount 2 keeps the previous value, so the repeated packet carries the same salt.
	 */
	int								sentBlockCount		= 0;
	
//---------------------------------------------
	WaitDialog.Callback			dialogListener = new FirmwareBinFileInfoDialogListener(this);

	Handler           handler   = new FirmwareBinFileInfoHandler(this);
//---------------------------------------------

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfApp = (AppClass)getApplicationContext();

		setContentView(R.layout.firmware_bin_file_info_display);
		
		doInitDisplayUI();
		handlerDisplay = handler;
	}
	//-------------------------------------------------
	void doInitDisplayUI() {
		doUpdatePagTitle(getString(R.string.firmware_upgrade).toUpperCase(Locale.ENGLISH));

		// Here upgrader is the selected record, so refreshFileInfo can fill the fields before any
		// upgrade has started.
		upgrader	= selfRunningStatus.firmwareFile;
		fileReader	= new BinaryRecordFile();
		fileReader.openForRead(selfRunningStatus.firmwareFile.filePath);

		fileNameView		= (TextView) 	findViewById(R.id.textFileName);
		
		fileSizeLabel		= (TextView) 	findViewById(R.id.textFileSize);
		fileSizeValue		= (TextView) 	findViewById(R.id.textFileSizeValue);

		versionLabel		= (TextView) 	findViewById(R.id.textVersion);
		versionValue		= (TextView) 	findViewById(R.id.textVersionValue);

		fileDateLabel		= (TextView) 	findViewById(R.id.textFileDate);
		fileDateValue		= (TextView) 	findViewById(R.id.textFileDateValue);

		fileDescValue		= (TextView) 	findViewById(R.id.textFileDescValue);

		updateButton		= (Button)		findViewById(R.id.btnUpdate);
		
		upgradeButton = (SPTImgButton) findViewById(R.id.imgBtnDeviceUpgrade);

		upgradeButton.setAllContent(BitmapFactory.decodeResource(getResources(), R.drawable.icon_firmware_upgrade), getString(R.string.firmware_upgrade_start).toUpperCase(Locale.ENGLISH), tfTextNormal, 13.0f, 0);

		fileNameView.setTypeface(tfTextNormal);

		fileSizeLabel.setTypeface(tfTextNormal);
		fileSizeValue.setTypeface(tfTextNumber);

		versionLabel.setTypeface(tfTextNormal);
		versionValue.setTypeface(tfTextNumber);

		fileDateLabel.setTypeface(tfTextNormal);
		fileDateValue.setTypeface(tfTextNumber);

		fileDescValue.setTypeface(tfTextNormal);

		updateButton.setTypeface(tfTextNormal);

		// The size comes from available() on the freshly opened file. For example, 153600 is
		// divided by 1024 and shown as "150.00 KB".
		float size	= fileReader.available();
		fileReader.close();
		size		= size / 1024.00f;
		fileSizeValue.setText(String.format("%.02f KB", size));

		versionValue.setText("");
		fileDateValue.setText("");
		fileDescValue.setText("");
		fileNameView.setText("");

		refreshFileInfo();
	}

	@Override
	public void onClickPageBtnClose(View view) {
		finish();
		super.onClickPageBtnClose(view);
	}

	public void onClickBtnUpgrade(View view) {
		showUpdateDialog();
	}
	//-------------------------------------------------

	@Override
	protected void onResume() {
		// Only when state is 6 is the protocol handler restarted. Otherwise the BLE
		// dialog is shown and its answer goes to dialogListener.
		if (selfApp.connection.state  == 6) {
			selfApp.protocolHandler.reset();
			selfApp.protocolHandler.startCheck();
		}else{
			selfBLEDialogCtrl.showDeviceNotReady(dialogListener);
		}
		super.onResume();
	}

	@Override
	public void finish() {
		// Runs on every exit, including finish() called from the dialog listener, so the protocol
		// handler's queue is always cleared with its timeout restored. The link stays up, so the
		// sending and polling the other screens use go on.
		selfApp.protocolHandler.setRetryConfig(0, 0);
		selfApp.protocolHandler.reset();
		super.finish();
	}

	public void refreshFileInfo() {
		fileDateValue.setText(upgrader.date);
		fileDescValue.setText(upgrader.code);
		versionValue.setText(upgrader.version);	
		fileNameView.setText(upgrader.fileName);
	}

	/**
	 * Reuses the shared dialog from selfMessageDialogCtrl when one exists and builds one only
	 * otherwise, so the id, buttons, texts and flags are all set again on each call. Id 61456
	 * makes the listener answer clicked 0 with showConfirmDialog.
	 */
	public void showUpdateDialog() {
		WaitDialog dialog = selfMessageDialogCtrl.dialog;
		if (dialog  == null) {
			dialog = new WaitDialog(this, 61456, dialogListener);
		}
		dialog.dialogId = 61456;
		dialog.setDialogHeight(280);

		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(getString(R.string.str_ok).toUpperCase(Locale.ENGLISH));
		dialog.buttonLabels.add(getString(R.string.str_cancel).toUpperCase(Locale.ENGLISH));
		

		dialog.message			= getString(R.string.firmware_update_take_few_minutes);
		dialog.title			= getString(R.string.firmware_upgrade_title).toUpperCase(Locale.ENGLISH);

		dialog.showProgress = false; 
		dialog.timerActive	= false;
		dialog.typeface		= tfTextNormal;
		dialog.refresh();
		dialog.show();
	}

	/**
	 * Same reuse pattern as showUpdateDialog, but with id 61457, so clicked 0 reaches retryUpgrade
	 * and through it startUpgrade.
	 */
	public void showConfirmDialog() {
		WaitDialog dialog = selfMessageDialogCtrl.dialog;
		if (dialog  == null) {
			dialog = new WaitDialog(this, 61457, dialogListener);
		}
		dialog.dialogId = 61457;
		dialog.setDialogHeight(0);

		dialog.buttonLabels.clear();
		dialog.buttonLabels.add(getString(R.string.firmware_upgrade_btn).toUpperCase(Locale.ENGLISH));
		dialog.buttonLabels.add(getString(R.string.str_cancel).toUpperCase(Locale.ENGLISH));
		

		dialog.message			= getString(R.string.firmware_update_sure);
		dialog.title			= getString(R.string.firmware_upgrade_title).toUpperCase(Locale.ENGLISH);

		dialog.showProgress = false; 
		dialog.timerActive	= false;
		dialog.typeface		= tfTextNormal;
		dialog.refresh();
		dialog.show();
	}

	/**
	 * Each call builds a new Record from the selected file's name, path and sequence rather than
	 * reusing the previous upgrader, then loads its header. When request 128 completes, the
	 * handler waits 5000 ms before sending the first block.
	 */
	public void startUpgrade() {
		upgrader			= new Record(0L);
		upgrader.fileName	= selfRunningStatus.firmwareFile.fileName;
		upgrader.filePath	= selfRunningStatus.firmwareFile.filePath;
		upgrader.sequence	= selfRunningStatus.firmwareFile.sequence;
		upgrader.loadHeader();
		
		// sendNextBlock and the reconnect methods later write progress into
		// selfMessageDialogCtrl.dialog, so this alert must exist before any of them runs.
		selfMessageDialogCtrl.showTimedAlert(61458, getString(R.string.firmware_update_in_process), dialogListener, 0);
		selfMessageDialogCtrl.dialog.title	= getString(R.string.firmware_upgrade_title).toUpperCase(Locale.ENGLISH);
		selfMessageDialogCtrl.dialog.refresh();
		selfRunningStatus.sentCount 	= 0;
		sentBlockCount						= 0;

		// The handler lowers these settings to 500, 5 just before the first block is sent.
		selfApp.protocolHandler.setRetryConfig(5000, 5);
		selfApp.protocolHandler.enqueue(128);
	}
	
	public void retryUpgrade() {
		startUpgrade();
	}

	/**
	 * Runs when a block starts with -16. When 131 completes, the handler calls
	 * showLongReconnectWait, which queues 132. When 132 completes, message 61941 follows 10000 ms
	 * later, queues request 16 and shows the done message.
	 */
	public void showReconnectWait() {
		selfApp.protocolHandler.setRetryConfig(5000, 5);
		selfMessageDialogCtrl.dialog.setMessageText(getString(R.string.firmware_update_reconnect_device));
		selfMessageDialogCtrl.dialog.setTitleText(getString(R.string.firmware_upgrade_title).toUpperCase(Locale.ENGLISH));
		selfApp.protocolHandler.enqueue(131);
	}

	public void showLongReconnectWait() {
        selfApp.protocolHandler.setRetryConfig(10000, 5);
        selfMessageDialogCtrl.dialog.setMessageText(getString(R.string.firmware_update_reconnect_device));
        selfMessageDialogCtrl.dialog.setTitleText(getString(R.string.firmware_upgrade_title).toUpperCase(Locale.ENGLISH));
        selfApp.protocolHandler.enqueue(132);
    }

	public void sendNextBlock() {
		// With sentCount 2 the previous fileData is sent again, without a new read or a count
		// increase.
		if (selfRunningStatus.sentCount != 2) {
			fileData	= upgrader.readPayload();
			sentBlockCount += 1;
		}
        // the first byte of the block decides whether it is sent or ends the transfer
        switch(fileData[0]) {
        	case -16 :
        		showReconnectWait();
				break;
			// Nothing is queued for -12, so no reply arrives to call sendNextBlock again and the
			// chain stops here.
			case -12 :
				break;
			default :
		        selfRunningStatus.packet 			= new Packet(fileData);
		        selfRunningStatus.packet.salt 		= sentBlockCount;
		        selfApp.protocolHandler.enqueue(129);
		        
	        	// For example, 102000 bytes read of 102400 gives 99.61, which is capped and shown
	        	// as 99.50. The cap keeps the display below 100 % while blocks are still being
	        	// sent.
	        	float progress		= (upgrader.bytesRead * 100.0f) / upgrader.fileSize;
	        	if (progress > 99.5f) {
	        		progress		= 99.5f;
	        	}
	        	selfMessageDialogCtrl.dialog.setMessageText(String.format("( %05.02f %% )\r\n%s\r\n", progress, getString(R.string.firmware_update_in_process)));
			    break;
        }	
	}
}
