/*
 * Shows and edits buzzer settings held in the shared selfRunningStatus: the buzzer switch, battery
 * cell count, cell over- and under-voltage alarm levels, temperature alarm and repeat count. Each
 * value label opens a dialog tagged with one of the flag ids below. The shared callbacks switch on
 * that id, write the chosen value (clamping voltages) into selfRunningStatus, and then
 * doUpdateUIValue redraws every field from that state. On resume and on Save the page enqueues
 * protocol request 18 and shows a sync dialog, and handlerView redraws when a 26112/18 message
 * arrives. doInitUIDisplay must bind the views in onCreate before any redraw runs.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.SelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;
import com.jalmevio.lib.element.SPTSwitchButton;

import java.util.ArrayList;
import java.util.Locale;

public class SettingDeviceDisplay extends SPTBaseDisplay {

	/**
	 * Ids passed to the dialogs and returned as which in the callbacks. They must stay distinct,
	 * because the callbacks choose which field to update by this value alone.
	 */
	static final int dialogFlagBATCellNumber = 0xF003;
	static final int dialogFlagCellOVBuzz = 0xF009;
	static final int dialogFlagCellUVBuzz = 0xF00A;
	static final int dialogFlagTemperatureBuzz = 0xF00D;
	static final int dialogFlagBuzzSoundRepeat = 0xF00E;
	
	SPTSwitchButton switchBtnBuzzerFlag = null;
	TextView textBATCellNumberTitle = null;
	TextView textBATCellNumberValue = null;
	TextView textBuzzerTitle = null;
	TextView textCellOVBuzzTitle = null;
	TextView btnCellOVBuzzValue = null;
	TextView textCellOVBuzzUnit = null;
	TextView textCellUVBuzzTitle = null;
	TextView btnCellUVBuzzValue = null;
	TextView textCellUVBuzzUnit = null;
	TextView textTemperatureBuzzTitle = null;
	TextView btnTemperatureBuzzValue = null;
	TextView textTemperatureBuzzUnit = null;
	TextView textBuzzSoundRepeatTitle = null;
	TextView btnBuzzSoundRepeatValue = null;
	SPTImgButton imgBtnSave = null;
	
	/**
	 * Choices "12" to "20", filled in doInitUIDisplay. An entry's index equals the cell count
	 * minus 12, which the select dialog relies on. Running doInitUIDisplay a second time would
	 * append the same entries again.
	 */
	ArrayList<String> arrayCellNumberList = new ArrayList<String>();
	
	/**
	 * Last parsed dialog value, taken before clamping. Only the clamped string reaches
	 * selfRunningStatus.
	 */
	public float floatTempCellHighValue;
	public float floatTempCellLowValue;
	
	/**
	 * Replaces commas with dots so Float.valueOf can parse text written with a comma decimal
	 * separator, e.g. "4,20" becomes "4.20". replace(char, char) changes every comma in the
	 * string, not only the first.
	 */
	public String doCheckDecimal(String val) {
		
		int idx = val.indexOf(",");
		if (idx >= 0) {
			val = val.replace(val.charAt(idx), '.');
		}
		
		return val;
	}
	
	private void doInitUIDisplay () {
		
		this.doUpdatePagTitle(getString(R.string.option_device_setup).toUpperCase(Locale.ENGLISH));
		
		switchBtnBuzzerFlag = (SPTSwitchButton) findViewById(R.id.switchBtnBuzzer);
		textBuzzerTitle = (TextView) findViewById(R.id.textBuzzer);
		textCellOVBuzzTitle = (TextView) findViewById(R.id.textCellOVBuzzTitle);
		btnCellOVBuzzValue = (TextView) findViewById(R.id.btnCellOVBuzzValue);
		textCellOVBuzzUnit = (TextView) findViewById(R.id.textCellOVBuzzUnit);
		textCellUVBuzzTitle = (TextView) findViewById(R.id.textCellUVBuzzTitle);
		btnCellUVBuzzValue = (TextView) findViewById(R.id.btnCellUVBuzzValue);
		textCellUVBuzzUnit = (TextView) findViewById(R.id.textCellUVBuzzUnit);
		textTemperatureBuzzTitle = (TextView) findViewById(R.id.textTemperatureBuzzTitle);
		btnTemperatureBuzzValue = (TextView) findViewById(R.id.textTemperatureBuzzValue);
		textTemperatureBuzzUnit = (TextView) findViewById(R.id.textTemperatureBuzzUnit);
		textBuzzSoundRepeatTitle = (TextView) findViewById(R.id.textBuzzSoundRepeatTitle);
		btnBuzzSoundRepeatValue = (TextView) findViewById(R.id.btnBuzzSoundRepeatValue);
		imgBtnSave = (SPTImgButton) findViewById(R.id.imgBtnSave);
		
		textBuzzerTitle.setTypeface(tfTextNormal);
		textCellOVBuzzTitle.setTypeface(tfTextNormal);
		textCellUVBuzzTitle.setTypeface(tfTextNormal);
		textBuzzSoundRepeatTitle.setTypeface(tfTextNormal);
		
		btnCellOVBuzzValue.setTypeface(tfTextNumber);
		textCellOVBuzzUnit.setTypeface(tfTextNormal);
		btnCellUVBuzzValue.setTypeface(tfTextNumber);
		textCellUVBuzzUnit.setTypeface(tfTextNormal);
		textTemperatureBuzzTitle.setTypeface(tfTextNormal);
		btnTemperatureBuzzValue.setTypeface(tfTextNumber);
		textTemperatureBuzzUnit.setTypeface(tfTextNormal);
		btnBuzzSoundRepeatValue.setTypeface(tfTextNumber);
		
		// Starts the switch at the stored buzzerOn state; the listener copies later toggles back
		// into that state.
		switchBtnBuzzerFlag.update(selfRunningStatus.buzzerOn, 
				"On".toUpperCase(Locale.CHINESE), 
				"Off".toUpperCase(Locale.ENGLISH),
				tfTextNormal);
		switchBtnBuzzerFlag.listener = selfSwitchBuzzerEvent;
		imgBtnSave.setTypography(tfTextNormal, 12f);
		
		arrayCellNumberList.add("12");
		arrayCellNumberList.add("13");
		arrayCellNumberList.add("14");
		arrayCellNumberList.add("15");
		arrayCellNumberList.add("16");
		arrayCellNumberList.add("17");
		arrayCellNumberList.add("18");
		arrayCellNumberList.add("19");
		arrayCellNumberList.add("20");
		
		textBATCellNumberTitle = (TextView) findViewById(R.id.textBATCellNumber);
		textBATCellNumberValue = (TextView) findViewById(R.id.textBATCellNumberValue);
		
		textBATCellNumberTitle.setTypeface(tfTextNormal);
		textBATCellNumberValue.setTypeface(tfTextNumber);
		
		// The units object must know Celsius or Fahrenheit before doUpdateUIValue and the
		// temperature callback convert values through it.
		selfRunningStatus.units.setMetricTemperature(selfApp.appConfig.useCelsius);
		
		if (selfApp.appConfig.useCelsius) {
			textTemperatureBuzzUnit.setText(R.string.unit_temperature_c);
		}
		else {
			textTemperatureBuzzUnit.setText(R.string.unit_temperature_f);
		}
		
	}
	
	public void doShowDialogTemperatureBuzzSelect () {
		
		NumberSelectDialog dlg = 
				new NumberSelectDialog(SettingDeviceDisplay.this, null);
		
		
		// The dialog flag comes back as which in the shared callback
		// and picks the field to update.
		dlg.config.dialogId = dialogFlagTemperatureBuzz;
		dlg.config.callback = selfDialogFormatNumberSelectEvent;
		dlg.config.titleFont = selfApp.appConfig.dosisFont;
		dlg.config.columnFont = tfTextNumber;
		dlg.config.title = selfApp.getString(R.string.temperature_buzz);
		
		// Bounds use three digits to match the zero-padded pattern: 0 to 99 in Celsius, 0 to 299
		// in Fahrenheit.
		if (selfApp.appConfig.useCelsius) {
			dlg.config.upperBound = "099";
		}
		else {
			dlg.config.upperBound = "299";
		}
		
		dlg.config.lowerBound = "000";
		// Pads the shown value to the bound width, e.g. a label of "45" gives "045".
		dlg.config.pattern = String.format("%03d", Integer.valueOf(btnTemperatureBuzzValue.getText().toString()));
		
		dlg.buildColumns();		
		dlg.show();
	}
	
	public void doShowDialogCellOVBuzzSelect () {
		
		NumberSelectDialog dlg = 
				new NumberSelectDialog(SettingDeviceDisplay.this, null);
		
		dlg.config.dialogId = dialogFlagCellOVBuzz;
		dlg.config.callback = selfDialogFormatNumberSelectEvent;
		dlg.config.titleFont = selfApp.appConfig.dosisFont;
		dlg.config.columnFont = tfTextNumber;
		dlg.config.title = selfApp.getString(R.string.cell_ov_buzz);
		dlg.config.upperBound = "9.99";
		dlg.config.lowerBound = "0.00";
		
		// The label text comes from "%.02f" in doUpdateUIValue, e.g. "4.20", which matches the
		// "9.99" shape. Under a comma-decimal default locale it reads "4,20", which is why the
		// callback runs doCheckDecimal.
		dlg.config.pattern = btnCellOVBuzzValue.getText().toString();
		dlg.buildColumns();		
		dlg.show();
	}
	
	public void doShowDialogBuzzSoundRepeatSelect () {
		
		NumberSelectDialog dlg = 
				new NumberSelectDialog(SettingDeviceDisplay.this, null);
		
		
		dlg.config.dialogId = dialogFlagBuzzSoundRepeat;
		dlg.config.callback = selfDialogFormatNumberSelectEvent;
		dlg.config.titleFont = selfApp.appConfig.dosisFont;
		dlg.config.columnFont = tfTextNumber;
		dlg.config.title = selfApp.getString(R.string.buzz_repeat_time);
		dlg.config.upperBound = "99";
		dlg.config.lowerBound = "00";
		
		// Pads to two digits to match "99", e.g. "5" gives "05".
		dlg.config.pattern = String.format("%02d", Integer.valueOf(btnBuzzSoundRepeatValue.getText().toString()));
		dlg.buildColumns();		
		dlg.show();
	}
	
	public void doShowDialogCellUVBuzzSelect () {
		
		NumberSelectDialog dlg = 
				new NumberSelectDialog(SettingDeviceDisplay.this, null);
		
		
		dlg.config.dialogId = dialogFlagCellUVBuzz;
		dlg.config.callback = selfDialogFormatNumberSelectEvent;
		dlg.config.titleFont = selfApp.appConfig.dosisFont;
		dlg.config.columnFont = tfTextNumber;
		dlg.config.title = selfApp.getString(R.string.cell_uv_buzz);
		dlg.config.upperBound = "9.99";
		dlg.config.lowerBound = "0.00";
		
		dlg.config.pattern = btnCellUVBuzzValue.getText().toString();
		dlg.buildColumns();		
		dlg.show();
	}
	
	public void doShowDialogBatCellNumberSelect () {
		
		// Example: a shown count of 16 gives index 4, which is "16" in arrayCellNumberList.
		int value = Integer.valueOf(
				textBATCellNumberValue.getText().toString());
		// The index handed to the dialog as its initial selection is taken from the shown cell
		// count: the list starts at 12.
		value = value - 12;
		
		SelectDialog dlg = new SelectDialog(SettingDeviceDisplay.this, 
				dialogFlagBATCellNumber, 
				selfDialogSelectEvent,
				arrayCellNumberList, 
				getString(R.string.battery_cell_number).toUpperCase(Locale.ENGLISH), 
				value, 
				tfTextNormal, 
				tfTextNumber,
				13f);
		
		dlg.show();
	}
	
	public void onClickTemperatureBuzzValue(View view) {
		this.doShowDialogTemperatureBuzzSelect();
	}
	
	public void onClickCellOVBuzzValue(View view) {
		this.doShowDialogCellOVBuzzSelect();
	}
	
	public void onClickCellUVBuzzValue(View view) {
		this.doShowDialogCellUVBuzzSelect();
	}
	
	public void onClickBtnBATCellNumber(View view) {
		this.doShowDialogBatCellNumberSelect();
	}
	
	public void onClickBuzzSoundRepeatValue (View view) {
		this.doShowDialogBuzzSoundRepeatSelect();
	}
	
	/**
	 * Writes the toggled state into selfRunningStatus and then redraws. The redraw calls
	 * setChecked with that same value and also dismisses any open sync dialog.
	 */
	SPTSwitchButton.OnSwitchChangedListener selfSwitchBuzzerEvent = 
			new SPTSwitchButton.OnSwitchChangedListener() {
		
		@Override
		public void onSwitchChanged(SPTSwitchButton switchBtn) {
			
			selfRunningStatus.buzzerOn = switchBtn.checked;
			doUpdateUIValue();
		}
	};
	
	SelectDialog.OnItemClickListener selfDialogSelectEvent = 
			new SelectDialog.OnItemClickListener() {
		
		@Override
		public void onClick(int which, int position, SelectDialog dialog) {
			
			switch (which) {
			case dialogFlagBATCellNumber:
				// position indexes arrayCellNumberList directly, e.g. position 3 gives "15" and
				// cellCount 15. The label is then rewritten from cellCount, so it always matches
				// the stored value.
				textBATCellNumberValue.setText(arrayCellNumberList.get(position));
				selfRunningStatus.cellCount = Integer.valueOf(
						arrayCellNumberList.get(position));
				
				textBATCellNumberValue.setText(String.format(
						"%d", selfRunningStatus.cellCount));
				break;
			default:
				break;
			}
			
		}
		
		public void onClickOP(int which, SelectDialog dialog) {
			
		}
		
	};
	
	/**
	 * Serves as the result callback for all four number dialogs. str is the picked value as text.
	 */
	NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = 
			new NumberSelectDialog.CancelCallback() {
		
		@Override
		public void onCancel(int which, String str, NumberSelectDialog dialog) {
			
			switch (which) {
			case dialogFlagTemperatureBuzz:
				// Converts from the display unit back to the stored unit, and the int cast drops
				// any fraction.
				selfRunningStatus.temperatureBuzz = 
						(int)selfRunningStatus.units.fromDisplayTemperature(Float.valueOf(str));
				
				break;
			case dialogFlagCellOVBuzz:
				str = doCheckDecimal(str);
				floatTempCellHighValue = Float.valueOf(str);
				// Keeps the over-voltage level within 3.72 to 4.3, e.g. "4,50" becomes "4.50",
				// which is over 4.3, so 4.3 is stored. A value of 0.00 becomes 3.72.
				if (floatTempCellHighValue > 4.3) {
					str = "4.3";
				}
				if (floatTempCellHighValue < 3.72) {
					str = "3.72";
				}
				selfRunningStatus.cellOverVoltageBuzz = Float.valueOf(str);
				
				break;
			case dialogFlagCellUVBuzz:
				str = doCheckDecimal(str);
				
				floatTempCellLowValue = Float.valueOf(str);
				// Keeps the under-voltage level within 2.5 to 3.71, so it always stays below the
				// 3.72 over-voltage floor.
				if (floatTempCellLowValue < 2.5) {
					str = "2.5";
				}
				if (floatTempCellLowValue > 3.71) {
					str = "3.71";
				}
				
				selfRunningStatus.cellUnderVoltageBuzz = Float.valueOf(str);
				break;
				
			case dialogFlagBuzzSoundRepeat:
				selfRunningStatus.buzzSoundRepeat = Integer.valueOf(str);
				break;
				
			default:
				break;
			}
			// Runs for every id, including unknown ones, so the labels always reflect
			// selfRunningStatus after a dialog closes.
			doUpdateUIValue();
			
		}
		
	};
	
	/**
	 * Shared by the sync, done, error and not-ready dialogs. Every click cancels the dialog first.
	 */
	WaitDialog.Callback selfDialogMessageEvent = new WaitDialog.Callback () {

		@Override
		public void onClick(int buttonIndex, int dialogId, WaitDialog dialog) {
			
			dialog.cancel();
			
			// Only these two dialog ids close the page; any other click just dismisses the
			// dialog.
			if (dialogId == 24576 || dialogId == 24579) {
				SettingDeviceDisplay.this.finish();
			}
			
		}

		@Override
		public void onTimeOut(int dialogId, WaitDialog dialog) {
			
			// Passes this same callback, so the error dialog's buttons follow the same rule about
			// when the page closes.
			selfBLEDialogCtrl.showSyncError(selfDialogMessageEvent);

		}
	};
	
	public void onClickBtnSave(View view) {
		
		// Setting 1 marks a sync started from Save, so handlerView shows the sync-done dialog. A
		// sync started in onResume leaves the state at 0 and ends silently.
		selfRunningStatus.connectionState = 1;
		selfApp.protocolHandler.enqueue(18);
		selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView (R.layout.setting_device_display);
		this.doInitUIDisplay();
		
		// Set only after the layout and fields are bound, so handled messages never reach unbound
		// views.
		this.handlerDisplay = this.handlerView;
	}

	public Handler handlerView = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 21761:
				switch (msg.arg1) {
				case 20:
					// For message 21761 with arg1 20, the not-ready dialog appears whenever the
					// connection state is not 6.
					if (selfApp.connection.state != 6)
						selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
					break;
				}
				break;
				
			case 26112:
				
				switch (msg.arg1) {
				case 18:
						// connectionState is read before doUpdateUIValue resets it to 0.
						// showSyncDone comes after the dismiss inside that call, so the done
						// dialog stays open.
						if (selfRunningStatus.connectionState != 0) {
							doUpdateUIValue();
							selfBLEDialogCtrl.showSyncDone(selfDialogMessageEvent);
						}
						else {
							doUpdateUIValue();
						}
						
					break;
				}
				break;
				
			}
		
			
		}

	};
	
	/**
	 * Every field is re-read and re-formatted from selfRunningStatus. Each call also resets
	 * connectionState to 0 and dismisses the current BLE dialog, so any redraw closes an open sync
	 * dialog.
	 */
	public void doUpdateUIValue () {
		
		this.switchBtnBuzzerFlag.setChecked(selfRunningStatus.buzzerOn);
		this.textBATCellNumberValue.setText(String.format(
				"%d", selfRunningStatus.cellCount));
		this.btnCellOVBuzzValue.setText(String.format("%.02f", selfRunningStatus.cellOverVoltageBuzz));
		this.btnCellUVBuzzValue.setText(String.format("%.02f", selfRunningStatus.cellUnderVoltageBuzz));
		// Converts the stored temperature to the display unit and truncates it, e.g. 113.0 shows
		// as "113".
		this.btnTemperatureBuzzValue.setText(String.format("%d", 
				((int)selfRunningStatus.units.toDisplayTemperature(selfRunningStatus.temperatureBuzz))));
		
		this.btnBuzzSoundRepeatValue.setText(String.format("%d", 
				selfRunningStatus.buzzSoundRepeat));
		
		selfRunningStatus.connectionState = 0;
		selfBLEDialogCtrl.dismiss();
	}
	
	@Override
	protected void onResume () {
		// Shows the values already held, then requests fresh data if the connection state is 6;
		// otherwise it shows the not-ready dialog.
		this.doUpdateUIValue();
		
		if (selfApp.connection.state == 6) {
			selfApp.protocolHandler.enqueue(18);
			selfBLEDialogCtrl.showSyncData(selfDialogMessageEvent);
		}
		else {
			selfBLEDialogCtrl.showDeviceNotReady(selfDialogMessageEvent);
		}
		
		super.onResume();
		
	}
	
	@Override
	public void finish () {
		
		super.finish();
	}
	
	@Override
	public void onClickPageBtnClose(View view) {

		this.finish();
		super.onClickPageBtnClose(view);
	}

	@Override
	public void onClickPageBtnOption(View view) {
		
		super.onClickPageBtnOption(view);
	};
}
