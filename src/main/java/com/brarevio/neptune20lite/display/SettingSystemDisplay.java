/*
 * Shows the system settings page with a Celsius/Fahrenheit switch and the Bluetooth device name,
 * plus a button that opens the pairing page. onCreate builds the views and seeds the switch from
 * the config. onResume refreshes both: when the connection state is 6 it shows the controller's
 * device name, otherwise the saved btName, or the upper-cased not-paired text when btName is
 * empty. finish copies the switch into the config and the running status units, then calls save.
 */
package com.brarevio.neptune20lite.display;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarevio.neptune20lite.R;
import com.jalmevio.lib.element.SPTSwitchButton;

import java.util.Locale;

public class SettingSystemDisplay extends SPTBaseDisplay
{
    TextView            textUnitForTemperature                  = null;
    SPTSwitchButton     switchBtnUnitForTemperature             = null;

    TextView            textDevicePair                          = null;
    TextView            textDevicePairName                      = null;

    /**
     * Must run after setContentView, since every findViewById here looks in that layout. Labels
     * are upper-cased with the English locale so the result does not vary with the device locale.
     */
    private void doInitUIDisplay()
    {
        doUpdatePagTitle(getString(R.string.option_system_setup).toUpperCase(Locale.ENGLISH));

        textUnitForTemperature                  = findViewById(R.id.textUnitForTemperature);
        switchBtnUnitForTemperature             = findViewById(R.id.switchBtnUnitForTemperature);

        textDevicePair                          = findViewById(R.id.textDevicePair);
        textDevicePairName                      = findViewById(R.id.textDevicePairName);

        textUnitForTemperature.setTypeface(tfTextNormal);
        textDevicePair.setTypeface(tfTextNormal);
        textDevicePairName.setTypeface(tfTextNormal);

        switchBtnUnitForTemperature.update(selfApp.appConfig.useCelsius, getString(R.string.unit_temperature_c).toUpperCase(Locale.ENGLISH), getString(R.string.unit_temperature_f).toUpperCase(Locale.ENGLISH), tfTextNormal);
    }

    /**
     * 儲存溫度單位設定
     * */
    public void doSaveSystemOP()
    {
        // The config field is set first, and the units and save both read it, so all three hold
        // the value the switch shows.
        selfApp.appConfig.useCelsius = switchBtnUnitForTemperature.checked;
        selfRunningStatus.units.setMetricTemperature(selfApp.appConfig.useCelsius);
        selfApp.appConfig.save();
    }

    /**
     * 更新顯示內容
     * */
    public void doUpdateUIValue()
    {
        // state 6: device paired
        if (selfApp.connection.state == 6)
            textDevicePairName.setText(selfApp.deviceController.deviceName);
        else
            textDevicePairName.setText((selfApp.appConfig.btName.equals(""))?getString(R.string.str_ble_not_paird).toUpperCase(Locale.ENGLISH):selfApp.appConfig.btName);

        // Only doSaveSystemOP changes useCelsius on this page, so the switch shows the last value
        // saved through finish.
        switchBtnUnitForTemperature.setChecked(selfApp.appConfig.useCelsius);
    }

    /**
     * Event Override Functions.
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_system_display);

        // Needs the layout set on the line above.
        doInitUIDisplay();
    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the page, including after the pairing page closes, so a newly
        // paired name appears.
        doUpdateUIValue();
        super.onResume();
    }

    @Override
    public void finish()
    {
        // Saving here means every exit that calls finish stores the switch, including the close
        // button.
        doSaveSystemOP();
        super.finish();
    }

    @Override
    public void onClickPageBtnClose(View v)
    {
        finish();

        super.onClickPageBtnClose(v);
    }

    @Override
    public void onClickPageBtnOption(View v)
    {
        super.onClickPageBtnOption(v);
    }

    /**
     * Event Listener Functions.
     * */

    public void onClickBtnDevicePaired(View v)
    {
        // When that page closes, this page's onResume reloads the shown device name.
        doShowActiveDisplay(SettingSystemDevicePairDisplay.class);
    }
}
