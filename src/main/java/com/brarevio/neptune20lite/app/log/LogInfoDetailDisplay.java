/*
 * Builds a detail screen for the log record found in selfRunningStatus.logData. onCreate inflates
 * the layout and sets up the buttons, the hidden chart layer with its animations and the
 * typefaces. It then installs handler as handlerDisplay, loads the record and appends one row per
 * field to layerInfoDetail through addInfoRow, which sizes every view from the screen density. The
 * chart button opens LogChartDisplay. The export button shows a timed alert, attaches
 * exportCallback to the record and calls its finish. A close press hides the chart layer if it is
 * showing and otherwise ends the screen.
 */
package com.brarevio.neptune20lite.app.log;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ByteUtil;
import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.WaitDialog;
import com.jalmevio.lib.element.SPTImgButton;
import com.jalmevio.lib.element.SPTSnapChartView;

import java.util.Locale;

/**
 * Shows a detail table for selfRunningStatus.logData, with access to a chart and to CSV export.
 */
public class LogInfoDetailDisplay extends SPTBaseDisplay {

	/**
	 * Set to this in onCreate; null until then.
	 */
	LogInfoDetailDisplay self = null;

	SPTImgButton imgBtnChart = null; 
	SPTImgButton imgBtnExport = null; 
	LinearLayout layerInfoDetail = null; 
	LinearLayout layerSnapChart = null;	 
	SPTSnapChartView selfSnapChartView = null; 
	TextView textTripMaxValue = null;
	TextView textTripMaxUnit = null;
	TextView textTripMaxTitle = null; 
	TextView textTripAvgValue = null;
	TextView textTripAvgUnit = null;
	TextView textTripAvgTitle = null;

	/**
	 * The record on display; onCreate takes it from selfRunningStatus.logData and loads it before
	 * any row is built.
	 */
	LogData logRecord = null;
	/**
	 * Screen density from the app config, read in doInitUIDisplay; every size in addInfoRow is a
	 * base number times this, so it must be set before any row is added.
	 */
	float displayScale = 1.0f;
	int unusedIndex = 0;

	/**
	 * Built by initAnimations; showChartLayer and hideChartLayer each start one of them on
	 * layerSnapChart.
	 */
	TranslateAnimation showChartAnimation = null;  
	TranslateAnimation hideChartAnimation = null; 
 
	//--------------------------------------------------------------------------------------
	// 事件响应

	View.OnClickListener rowClickListener = new LogDetailClickListener(this);

	/**
	 * 导出数据Csv回调
	 */
	LogData.Listener exportCallback = new LogExportCallback(this);
	/**
	 * Passed to the timed alert that onClickBtnExport shows.
	 */
	WaitDialog.Callback exportDialogCallback = new LogDetailDialogListener(this);


