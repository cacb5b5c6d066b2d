/*
 * Charts a recorded log of total voltage, temperature and per-cell voltages as lines, next to a
 * legend list whose rows toggle each line and show the values at the touched time. onCreate takes
 * the shared log and calls doInitUIDisplay, which builds the colors, legend rows, saved selections
 * and chart, then starts a worker thread that runs run(). run() hides the chart and builds one
 * data set per series, taking every timeSpan-th sample and scaling it. It then sets the chart data
 * and posts two delayed messages to handler. Legend row i and data set i describe the same series,
 * and applyVisibility and showEntryDetail rely on that.
 */
package com.brarevio.neptune20lite.app.log;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.app.data.RecordData;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.dialog.SelectDialog;
import com.jalmevio.lib.dialog.WaitDialog;
import app.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LogChartDisplay extends SPTBaseDisplay implements Runnable {

    LogChartDisplay selfRef = null;
     
    /**
     * Background thread started by doInitUIDisplay; it executes run() to build the chart data off
     * the UI thread.
     */
    Thread worker = null;
    ListView listView = null;
    LogChartLegend itemList = null;
    LineChart lineChart = null;
    TextView timeLabel = null;
    LogData logData = null;
    /**
     * Multipliers applied to raw values in run() so each series spans roughly 0..2000 on the
     * shared vertical range.
     */
    public float voltageScale = 1;    
    public float temperatureScale = 1;
    public float cellScale = 1;
    /**
     * Palette indexed by series: 0 is voltage, 1 is temperature and 2 onward are cells 1..20. It
     * is filled by initLineColors.
     */
    public ArrayList<Integer> lineColors = null;
    Random random = new Random();
    /**
     * When set, showChart and requestRefresh return without doing anything.
     */
    boolean busy = false;
    /**
     * Keeps the sync alert in onResume to one showing per instance of this screen, even though
     * onResume runs each time the screen returns.
     */
    boolean dialogShown = false;
    /**
     * Sampling step: chart x index i shows sample i * timeSpan. updateTimeLabel replaces the
     * default of 1 from the config.
     */
    int timeSpan = 1;
    
    /**
     * Each listener holds this screen so its callbacks can call back into the methods here.
     */
    SelectDialog.OnItemClickListener selectCallback = new ChartDialogClickListener(this);    
    NumberSelectDialog.CancelCallback timeSelectCallback = new ChartValueDialogListener(this);
    WaitDialog.Callback resumeCallback = new ChartDialogListener(this);
    BarLineChartTouchListener.BarLineChartScaleEvent scaleListener = new ChartScaleListener(this);
    OnChartGestureListener gestureListener = new ChartGestureListener(this);
    
    private int makeColor(int a, int r, int g, int b)
    {
        return Color.argb(a, r, g, b);
    }
        
    /**
     * Stores the touch X as the highlight line position, converts it to a chart x index and fills
     * the legend with that sample's values.
     */
    void setHighlightX(MotionEvent me)
    {
     	lineChart.floatCurLineViewX = me.getX();
     	lineChart.intCurLineIndexX = lineChart.getLongClickXIndexByTouchPoint(lineChart.floatCurLineViewX, me.getRawY());     	
     	showEntryDetail(lineChart.intCurLineIndexX);
    }
    
    private void showEntryDetail(int index)
    {
        // Converts a chart x index to a sample index, matching the sampling in run(). For example,
        // with timeSpan 5, x index 3 reads sample 15. Indexes outside the sample list are ignored.
        index *= timeSpan;
        if (index >= logData.samples.size()) return;
        if (index < 0) return;
        RecordData e = logData.samples.get(index);
        itemList.items.get(0).value = String.format("%.02f", e.total);
        // Temperature is converted to the user's display unit and shown as a whole number.
        // Voltages keep two decimals.
        itemList.items.get(1).value = String.format("%d", (int) selfRunningStatus.units.toDisplayTemperature(e.temperature));
        // Legend rows 0 and 1 are voltage and temperature, so cell i is written to row i + 2.
        for (int i = 0; i < logData.cellCount; i ++)
        {
            itemList.items.get(i + 2).value = String.format("%.02f", e.values[i]);
        }
        itemList.adapter.notifyDataSetChanged();
    }
    
    /**
     * Keeps the stored highlight X and recomputes only the x index, so the line stays where it was
     * first placed.
     */
    void updateHighlight(MotionEvent me)
    {
     	lineChart.intCurLineIndexX = lineChart.getLongClickXIndexByTouchPoint(lineChart.floatCurLineViewX, me.getRawY());
     	showEntryDetail(lineChart.intCurLineIndexX);
    }
    
    private void hideChart()
    {
        lineChart.setVisibility(View.INVISIBLE);
    }
    
    final void showChart()
    {
        if (busy) return;
        // Visibility is applied before the chart is shown, so deselected series never appear.
        applyVisibility();
        lineChart.setVisibility(View.VISIBLE);
    }
    
    final void requestRefresh()
    {
        if (busy) return;
        // Shows the values of chart index 1 (sample timeSpan) and closes the message dialog, such
        // as the sync alert that onResume shows.
        showEntryDetail(1);
        selfMessageDialogCtrl.dismiss();
    }
    
    /**
     * Receives the delayed messages that run() posts.
     */
    public Handler handler = new ChartHandler(this);
    
    private void applyVisibility()
    {
        List<LineDataSet> list = (ArrayList<LineDataSet>) lineChart.getLineData().getDataSets();
        for (int i = 0; i < list.size(); i ++)
        {
            // Data set i is visible only if legend row i exists and is selected. Extra data sets
            // beyond the legend rows stay hidden.
            list.get(i).setVisible(i < itemList.items.size() && itemList.items.get(i).selected);
        }
        lineChart.invalidate();
    }
    
    final void updateTimeLabel()
    {
    	// Also sets the sampling step. run() reads timeSpan when it builds the data, so this must
    	// be called before the worker starts.
    	timeSpan = selfApp.appConfig.chartTimeSelect;
    	timeLabel.setText(String.format("%d SECOND", timeSpan));
    }
    
    public float calcScale(float maxValue)
    {
        // Zero maximum returns 1 so there is no division by zero and the values stay unscaled.
        if (maxValue == 0) return 1;
        // Maps the maximum to 2000. For example, a 50 V maximum gives 40, so 50 V plots at 2000
        // and 25 V at 1000.
        return 2000.0f / maxValue;
    }
    
    public LineDataSet createDataSet(ArrayList<Entry> data, String label, int color)
    {
    	// Partly transparent white used as the highlight color for every series.
    	int shaderColor = Color.argb(0xc0, 0xff, 0xff, 0xff);
        LineDataSet result = new LineDataSet(data, label);
        result.setLineWidth(2.5f);
        result.setColor(color);
        result.setDrawCircles(false);
        result.setDrawFilled(true);
        result.setDrawValues(false);
        // A low fill alpha keeps the overlapping filled areas of many series readable.
        result.setFillAlpha(25);
        result.setFillColor(color);
        result.setHighLightColor(shaderColor);
        return result;
    }
    
    /**
     * Provides 22 colors, one for voltage, one for temperature and one for each of at most 20
     * cells. Both setupItems and run() index into this list by series position.
     */
    public void initLineColors()
    {
        lineColors = new ArrayList<Integer>();
        lineColors.add(makeColor(0xff, 0xff, 0x00, 0x00));
        lineColors.add(makeColor(0xff, 0x8b, 0x00, 0xff));
        lineColors.add(makeColor(0xff, 0x77, 0xb8, 0x00));
        lineColors.add(makeColor(0xff, 0xff, 0x5a, 0x00));
        lineColors.add(makeColor(0xff, 0xe6, 0x28, 0x99));
        lineColors.add(makeColor(0xff, 0x55, 0x85, 0xd7));
        lineColors.add(makeColor(0xff, 0xff, 0xa2, 0x00));
        lineColors.add(makeColor(0xff, 0x7c, 0x5d, 0xc6));
        lineColors.add(makeColor(0xff, 0xff, 0xd6, 0x00));
        lineColors.add(makeColor(0xff, 0x1b, 0x5e, 0x20));
        lineColors.add(makeColor(0xff, 0x00, 0xae, 0xd9));
        lineColors.add(makeColor(0xff, 0x53, 0xda, 0x3f));
        lineColors.add(makeColor(0xff, 0xff, 0x98, 0x3a));
        lineColors.add(makeColor(0xff, 0xff, 0x53, 0x5b));
        lineColors.add(makeColor(0xff, 0xdd, 0x0a, 0xb2));
        lineColors.add(makeColor(0xff, 0x7c, 0x5c, 0xcb));
        lineColors.add(makeColor(0xff, 0x00, 0x86, 0xc5));
        lineColors.add(makeColor(0xff, 0xff, 0x98, 0x3a));
        lineColors.add(makeColor(0xff, 0xff, 0x53, 0x5b));
        lineColors.add(makeColor(0xff, 0xdd, 0x0a, 0xb2));
        lineColors.add(makeColor(0xff, 0x7c, 0x5c, 0xcb));
        lineColors.add(makeColor(0xff, 0x00, 0x86, 0xc5));
    }
    
     public void toggleItem(int index)
     {
         // Flips the row's selection, refreshes the list, updates line visibility and saves the
         // new selection to config.
         if (itemList.items.get(index).isSelected())
         {
             itemList.items.get(index).setSelected(false);
         }
         else
         {
             itemList.items.get(index).setSelected(true);
         }
         itemList.adapter.notifyDataSetChanged();
         applyVisibility();
         saveItemStates();
     }
     
    public void setupItems()
    {
        // Every row is added selected. restoreItemStates may later change that from the saved
        // config.
        itemList.addItem(0, lineColors.get(0), getString(R.string.voltage), 
	    getString(R.string.unit_v), getString(R.string.str_0000), true);
	// Temperature unit label follows the same metric setting used when values are formatted in
	// showEntryDetail.
	if (selfRunningStatus.units.metricTemperature)
    {
	itemList.addItem(1, lineColors.get(1), getString(R.string.char_temperature), 
	    getString(R.string.unit_temperature_c), getString(R.string.str_0000), true);
    } 
	else
        {
	itemList.addItem(1, lineColors.get(1), getString(R.string.char_temperature), 
	    getString(R.string.unit_temperature_f), getString(R.string.str_0000), true);
        }
       
        // Cell rows start at position 2. Their color index equals the row position, which keeps
        // them matched to the data set order in run().
        for (int i = 0, p = 2; i < logData.cellCount; i ++)
        {
            itemList.addItem(
	        p, 
                lineColors.get(p), 
                String.format("%s # %d", getString(R.string.cell_voltage), i + 1), 
	       getString(R.string.unit_v), 
	       getString(R.string.str_000), true);
            p ++;
        }
        itemList.adapter.notifyDataSetChanged();
    }
    
    public void setupChart()
    {
        // The chart's built-in highlight is turned off. This screen drives its own current-line
        // fields (floatCurLineViewX, intCurLineIndexX) from the touch handlers instead.
        lineChart = (LineChart) findViewById(R.id.selfLogLineChart);
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(false);
        lineChart.setHighlightIndicatorEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
	lineChart.getXAxis().setTextColor(Color.BLACK);        
	lineChart.getXAxis().setTypeface(tfTextNumber);
	lineChart.getAxisLeft().setTextColor(Color.BLACK);
	lineChart.getAxisLeft().setTypeface(tfTextNumber);
        lineChart.getAxisRight().setEnabled(false);
        // Both Y axes are disabled because the plotted values are scaled and would not read as
        // real units.
        lineChart.getAxisLeft().setEnabled(false);
	lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setHighlightLineWidth(5.0f);
	lineChart.setDrawBorders(false);
	lineChart.setDrawMarkerViews(true);
	lineChart.setDrawGridBackground(false);
	lineChart.setGridBackgroundColor(Color.BLACK);
        lineChart.getLegend().setEnabled(false); 
	lineChart.setOnChartGestureListener(gestureListener);
        // Hooks scale events from the chart's touch listener into this screen through
        // ChartScaleListener.
        lineChart.mListener.selfScaleEvent = scaleListener;
        lineChart.doUpdateCurLineUI(Color.argb(0xff, 0x33, 0x33, 0x33), 3.0f);
        // Starting highlight line X, in the same view pixels that setHighlightX stores from
        // touches.
        lineChart.floatCurLineViewX = 80;
     }

    public void restoreItemStates()
    {
        int cnt = itemList.items.size();
        // If the saved string has fewer characters than there are rows, for example an empty one
        // or one saved for a log with fewer cells, the all-selected defaults are kept. A longer
        // string uses only its first cnt characters.
        if (selfApp.appConfig.logChartItems.length() < cnt)
        {
            return;
        }
        for (int i = 0; i < cnt; i ++)
        {
            // Position i holds '1' for a selected row. Any other character deselects it.
            if (selfApp.appConfig.logChartItems.substring(i , i + 1).equals("1"))
            {                
                itemList.items.get(i).setSelected(true);
            }
            else
            {
                itemList.items.get(i).setSelected(false);
            }
        }
        itemList.adapter.notifyDataSetChanged();
    }
    
    /**
     * Order matters here. The time label sets timeSpan, colors come before rows, rows come before
     * restoring their state, and the chart must exist before the worker thread uses it.
     */
    public void doInitUIDisplay()
    {
        doUpdatePagTitle(getString(R.string.chart));
        timeLabel = (TextView) findViewById(R.id.textChartTimeSelect);
        timeLabel.setTypeface(tfTextNumber);
        updateTimeLabel();
        listView = (ListView) findViewById(R.id.listChartItem);
        itemList = new LogChartLegend(this, tfTextNormal, tfTextNumber, 5.0f);        
        listView.setAdapter(itemList.adapter);
        listView.setOnItemClickListener(new ChartItemClickListener(this));
        initLineColors();
        setupItems();
        restoreItemStates();
        setupChart();
    	worker = new Thread(this);
    	worker.start();
    }
    
    public void saveItemStates()
    {
        int t = itemList.items.size();
        // Rebuilds the string from scratch, one character per row, so its length always matches
        // the current row count.
        selfApp.appConfig.logChartItems = "";
        for (int i = 0; i < t; i ++)
        {
            if (itemList.items.get(i).selected)
            {
                selfApp.appConfig.logChartItems += "1";
            }
            else
            {
                selfApp.appConfig.logChartItems += "0";
            }
        }
        // Persists the config immediately, so the selection survives leaving the screen.
        selfApp.appConfig.save();
    }
    
    public void showTimeSelectDialog()
    {
    	NumberSelectDialog dlg = new NumberSelectDialog(this, null);
    	NumberSelectDialog.Config c = dlg.config;
    	c.dialogId = 0xf002;
        c.callback = timeSelectCallback;
        c.titleFont = selfApp.appConfig.dosisFont;
        c.columnFont = this.tfTextNumber;
        c.title = selfApp.getString(R.string.chart_time_select).toUpperCase(Locale.ENGLISH);

        // The picker allows a two-digit step from 00 to 99. The current value is zero-padded to
        // fit, so 5 becomes "05".
        c.upperBound = "99";
    	c.lowerBound = "00";
    	c.pattern = String.format("%02d", selfApp.appConfig.chartTimeSelect);
    	dlg.buildColumns();
    	dlg.show();
    }
    
    @Override
    public void finish()
    {
        super.finish();
    }
    
    public void onClickBtnChartTimeSelect(View view)
    {
    	showTimeSelectDialog();
    }
    
    @Override
    public void onClickPageBtnClose(View view)
    {
        super.onClickPageBtnClose(view);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_chart_display);
        selfRef = this;
        // logData must be set before doInitUIDisplay, because setupItems and run() read its
        // cellCount and samples.
        logData = selfRunningStatus.logData;
        doInitUIDisplay();
    }
    
    @Override
    protected void onResume() 
    {
    	if (!dialogShown)
    	{
    		// Set before the alert is shown, so a later onResume does not show it again.
    		dialogShown = true;
    		selfMessageDialogCtrl.showTimedAlert(3984, 
    			getString(R.string.chart_sync_data),
    			resumeCallback, 0x5a);
    	}        
        super.onResume();
    }
    @Override
    public void run() 
    {      
        // Runs on the worker thread. It clears the chart and has the UI thread hide it first, so a
        // partly built chart is never shown.
        lineChart.clear();            
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideChart();
            }
        });
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        int voltageColor = lineColors.get(0);
        ArrayList<Entry> voltageSet = new ArrayList<Entry>();
        
        int temperatureColor = lineColors.get(1);
        ArrayList<Entry> temperatureSet = new ArrayList<Entry>();
        
        int cv1Color = lineColors.get(2);
        ArrayList<Entry> cv1Set = new ArrayList<Entry>();
        int cv2Color = lineColors.get(3);
        ArrayList<Entry> cv2Set = new ArrayList<Entry>();
        int cv3Color = lineColors.get(4);
        ArrayList<Entry> cv3Set = new ArrayList<Entry>();
        int cv4Color = lineColors.get(5);
        ArrayList<Entry> cv4Set = new ArrayList<Entry>();
        int cv5Color = lineColors.get(6);
        ArrayList<Entry> cv5Set = new ArrayList<Entry>();
        int cv6Color = lineColors.get(7);
        ArrayList<Entry> cv6Set = new ArrayList<Entry>();
        int cv7Color = lineColors.get(8);
        ArrayList<Entry> cv7Set = new ArrayList<Entry>();
        int cv8Color = lineColors.get(9);
        ArrayList<Entry> cv8Set = new ArrayList<Entry>();
        int cv9Color = lineColors.get(10);
        ArrayList<Entry> cv9Set = new ArrayList<Entry>();
        int cv10Color = lineColors.get(11);
        ArrayList<Entry> cv10Set = new ArrayList<Entry>();
        int cv11Color = lineColors.get(12);
        ArrayList<Entry> cv11Set = new ArrayList<Entry>();
        int cv12Color = lineColors.get(13);
        ArrayList<Entry> cv12Set = new ArrayList<Entry>();
        int cv13Color = lineColors.get(14);
        ArrayList<Entry> cv13Set = new ArrayList<Entry>();
        int cv14Color = lineColors.get(15);
        ArrayList<Entry> cv14Set = new ArrayList<Entry>();
        int cv15Color = lineColors.get(16);
        ArrayList<Entry> cv15Set = new ArrayList<Entry>();
        int cv16Color = lineColors.get(17);
        ArrayList<Entry> cv16Set = new ArrayList<Entry>();
        int cv17Color = lineColors.get(18);
        ArrayList<Entry> cv17Set = new ArrayList<Entry>();
        int cv18Color = lineColors.get(19);
        ArrayList<Entry> cv18Set = new ArrayList<Entry>();
        int cv19Color = lineColors.get(20);
        ArrayList<Entry> cv19Set = new ArrayList<Entry>();
        int cv20Color = lineColors.get(21);
        ArrayList<Entry> cv20Set = new ArrayList<Entry>();
        // A zero maximum in the log leaves that series unscaled (scale 1).
        voltageScale = calcScale(logData.maxVoltage);
        temperatureScale = calcScale(logData.maxTemperature);
        // Cells use a fixed 4.5 V ceiling, giving a scale of about 444.4, so a 4.5 V cell reaches
        // 2000.
        cellScale = calcScale(4.5f);
        // Resets the chart's tracking state before new data replaces the old.
        lineChart.resetTracking();
        ArrayList<String> timeSet = new ArrayList<String>();
        // Takes r = passCount / timeSpan points, using integer division, at samples 0, timeSpan,
        // 2*timeSpan and so on. For example, with passCount 10 and timeSpan 3 the samples are 0, 3
        // and 6, and sample 9 is dropped. timeSpan must be at least 1 here.
        for (int i = 0, t = 0, r = logData.passCount / timeSpan; i < r; i ++, t += timeSpan)
        {
        	// The x label for each point comes from the sample index t passed to
        	// ByteUtil.formatDuration.
        	timeSet.add(ByteUtil.formatDuration(t));
        	RecordData e = logData.samples.get(t);
        	voltageSet.add(new Entry(e.total * voltageScale, i));
        	temperatureSet.add(new Entry(e.temperature * temperatureScale, i));
            // Reads all twenty cell values from each sample, whatever cellCount is. Only the
            // needed sets are charted later.
            cv1Set.add(new Entry(e.values[0] * cellScale, i));
            cv2Set.add(new Entry(e.values[1] * cellScale, i));
            cv3Set.add(new Entry(e.values[2] * cellScale, i));
            cv4Set.add(new Entry(e.values[3] * cellScale, i));
            cv5Set.add(new Entry(e.values[4] * cellScale, i));
            cv6Set.add(new Entry(e.values[5] * cellScale, i));
            cv7Set.add(new Entry(e.values[6] * cellScale, i));
            cv8Set.add(new Entry(e.values[7] * cellScale, i));
            cv9Set.add(new Entry(e.values[8] * cellScale, i));
            cv10Set.add(new Entry(e.values[9] * cellScale, i));
            cv11Set.add(new Entry(e.values[10] * cellScale, i));
            cv12Set.add(new Entry(e.values[11] * cellScale, i));
            cv13Set.add(new Entry(e.values[12] * cellScale, i));
            cv14Set.add(new Entry(e.values[13] * cellScale, i));
            cv15Set.add(new Entry(e.values[14] * cellScale, i));
            cv16Set.add(new Entry(e.values[15] * cellScale, i));            
            cv17Set.add(new Entry(e.values[16] * cellScale, i));
            cv18Set.add(new Entry(e.values[17] * cellScale, i));
            cv19Set.add(new Entry(e.values[18] * cellScale, i));
            cv20Set.add(new Entry(e.values[19] * cellScale, i));            
        }
        
        // The order of data sets must match the legend row order: voltage first, then temperature,
        // then cells.
        dataSets.add(createDataSet(voltageSet, "Voltage", voltageColor));            
        dataSets.add(createDataSet(temperatureSet, "Ex. Temp.", temperatureColor));            
        dataSets.add(createDataSet(cv1Set, "Cell1", cv1Color));
        dataSets.add(createDataSet(cv2Set, "Cell2", cv2Color)); 
        dataSets.add(createDataSet(cv3Set, "Cell3", cv3Color)); 
        dataSets.add(createDataSet(cv4Set, "Cell4", cv4Color)); 
        dataSets.add(createDataSet(cv5Set, "Cell5", cv5Color)); 
        dataSets.add(createDataSet(cv6Set, "Cell6", cv6Color)); 
        dataSets.add(createDataSet(cv7Set, "Cell7", cv7Color)); 
        dataSets.add(createDataSet(cv8Set, "Cell8", cv8Color));         
        dataSets.add(createDataSet(cv9Set, "Cell9", cv9Color));
        
        // Cells above 9 are only charted when the log contains them
        switch (logData.cellCount)
        {
        case 20:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
            dataSets.add(createDataSet(cv16Set, "Cell16", cv16Color));
            dataSets.add(createDataSet(cv17Set, "Cell17", cv17Color));            
            dataSets.add(createDataSet(cv18Set, "Cell18", cv18Color));            
            dataSets.add(createDataSet(cv19Set, "Cell19", cv19Color));
        	dataSets.add(createDataSet(cv20Set, "Cell20", cv20Color));
            break;
        case 19:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
            dataSets.add(createDataSet(cv16Set, "Cell16", cv16Color));
            dataSets.add(createDataSet(cv17Set, "Cell17", cv17Color));            
            dataSets.add(createDataSet(cv18Set, "Cell18", cv18Color));
        	dataSets.add(createDataSet(cv19Set, "Cell19", cv19Color));
            break;
        case 18:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
            dataSets.add(createDataSet(cv16Set, "Cell16", cv16Color));
            dataSets.add(createDataSet(cv17Set, "Cell17", cv17Color));            
        	dataSets.add(createDataSet(cv18Set, "Cell18", cv18Color));
            break;
        case 17:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
            dataSets.add(createDataSet(cv16Set, "Cell16", cv16Color));
        	dataSets.add(createDataSet(cv17Set, "Cell17", cv17Color));            
            break;
        case 16:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
        	dataSets.add(createDataSet(cv16Set, "Cell16", cv16Color));
            break;
        case 15:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
        	dataSets.add(createDataSet(cv15Set, "Cell15", cv15Color));            
            break;
        case 14:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
        	dataSets.add(createDataSet(cv14Set, "Cell14", cv14Color));
            break;
        case 13:            
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
        	dataSets.add(createDataSet(cv13Set, "Cell13", cv13Color));
            break;
        case 12:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
        	dataSets.add(createDataSet(cv12Set, "Cell12", cv12Color));
            break;
        case 11:
            dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
            dataSets.add(createDataSet(cv11Set, "Cell11", cv11Color));
            break;
        case 10:
        	dataSets.add(createDataSet(cv10Set, "Cell10", cv10Color));
    	}
        
        // The x labels and the data sets have the same length, one entry per sampled point.
        LineData data = new LineData(timeSet, dataSets);
        lineChart.setData(data);
        // Two delayed messages are posted, the first after 2 seconds and the second after 5
        // seconds. The chart stays hidden from this run until showChart is called.
        handler.sendEmptyMessageDelayed(0xf1f0, 2000L);
        handler.sendEmptyMessageDelayed(0xf1f1, 5000L);
    }
}
