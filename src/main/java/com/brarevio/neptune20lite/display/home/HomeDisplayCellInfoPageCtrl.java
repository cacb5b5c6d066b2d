/*
 * Shows one cell's readings on the home screen: its voltage, maximum, minimum and difference from
 * the average cell voltage, plus an optional slide-down chart of that cell's samples. The
 * constructor finds and styles the views, sets up the hidden chart layer and then shows cell 0;
 * callers switch cells with doUpdateUIValueWithCellID, which fills the text from RunningStatus and
 * redraws the chart when it is visible. A grid menu sends its item index either to a font-size
 * picker or to the chart. Each picker writes the chosen size into AppConfig, restyles the labels
 * and saves the config.
 */
package com.brarevio.neptune20lite.display.home;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.RunningStatus;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.brarevio.neptune20lite.display.SPTBaseDisplay;
import com.jalmevio.lib.dialog.GridMenuDialog;
import com.jalmevio.lib.dialog.NumberSelectDialog;
import com.jalmevio.lib.element.SPTSnapChartView;

import java.util.Locale;

public class HomeDisplayCellInfoPageCtrl {
    HomeDisplay selfHomeDisplay = null;
    AppClass selfApp = null;
    AppConfig selfAppConfigure = null;
    RunningStatus selfRunningStatus = null;

    TextView textGridCellTitle = null;
    TextView textGridCellVoltageTitle = null;
    TextView textGridCellVoltageUnit = null;
    TextView textGridCellVoltageValue = null;

    TextView textGridCellMaxTitle = null;
    TextView textGridCellMaxUnit = null;
    TextView textGridCellMaxValue = null;

    TextView textGridCellMinTitle = null;
    TextView textGridCellMinUnit = null;
    TextView textGridCellMinValue = null;

    TextView textGridCellDPTitle = null;
    TextView textGridCellDPUnit = null;
    TextView textGridCellDPValue = null;

    LinearLayout layerSnapChart = null;
    SPTSnapChartView selfSnapChartView = null;
    TextView textGridCellTitle2 = null;

    /**
     * True only between doShowSpanChartAnim and doHiddenSpanChartAnim;
     * doUpdateSpanChartCellVoltage does nothing while it is false, so the hidden chart is never
     * refilled.
     */
    public boolean boolShowSpanChartFlat = false;
    /**
     * Both animations are built in doInitAnim, which doInitSpanChartView calls before the layer
     * can be shown or hidden.
     */
    TranslateAnimation mShowAction = null;
    TranslateAnimation mHiddenAction = null;

    /**
     * Green for titles and unit labels, grey for values; doUpdateUIValue later replaces the grey
     * on the difference value with red or green.
     */
    int intTitleColor = Color.argb(0xFF, 0x18,0xC5,0x14);
    int intValueColor = Color.argb(0xFF, 0x68,0x67,0x67);

    /**
     * Zero-based index into the RunningStatus arrays and into each chart sample, shown to the user
     * as index + 1; -1 means no cell, and the panel then shows placeholders.
     */
    public int intCellID = -1;
    public float floatVoltage = 0;
    public float floatHighest = 0;
    public float floatLowest = 0;
    /**
     * Signed voltage of the cell minus the average cell voltage, recomputed on every
     * doUpdateUIValue.
     */
    public float floatDelta = 0;

    /**
     * Dialog ids let the shared callbacks tell the menu and the two font-size pickers apart.
     */
    static final int dialogFlatOPMenu = 0xF000;
    static final int dialogFlatOPFontSizeOfTitle = 0xF001;
    static final int dialogFlatOPFontSizeOfValue = 0xF002;

    /**
     * AppClass is read from the display before its config is taken from it. doInitUIDisplay must
     * run before the first update, because the update writes into the views it finds.
     */
    public HomeDisplayCellInfoPageCtrl(final HomeDisplay currentView) {
        selfHomeDisplay = currentView;
        selfApp = selfHomeDisplay.selfApp;
        selfAppConfigure = selfApp.appConfig;
        selfRunningStatus = selfHomeDisplay.selfRunningStatus;
        doInitUIDisplay();
        doUpdateUIValueWithCellID(0);
    }

