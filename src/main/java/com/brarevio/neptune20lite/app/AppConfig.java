/*
 * Keeps the user settings and gauge thresholds, read from a private SharedPreferences file when
 * constructed and written back by save. The constructor first loads two asset fonts, reads the
 * screen density and takes btName from a string resource, then load replaces each field with its
 * stored value. save writes every field under the same keys load reads, so a key renamed in one
 * method must be renamed in the other; the key text, spelling included, is the stored name. The
 * parsed grid layout in dataField is built from the raw dataFieldConfig string and given both
 * fonts.
 */
package com.brarevio.neptune20lite.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.datafield.GridConfig;

public class AppConfig {
	AppClass app = null;
	/**
	 * Name of the preferences file that load and save both open; a different name would start from
	 * defaults.
	 */
	public String prefsName = "spt_nep-20-lite_config";
	
	/**
	 * These initial values equal the fallbacks load uses, so a fresh install sees the same
	 * settings whether or not load has run.
	 */
	public boolean									autoConnectBT = false;
	public int										autoReconnectCount = 10;
	public boolean									useMetricSpeed = true;
	public boolean									useCelsius = true;
	
	public Typeface									rulerFont = null;
	public Typeface									dosisFont = null;
	public float 									screenDensity = 1.0f;
	public int										uiStyleType = 0;
	public String									btAddress = "";
	public String 									btName = "Neptune 20 Lite";
	
	/**
	 * Defaults run max ≥ high ≥ low ≥ min (84, 84, 74, 60); stored values are read back without
	 * any check of that order.
	 */
	public float									topBarMax = 84.0f;
	public float									topBarHigh = 84.0f;
	public float									topBarLow = 74.0f;
	public float									topBarMin = 60.0f;
	
	/**
	 * The same four bounds for the cell values, declared from the bottom up: 0, 3.6, 4.2, 4.5.
	 */
	public float									cellMin = 0.0f;
	public float									cellLow = 3.6f;
	public float									cellHigh = 4.2f;
	public float									cellMax = 4.5f;
	
	/**
	 * The midCry ranges have Max, High and Min only, with no Low, and current and watts keep
	 * separate F and R sets.
	 */
	public int										midCryViewType = 0;
	public float									midCrySpeedMax = 35.0f;
	public float									midCrySpeedHigh = 20.0f;
	public float									midCrySpeedMin = 0.0f;
	public float									midCryCurrentFMax = 15.0f;
	public float									midCryCurrentFHigh = 10.0f;
	public float									midCryCurrentFMin = 00.0f;
	public float									midCryCurrentRMax = 5.0f;
	public float									midCryCurrentRHigh = 2.0f;
	public float									midCryCurrentRMin = 0.0f;
	public float									midCryWattFMax = 500.0f;
	public float									midCryWattFHigh = 450.0f;
	public float									midCryWattFMin = 00.0f;
	public float									midCryWattRMax = 500.0f;
	public float									midCryWattRHigh = 450.0f;
	public float									midCryWattRMin = 0.0f;
	
	public float									midCryVoltageMax = 90.0f;
	public float									midCryVoltageHigh = 50.0f;
	public float									midCryVoltageMin = 0.00f;
	public float									midCryTempMax = 90.0f;
	public float									midCryTempHigh = 50.0f;
	public float									midCryTempMin = 0.00f;
	
	/**
	 * Raw grid layout text as stored. save writes this string, not dataField, so edits to
	 * dataField persist only after this string is updated to match.
	 */
	public String									dataFieldConfig = "";
	public GridConfig												dataField = null;
	public int										titleFontSize = 20;
	public int										valueFontSize = 38;
	public String									logChartItems = "1111111111111111111111111111111111111111";
	
	public boolean									chgBeeper = false;
	public int										chartTimeSelect = 1;
	
	/**
	 * Built from initServices rather than the Application constructor because it needs assets,
	 * resources and preferences from an attached context.
	 */
	public AppConfig(AppClass app) {
		this.app = app;
		
		dosisFont = Typeface.createFromAsset(app.getAssets(), "fonts/Dosis-SemiBold.ttf");
		rulerFont = Typeface.createFromAsset(app.getAssets(),"fonts/Ruler-Bold.ttf");
		
		screenDensity = this.app.getResources().getDisplayMetrics().density;
		
		// Resolved before load so that, when no name is stored, btName ends up as this resource
		// string rather than the field's literal initial value.
		btName = this.app.getString(R.string.str_unknow);
		
		load();
	}
	