	/**
	 * 初始化显示的界面
	 */
	private void doInitUIDisplay() {

		// 设置窗口的标题
		doUpdatePagTitle(getString(R.string.record_detail).toUpperCase(Locale.ENGLISH));

		// 获取当前显示的缩放值
		displayScale = this.selfApp.appConfig.screenDensity;

		// 实例化页面上的子组件
		imgBtnChart = (SPTImgButton) findViewById(R.id.imgBtnChart);
		imgBtnExport = (SPTImgButton) findViewById(R.id.imgBtnExport);

		layerInfoDetail = (LinearLayout) findViewById(R.id.layerInfoDetail);
		//----------------------------------------------------
		// 设置按键显示属性
		imgBtnChart.setAllContent(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_chart_view),
				getString(R.string.chart).toUpperCase(Locale.ENGLISH),
				tfTextNormal, 12, 0);  
		imgBtnExport.setAllContent(
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.icon_export_csv),
				getString(R.string.export_csv).toUpperCase(Locale.ENGLISH),
				tfTextNormal, 12, 0); 
		 
		//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// Initialize the components in the chart view layer. Here we must
		// initialise their
		// property and then set the layer to be hidden after we have done this
		layerSnapChart = (LinearLayout) findViewById(R.id.layerSnapChart);
		// onClickPageBtnClose checks this visibility: GONE means a close press ends the screen
		// instead of hiding the chart.
		layerSnapChart.setVisibility(View.GONE);

		// Initialize the animations so that they can be used to show and hide
		// the layer later
		initAnimations();

		// 实例化统计视图中的子组件(对于快照Chart)
		// Retrieve the snap chart as the main display component
		selfSnapChartView = (SPTSnapChartView) this
				.findViewById(R.id.selfSnapChartView); 
		textTripMaxValue = (TextView) this.findViewById(R.id.textTripMaxValue);
		textTripMaxUnit = (TextView) this.findViewById(R.id.textTripMaxUnit);
		textTripMaxTitle = (TextView) this.findViewById(R.id.textTripMaxTitle);
		textTripAvgValue = (TextView) this.findViewById(R.id.textTripAvgValue);
		textTripAvgUnit = (TextView) this.findViewById(R.id.textTripAvgUnit);
		textTripAvgTitle = (TextView) this.findViewById(R.id.textTripAvgTitle); 

		// Value fields use the number typeface; unit and title fields use the normal one.
		textTripMaxValue.setTypeface(tfTextNumber);
		textTripMaxUnit.setTypeface(tfTextNormal);
		textTripMaxTitle.setTypeface(tfTextNormal);
		textTripAvgValue.setTypeface(tfTextNumber);
		textTripAvgUnit.setTypeface(tfTextNormal);
		textTripAvgTitle.setTypeface(tfTextNormal);

	}

	/**
	 * 获取数据表，填充信息的左右两侧的多行
	 */
	public void fillInfoRows() {
		// Rows appear in call order: name, length, date and time, maximum, minimum and used
		// voltage, then temperature. Every call passes id 0, so none of these rows is clickable or
		// tagged.
		this.addInfoRow(
				getString(R.string.log_name).toUpperCase(Locale.ENGLISH),
				this.logRecord.name.toUpperCase(Locale.ENGLISH), 0, false, 6, "");
		 
		// passCount is formatted by ByteUtil.formatDuration, and valueWidth 4 gives a value box
		// 120 × scale wide.
		this.addInfoRow(getString(R.string.log_length).toUpperCase(Locale.ENGLISH),
				ByteUtil.formatDuration(this.logRecord.passCount), 0,true,  4, "");
		this.addInfoRow(
				getString(R.string.log_date_time).toUpperCase(Locale.ENGLISH),
				ByteUtil.formatDateTimeOrNow(this.logRecord.date), 0, true, 6, "");
		// %.02f gives two decimals with the default locale's decimal mark, so 3.456 shows as 3.46.
		this.addInfoRow(
				getString(R.string.log_voltage_max).toUpperCase(Locale.ENGLISH),
				String.format("%.02f",this.logRecord.maxVoltage ), 0,true,  3,
				getString(R.string.unit_v).toUpperCase(Locale.ENGLISH));
		this.addInfoRow(
				getString(R.string.log_voltage_min).toUpperCase(Locale.ENGLISH),
				String.format("%.02f",this.logRecord.minVoltage) , 0,true,  3,
				getString(R.string.unit_v).toUpperCase(Locale.ENGLISH));
		// Used voltage is maximum minus minimum, so 4.20 and 3.65 show as 0.55.
		this.addInfoRow(
				getString(R.string.log_voltage_used).toUpperCase(Locale.ENGLISH),
				String.format("%.02f", this.logRecord.maxVoltage-this.logRecord.minVoltage),0,  true, 3,
				getString(R.string.unit_v).toUpperCase(Locale.ENGLISH));
		// Both branches use toDisplayTemperature and differ only in the unit label. The int cast
		// truncates, so 23.7 shows as 23.
		if (selfRunningStatus.units.metricTemperature) {
			this.addInfoRow(getString(R.string.temperature).toUpperCase(Locale.ENGLISH),
					String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(this.logRecord.maxTemperature)), 0,true,  3,
					getString(R.string.unit_temperature_c).toUpperCase(Locale.ENGLISH));
		} else {
			this.addInfoRow(
					getString(R.string.temperature).toUpperCase(Locale.ENGLISH),
					String.format("%d", (int)selfRunningStatus.units.toDisplayTemperature(this.logRecord.maxTemperature)), 0, true, 3,
					getString(R.string.unit_temperature_f).toUpperCase(Locale.ENGLISH));
		}


	}

	/**
	 * 添加一信息条
	 * @param name 参数名称
	 * @param value  参数值
	 * @param id 编号
	 * @param isNumber 值是否使用数字字体
	 * @param valueWidth 值单元格的宽度(以30为单位)
	 * @param unit 单位
	 */
	public void addInfoRow(String name, String value, int id, boolean isNumber,
			int valueWidth, String unit) {

		// ----------------------------------------------------
		// 创建新的行布局，并设置其显示属性
		LinearLayout newRow = new LinearLayout(this);
		newRow.setGravity(Gravity.CENTER_VERTICAL);
		// Row height is 55 × scale after truncation: scale 1.5 gives 82 px and scale 2 gives 110
		// px.
		int rowHeight = (int) (55 * this.displayScale);
		LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		// The row goes into layerInfoDetail before its cells are built, and its separator is added
		// after them, so each row is followed by its own line.
		this.layerInfoDetail.addView(newRow, rowLP);

		// 如果当前的行可以点击，并有编号，则设置Tag，和点击监听
		if (id > 0) {
			// Only a positive id makes the row clickable; the id is stored as the row's tag, and
			// the row gets rowClickListener.
			newRow.setBackgroundResource(R.drawable.spt_log_btn_sytle1);
			newRow.setClickable(true);
			newRow.setOnClickListener(this.rowClickListener);
			newRow.setTag(id);
		}

		// 添加单元格标题
		TextView cellName = new TextView(this);
		// A non-empty unit is appended in brackets, so a name with unit V becomes "NAME (V)". unit
		// must not be null, because equals is called on it.
		if(!unit.equals("")){
			name += " (" + unit + ")";
		}
		cellName.setText(name);
		// setTextSize(float) takes scaled pixels, so the text is 7 sp times the scale, which is 14
		// sp at scale 2.
		cellName.setTextSize(7 * displayScale);
		cellName.setTextColor(Color.BLACK);
		cellName.setGravity(Gravity.CENTER_VERTICAL);
		cellName.setTypeface(tfTextNormal);
		// Weight 1 with MATCH_PARENT lets the name cell take the width left over after the
		// fixed-width value area.
		LinearLayout.LayoutParams cellNameLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		cellNameLP.leftMargin = (int) (10 * displayScale);
		newRow.addView(cellName, cellNameLP);

		//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// 为单元格创建一个新的布局，并格式化右侧的右边框
		LinearLayout layerValue = new LinearLayout(this);
		layerValue.setGravity(Gravity.CENTER);
		// The value area has a fixed width of 160 × scale (320 px at scale 2), whatever valueWidth
		// is, and the value box is centred inside it.
		int cellWidth = (int) (160 * displayScale);
		LinearLayout.LayoutParams layerValueLP = new LinearLayout.LayoutParams(cellWidth,
				LayoutParams.MATCH_PARENT);
		newRow.addView(layerValue, layerValueLP);
		// 添加一个单元格值
		TextView cellValue = new TextView(this);
		cellValue.setText(value);
		cellValue.setTextSize(7 * displayScale);
		cellValue.setTextColor(Color.BLACK);
		cellValue.setGravity(Gravity.CENTER);
		cellValue.setTypeface(isNumber  ? this.tfTextNumber : this.tfTextNormal);
		// Long values stay on one line and end with an ellipsis instead of wrapping.
		cellValue.setEllipsize(TextUtils.TruncateAt.END);
		cellValue.setSingleLine(true);

		// The value cell width is 30 × valueWidth × scale, so 3 at scale 2 gives 180 px.
		LinearLayout.LayoutParams cellValueLP = new LinearLayout.LayoutParams(
				(int)(30 * valueWidth * displayScale),
				(int) (40 * displayScale));
		cellValueLP.rightMargin = (int) (10 * displayScale);
		cellValueLP.topMargin = (int) (10 * displayScale);
		cellValueLP.bottomMargin = (int) (10 * displayScale);
		layerValue.addView(cellValue, cellValueLP);
		// Clickable rows get white text on the button background; other rows keep black text.
		if (id > 0) {
			cellValue.setTextColor(Color.WHITE);
			cellValue.setBackgroundResource(R.drawable.spt_list_btn_style1);
		}
		 

		// 添加分隔部分
		View line = new View(this);
		line.setBackgroundColor(this.getResources().getColor(R.color.spt_line_gray));

		// The separator is 1.5 × scale high after truncation: 1 px at scale 1 and 3 px at scale 2.
		LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(1.5 * displayScale));
		lineLP.leftMargin = (int) (5 * displayScale);
		lineLP.rightMargin = (int) (5 * displayScale);
		layerInfoDetail.addView(line, lineLP);

	}

	/**
	 * 隐藏图 Layer
	 */
	public void hideChartLayer() {
		// The hide animation slides the layer up by its own height over 500 ms, and the layer is
		// set to GONE right after the animation starts.
		layerSnapChart.startAnimation(hideChartAnimation);
		layerSnapChart.setVisibility(View.GONE);
	}

	/**
	 * 初始化动画
	 */
	public void initAnimations() { 
		// Intiialise the animation to go from off screen to on screen
		showChartAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f); 
		// The show animation starts one layer height above the layer's place (Y of -1.0 relative
		// to itself) and slides down to 0; the hide animation below runs the same path in reverse.
		showChartAnimation.setDuration(500); //500ms
		 
		// Initialise the animation to go from on screen to off screen
		hideChartAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f); 
		hideChartAnimation.setDuration(500);//500ms
		 
	}

	/**
	 * 显示图 layer .
	 */
	public void showChartLayer() {
		// As in hideChartLayer, the animation is started before the visibility changes.
		layerSnapChart.startAnimation(showChartAnimation);
		layerSnapChart.setVisibility(View.VISIBLE);
	} 

	@Override
	public void finish() {
		super.finish();
	}
	//------------------------------------------------------------
	// Button 操作
	public void onClickBtnChart(View view) {
		// Opens LogChartDisplay as its own screen rather than showing layerSnapChart.
		doShowActiveDisplay(LogChartDisplay.class);
	}// End onClickBtnChart()

	public void onClickBtnExport(View view) {

		// The alert is shown before the record's finish is called.
		this.selfMessageDialogCtrl.showTimedAlert(0xff00, getString(R.string.exporting_to_csv), exportDialogCallback, 0);

		// exportCallback is attached before logRecord.finish() so it is already in place for that
		// call.
		this.logRecord.listener = exportCallback;

		this.logRecord.finish();
	}// End of onClickBtnExport()

	public void onClickBtnSave(View view) { 
	}// End of onClickBtnSave()

	@Override
	public void onClickPageBtnClose(View view) {
		// 隐藏chart layer
		if (this.layerSnapChart.getVisibility() == View.GONE) {
			// The chart layer is already hidden, so the screen closes.
			this.finish();
		} else {
			// The chart layer is showing, so a close press only hides it.
			this.hideChartLayer();
		}
		// super.onClickPageBtnClose runs in both cases.
		super.onClickPageBtnClose(view);
	}// End of onClickPageBtnClose()

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   // 调用基类的构造函数

		/// 加载界面布局
		this.setContentView(R.layout.log_info_detail_display);

		///初始化UI显示实例
		this.doInitUIDisplay();

		/// 设置消息句柄
		handlerDisplay = handler;

		/// 初始化当前的实例成员
		self = this;
		/// 获取当前记录的实例并加载
		logRecord = selfRunningStatus.logData;
		// load runs after doInitUIDisplay and before fillInfoRows, because the rows need
		// layerInfoDetail, displayScale and the loaded values. selfRunningStatus.logData must be
		// set before this screen opens.
		this.logRecord.load();

		/// 添加视图数据表行
		this.fillInfoRows();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//-----------------------------------------------------------------------------------------------------
	// 消息句柄
	public Handler handler = new LogDetailHandler(this);
}