    /**
     * Unit labels are three points smaller than titles; a titleFontSize of 16 gives units of 13.
     * The lowest size the picker allows, 10, still leaves units at 7. TextView.setTextSize(float)
     * takes scaled pixels.
     */
    public void doConfigViewOP() {
        textGridCellVoltageTitle.setTextSize(selfAppConfigure.titleFontSize);
        textGridCellVoltageUnit.setTextSize(selfAppConfigure.titleFontSize - 3);
        textGridCellVoltageValue.setTextSize(selfAppConfigure.valueFontSize);

        textGridCellMaxTitle.setTextSize(selfAppConfigure.titleFontSize);
        textGridCellMaxUnit.setTextSize(selfAppConfigure.titleFontSize - 3);
        textGridCellMaxValue.setTextSize(selfAppConfigure.valueFontSize);

        textGridCellMinTitle.setTextSize(selfAppConfigure.titleFontSize);
        textGridCellMinUnit.setTextSize(selfAppConfigure.titleFontSize - 3);
        textGridCellMinValue.setTextSize(selfAppConfigure.valueFontSize);

        textGridCellDPTitle.setTextSize(selfAppConfigure.titleFontSize);
        textGridCellDPUnit.setTextSize(selfAppConfigure.titleFontSize - 3);
        textGridCellDPValue.setTextSize(selfAppConfigure.valueFontSize);
    }
    /**
     * The slide-out animation starts on the layer, then the layer is set to GONE. Clearing the
     * flag stops later cell updates from redrawing the chart.
     */
    public void doHiddenSpanChartAnim() {
        layerSnapChart.startAnimation(mHiddenAction);
        layerSnapChart.setVisibility(View.GONE);
        boolShowSpanChartFlat = false;
    }
    /**
     * Y offsets are fractions of the layer's own height. Showing slides it from one full height
     * above (-1.0) to its place (0.0), hiding does the reverse, and each takes 500 ms.
     */
    public void doInitAnim() {
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mShowAction.setDuration(500);

        mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        mHiddenAction.setDuration(500);
    }
    /**
     * The chart layer starts GONE, and a tap anywhere on it hides it again. The chart refresh at
     * the end only draws if the flag is already set, so right after construction it leaves the
     * chart empty.
     */
    public void doInitSpanChartView() {
        textGridCellTitle2 = selfHomeDisplay.findViewById(R.id.textGridCellTitle2);
        textGridCellTitle2.setTypeface(selfHomeDisplay.tfTextNormal);

        layerSnapChart = selfHomeDisplay.findViewById(R.id.layerSnapChart);
        layerSnapChart.setVisibility(View.GONE);
        doInitAnim();
        selfSnapChartView = selfHomeDisplay.findViewById(R.id.selfSnapChartView);
        selfSnapChartView.configure(185-20,
                selfHomeDisplay.tfTextNormal,
                selfHomeDisplay.tfTextNumber,
                selfHomeDisplay.getString(R.string.unit_v));
        doUpdateSpanChartCellVoltage();
        layerSnapChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doHiddenSpanChartAnim();
            }
        });
    }
    /**
     * Labels and units get the normal typeface and values the number typeface. Font sizes come
     * last, from AppConfig, in doConfigViewOP, which needs every view found above.
     */
    public void doInitUIDisplay() {

        textGridCellTitle = selfHomeDisplay.findViewById(R.id.textGridCellTitle);

        textGridCellVoltageTitle = selfHomeDisplay.findViewById(R.id.textGridCellVoltageTitle);
        textGridCellVoltageUnit = selfHomeDisplay.findViewById(R.id.textGridCellVoltageUnit);
        textGridCellVoltageValue = selfHomeDisplay.findViewById(R.id.textGridCellVoltageValue);

        textGridCellMaxTitle = selfHomeDisplay.findViewById(R.id.textGridCellMaxTitle);
        textGridCellMaxUnit = selfHomeDisplay.findViewById(R.id.textGridCellMaxUnit);
        textGridCellMaxValue = selfHomeDisplay.findViewById(R.id.textGridCellMaxValue);

        textGridCellMinTitle = selfHomeDisplay.findViewById(R.id.textGridCellMinTitle);
        textGridCellMinUnit = selfHomeDisplay.findViewById(R.id.textGridCellMinUnit);
        textGridCellMinValue = selfHomeDisplay.findViewById(R.id.textGridCellMinValue);

        textGridCellDPTitle = selfHomeDisplay.findViewById(R.id.textGridCellDPTitle);
        textGridCellDPUnit = selfHomeDisplay.findViewById(R.id.textGridCellDPUnit);
        textGridCellDPValue = selfHomeDisplay.findViewById(R.id.textGridCellDPValue);

        textGridCellTitle.setTypeface(selfHomeDisplay.tfTextNormal);

        textGridCellVoltageTitle.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellVoltageUnit.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellVoltageValue.setTypeface(selfHomeDisplay.tfTextNumber);

        textGridCellMaxTitle.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellMaxUnit.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellMaxValue.setTypeface(selfHomeDisplay.tfTextNumber);

        textGridCellMinTitle.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellMinUnit.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellMinValue.setTypeface(selfHomeDisplay.tfTextNumber);

        textGridCellDPTitle.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellDPUnit.setTypeface(selfHomeDisplay.tfTextNormal);
        textGridCellDPValue.setTypeface(selfHomeDisplay.tfTextNumber);

        textGridCellVoltageTitle.setTextColor(intTitleColor);
        textGridCellVoltageUnit.setTextColor(intTitleColor);
        textGridCellVoltageValue.setTextColor(intValueColor);

        textGridCellMaxTitle.setTextColor(intTitleColor);
        textGridCellMaxUnit.setTextColor(intTitleColor);
        textGridCellMaxValue.setTextColor(intValueColor);

        textGridCellMinTitle.setTextColor(intTitleColor);
        textGridCellMinUnit.setTextColor(intTitleColor);
        textGridCellMinValue.setTextColor(intValueColor);

        textGridCellDPTitle.setTextColor(intTitleColor);
        textGridCellDPUnit.setTextColor(intTitleColor);
        textGridCellDPValue.setTextColor(intValueColor);

        doInitSpanChartView();
        doConfigViewOP();
    }
    /**
     * The current size is given as a two-digit pattern, so 8 becomes "08", within the string
     * bounds "10" to "99". The dialog id makes the shared callback store the result as the title
     * size.
     */
    public void doShowDialogSelectDataGridTitleFontSize() {
        NumberSelectDialog selfDialog = new NumberSelectDialog(selfHomeDisplay,null);
        selfDialog.config.dialogId = dialogFlatOPFontSizeOfTitle;
        selfDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selfDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selfDialog.config.columnFont = selfAppConfigure.rulerFont;
        selfDialog.config.title = selfApp.getString(R.string.title_font_size).toUpperCase(Locale.ENGLISH);
        selfDialog.config.upperBound = "99";
        selfDialog.config.lowerBound = "10";
        selfDialog.config.pattern = String.format("%02d", selfAppConfigure.titleFontSize);
        selfDialog.buildColumns();
        selfDialog.show();
    }
    /**
     * Same as the title picker, but the id sends the chosen number to valueFontSize.
     */
    public void doShowDialogSelectDataGridValueFontSize() {
        NumberSelectDialog selfDialog = new NumberSelectDialog(selfHomeDisplay,null);
        selfDialog.config.dialogId = dialogFlatOPFontSizeOfValue;
        selfDialog.config.callback = selfDialogFormatNumberSelectEvent;
        selfDialog.config.titleFont = selfApp.appConfig.dosisFont;
        selfDialog.config.columnFont = selfAppConfigure.rulerFont;
        selfDialog.config.title = selfApp.getString(R.string.value_font_size).toUpperCase(Locale.ENGLISH);
        selfDialog.config.upperBound = "99";
        selfDialog.config.lowerBound = "10";
        selfDialog.config.pattern = String.format("%02d", selfAppConfigure.valueFontSize);
        selfDialog.buildColumns();
        selfDialog.show();
    }
    public void doShowPageOPMenuDialog() {
        GridMenuDialog menu = new GridMenuDialog(selfHomeDisplay,
                dialogFlatOPMenu,
                selfDialogMenuEvent,
                "",
                selfHomeDisplay.tfTextNormal,
                1);
        // The item order sets the index passed to selfDialogMenuEvent: 0 is the title size, 1
        // is the value size and 2 is the chart of the selected cell.
        menu.addItem(selfApp.getString(R.string.title_font_size).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_font_size)); // 0
        menu.addItem(selfApp.getString(R.string.value_font_size).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_num_size)); // 1
        menu.addItem(selfApp.getString(R.string.chart).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_chart_view)); // 2
        // Items are laid out only after all three are added, then the dialog is shown.
        menu.layoutItems();
        menu.show();
    }
    /**
     * Acts only on the menu's own id; an index other than 0, 1 or 2 does nothing.
     */
    GridMenuDialog.ItemClickCallback selfDialogMenuEvent = new GridMenuDialog.ItemClickCallback() {
        @Override
        public void onClick(int id, int index, GridMenuDialog selfDialog) {
            if (id == dialogFlatOPMenu) {
                switch (index) {
                    case 0:
                        doShowDialogSelectDataGridTitleFontSize();
                        break;
                    case 1:
                        doShowDialogSelectDataGridValueFontSize();
                        break;
                    case 2:
                        doShowSpanChartAnim();
                        break;
                }
            }
        }
    };
    /**
     * The chosen string is parsed with Integer.valueOf, which throws NumberFormatException if it
     * is not a number. The config field is set before doConfigViewOP so the views read the new
     * size. save runs for any id, even one that matches neither case.
     */
    NumberSelectDialog.CancelCallback selfDialogFormatNumberSelectEvent = new NumberSelectDialog.CancelCallback(){
        @Override
        public void onCancel(int id, String value, NumberSelectDialog selfDialog) {
           switch (id) {
               case dialogFlatOPFontSizeOfTitle:
                  selfAppConfigure.titleFontSize = Integer.valueOf(value);
                  doConfigViewOP();
                  break;
               case dialogFlatOPFontSizeOfValue:
                   selfAppConfigure.valueFontSize = Integer.valueOf(value);
                   doConfigViewOP();
                   break;
           }
            selfAppConfigure.save();
        }
    };
    /**
     * The flag is set before the refresh so doUpdateSpanChartCellVoltage draws the current cell at
     * once.
     */
    public void doShowSpanChartAnim() {
        layerSnapChart.startAnimation(mShowAction);
        layerSnapChart.setVisibility(View.VISIBLE);
        boolShowSpanChartFlat = true;
        doUpdateSpanChartCellVoltage();
    }
    /**
     * Redraws from scratch: clears the chart, then adds this cell's value from each stored sample.
     * The first and last samples are left out, so 10 samples give indices 1 to 8 and 8 points, and
     * two or fewer samples give an empty curve.
     */
    public void doUpdateSpanChartCellVoltage() {
        if (boolShowSpanChartFlat) {
            textGridCellTitle2.setText(String.format("%d",intCellID+1));
            selfSnapChartView.clearValues();
            // first and last samples are skipped
            for (int i = 1; i < (selfApp.deviceController.samples.size()-1); i++) {
                float [] floatData = selfApp.deviceController.samples.get(i);
                selfSnapChartView.addValue(floatData[intCellID]);
            }
            selfSnapChartView.updateCurve();
        }
    }
    /**
     * Values are formatted with two decimals in the default locale, so some locales show a comma.
     */
    public void doUpdateUIValue() {
        if (intCellID > -1 ) {
            textGridCellTitle.setText(String.format("%d",intCellID+1));
            textGridCellVoltageValue.setText(String.format("%.02f",selfRunningStatus.cellVoltages[intCellID]));
            textGridCellMaxValue.setText(String.format("%.02f",selfRunningStatus.cellMaxVoltages[intCellID]));
            textGridCellMinValue.setText(String.format("%.02f",selfRunningStatus.cellMinVoltages[intCellID]));
            // A cell at 3.70 with an average of 3.75 gives about -0.05, which is shown as "0.05"
            // in red. A zero or positive difference is shown as is, in green.
            floatDelta = selfRunningStatus.cellVoltages[intCellID] - selfRunningStatus.averageCellVoltage;

            if (floatDelta <0) {
                textGridCellDPValue.setText(String.format("%.02f",-floatDelta));
                textGridCellDPValue.setTextColor(selfHomeDisplay.getResources().getColor(R.color.spt_red_text));
            } else {
                textGridCellDPValue.setText(String.format("%.02f",floatDelta));
                textGridCellDPValue.setTextColor(selfHomeDisplay.getResources().getColor(R.color.spt_green));
            }
        } else {
            // With no cell, the title shows "-" and every value shows 0.00; the difference value
            // keeps whatever colour it last had.
            textGridCellTitle.setText(String.format("-"));
            textGridCellVoltageValue.setText(String.format("%.02f",0.0f));
            textGridCellMaxValue.setText(String.format("%.02f",0.0f));
            textGridCellMinValue.setText(String.format("%.02f",0.0f));
            textGridCellDPValue.setText(String.format("%.02f",0.0f));
        }
        // Refreshing the chart here keeps a visible chart on the same cell as the text after a
        // switch.
        doUpdateSpanChartCellVoltage();
    }
    /**
     * The index is not range-checked. Callers pass -1 or an index that is valid for the
     * RunningStatus arrays and each sample.
     */
    public void doUpdateUIValueWithCellID(int cellID) {
        intCellID = cellID;
        doUpdateUIValue();
    }
}