	/**
	 * Each read falls back to the field's current value, except the first four, which use
	 * literals. So with no stored "floatHomeCellLow", cellLow keeps 3.6, or whatever it was set to
	 * before a repeat load.
	 */
	public void load() {
		// save() must use the same file and mode.
		SharedPreferences prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		autoConnectBT = prefs.getBoolean("boolAutoConnectBT", false);
		autoReconnectCount = prefs.getInt("intAutoRecoonectBTTimeCount", 10);
		useMetricSpeed = prefs.getBoolean("boolUnitSpeed",true);
		useCelsius = prefs.getBoolean("boolUnitTemperature",true);
		uiStyleType = prefs.getInt("intUIStyleType",uiStyleType);
		
		btAddress = prefs.getString("strBTAddress", btAddress);
		btName = prefs.getString("strBTName", btName);
		
		topBarMax = prefs.getFloat("floatHomeTopBarMax", topBarMax);
		topBarHigh = prefs.getFloat("floatHomeTopBarHig", topBarHigh);
		topBarLow = prefs.getFloat("floatHomeTopBarLow", topBarLow);
		topBarMin = prefs.getFloat("floatHomeTopBarMin", topBarMin);
		
		cellMin = prefs.getFloat("floatHomeCellMin", cellMin);
		cellLow = prefs.getFloat("floatHomeCellLow", cellLow);
		cellHigh = prefs.getFloat("floatHomeCellHig", cellHigh);
		cellMax = prefs.getFloat("floatHomeCellMax", cellMax);
		
		midCryViewType = prefs.getInt("intHomeMidCryViewType",midCryViewType);
		
		midCryVoltageMax = prefs.getFloat("floatHomeMidCryVoltageMax", midCryVoltageMax);
		midCryVoltageHigh = prefs.getFloat("floatHomeMidCryVoltageHig", midCryVoltageHigh);
		midCryVoltageMin = prefs.getFloat("floatHomeMidCryVoltageMin", midCryVoltageMin);
		
		midCryTempMax = prefs.getFloat("floatHomeMidCryTemperatureMax", midCryTempMax);
		midCryTempHigh = prefs.getFloat("floatHomeMidCryTemperatureHig", midCryTempHigh);
		midCryTempMin = prefs.getFloat("floatHomeMidCryTemperatureMin", midCryTempMin);
		
		midCrySpeedMax = prefs.getFloat("floatHomeMidCrySpeedMax", midCrySpeedMax);
		midCrySpeedHigh = prefs.getFloat("floatHomeMidCrySpeedHig", midCrySpeedHigh);
		midCrySpeedMin = prefs.getFloat("floatHomeMidCrySpeedMin", midCrySpeedMin);
		
		midCryCurrentFMax = prefs.getFloat("floatHomeMidCryCurrentFMax", midCryCurrentFMax);
		midCryCurrentFHigh = prefs.getFloat("floatHomeMidCryCurrentFHig", midCryCurrentFHigh);
		midCryCurrentFMin = prefs.getFloat("floatHomeMidCryCurrentFMin", midCryCurrentFMin);
		midCryCurrentRMax = prefs.getFloat("floatHomeMidCryCurrentRMax", midCryCurrentRMax);
		midCryCurrentRHigh = prefs.getFloat("floatHomeMidCryCurrentRHig", midCryCurrentRHigh);
		midCryCurrentRMin = prefs.getFloat("floatHomeMidCryCurrentRMin", midCryCurrentRMin);
		
		midCryWattFMax = prefs.getFloat("floatHomeMidCryWattFMax", midCryWattFMax);
		midCryWattFHigh = prefs.getFloat("floatHomeMidCryWattFHig", midCryWattFHigh);
		midCryWattFMin = prefs.getFloat("floatHomeMidCryWattFMin", midCryWattFMin);
		midCryWattRMax = prefs.getFloat("floatHomeMidCryWattRMax", midCryWattRMax);
		midCryWattRHigh = prefs.getFloat("floatHomeMidCryWattRHig", midCryWattRHigh);
		midCryWattRMin = prefs.getFloat("floatHomeMidCryWattRMin", midCryWattRMin);
		
		// A GridConfig parsed from an empty string supplies, through serialize, the default layout
		// text used when no layout is stored; the chosen text is then parsed into the same object.
		dataField = new GridConfig(app,"");
		dataFieldConfig = prefs.getString("strDataFieldConfig", dataField.serialize());
		dataField.parse(dataFieldConfig);
		// Fonts are set on the grid after parsing, from the typefaces the constructor loaded
		// before calling load.
		dataField.valueTypeface = rulerFont;
		dataField.labelTypeface = dosisFont;
		
		titleFontSize = prefs.getInt("intCellInfoViewFontSizeOfTitle", titleFontSize);
		valueFontSize = prefs.getInt("intCellInfoViewFontSizeOfValue", valueFontSize);
		logChartItems = prefs.getString("strLogChartItemVisableOP", logChartItems);
		chgBeeper = prefs.getBoolean("boolCHGBeeper",chgBeeper);
		chartTimeSelect = prefs.getInt("intChartTimeSelect", chartTimeSelect);
		
		
	}
	
	/**
	 * Writes all fields every time, not only changed ones.
	 */
	public void save() {
		SharedPreferences prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("boolAutoConnectBT", autoConnectBT);
		editor.putInt("intAutoRecoonectBTTimeCount", autoReconnectCount);
		editor.putBoolean("boolUnitSpeed", useMetricSpeed);
		editor.putBoolean("boolUnitTemperature", useCelsius);
		
		editor.putInt("intUIStyleType",uiStyleType);
		
		editor.putString("strBTAddress", btAddress);
		editor.putString("strBTName", btName);
	
		editor.putFloat("floatHomeTopBarMax", topBarMax);
		editor.putFloat("floatHomeTopBarHig", topBarHigh);
		editor.putFloat("floatHomeTopBarLow", topBarLow);
		editor.putFloat("floatHomeTopBarMin", topBarMin);

		editor.putFloat("floatHomeCellMin", cellMin);
		editor.putFloat("floatHomeCellLow", cellLow);
		editor.putFloat("floatHomeCellHig", cellHigh);
		editor.putFloat("floatHomeCellMax", cellMax);
	
		editor.putInt("intHomeMidCryViewType", midCryViewType);
		
		editor.putFloat("floatHomeMidCryVoltageMax", midCryVoltageMax);
		editor.putFloat("floatHomeMidCryVoltageHig", midCryVoltageHigh);
		editor.putFloat("floatHomeMidCryVoltageMin", midCryVoltageMin);
		
		editor.putFloat("floatHomeMidCryTemperatureMax", midCryTempMax);
		editor.putFloat("floatHomeMidCryTemperatureHig", midCryTempHigh);
		editor.putFloat("floatHomeMidCryTemperatureMin", midCryTempMin);
		
		editor.putFloat("floatHomeMidCrySpeedMax", midCrySpeedMax);
		editor.putFloat("floatHomeMidCrySpeedHig", midCrySpeedHigh);
		editor.putFloat("floatHomeMidCrySpeedMin", midCrySpeedMin);
	
		editor.putFloat("floatHomeMidCryCurrentFMax", midCryCurrentFMax);
		editor.putFloat("floatHomeMidCryCurrentFHig", midCryCurrentFHigh);
		editor.putFloat("floatHomeMidCryCurrentFMin", midCryCurrentFMin);
		editor.putFloat("floatHomeMidCryCurrentRMax", midCryCurrentRMax);
		editor.putFloat("floatHomeMidCryCurrentRHig", midCryCurrentRHigh);
		editor.putFloat("floatHomeMidCryCurrentRMin", midCryCurrentRMin);
		editor.putFloat("floatHomeMidCryWattFMax", midCryWattFMax);
		editor.putFloat("floatHomeMidCryWattFHig", midCryWattFHigh);
		editor.putFloat("floatHomeMidCryWattFMin", midCryWattFMin);
		editor.putFloat("floatHomeMidCryWattRMax", midCryWattRMax);
		editor.putFloat("floatHomeMidCryWattRHig", midCryWattRHigh);
		editor.putFloat("floatHomeMidCryWattRMin", midCryWattRMin);
		editor.putString("strDataFieldConfig", dataFieldConfig);
		
		editor.putInt("intCellInfoViewFontSizeOfTitle", titleFontSize);
		editor.putInt("intCellInfoViewFontSizeOfValue", valueFontSize);
		
		editor.putString("strLogChartItemVisableOP", logChartItems);
		editor.putBoolean("boolCHGBeeper", chgBeeper);
		editor.putInt("intChartTimeSelect", chartTimeSelect);
		// commit writes to disk synchronously on the calling thread before returning, so save
		// blocks its caller for the write.
		editor.commit();
	}
}
