/*
 * Runs the home page's main menu, a grid of six items. Each item either switches to another
 * display through HomeDisplay.doShowActiveDisplay or opens a feedback dialog. The feedback
 * dialog's callback mails the typed text, or opens the TICtrl display when index 3 is reported,
 * and then closes the dialog.
 */
package com.brarevio.neptune20lite.display.home;

import app.feedback.FeedbackMailer;

import com.brarevio.neptune20lite.R;
import com.brarevio.neptune20lite.app.log.LogLocalListDisplay;
import com.brarevio.neptune20lite.display.HomeDisplay;
import com.brarevio.neptune20lite.display.MemoryDisplay;
import com.brarevio.neptune20lite.display.SettingDeviceDisplay;
import com.brarevio.neptune20lite.display.SettingSystemDisplay;
import com.brarevio.neptune20lite.display.TICtrlDisplay;
import com.brarevio.neptune20lite.firmware.FirmwareDeviceInfoDisplay;
import com.jalmevio.lib.dialog.AboutDialog;
import com.jalmevio.lib.dialog.GridMenuDialog;

import java.util.Locale;

public class HomeDisplayOPMenuCtrl {

    /**
     * Request codes for the two dialogs. Only dialogFlatOPMenu is compared in a callback; the
     * about dialog's callback does not read its id.
     */
    static final int dialogFlatOPMenu              = 0xF000;
    static final int dialogFlatAboutUS             = 0xF001;

    HomeDisplay selfHomeDisplay = null;

    public HomeDisplayOPMenuCtrl(HomeDisplay homeDisplay) {
        selfHomeDisplay = homeDisplay;
    }

    AboutDialog.ClickCallback selfDialogAboutUSEvent = new AboutDialog.ClickCallback() {
        @Override
        public void onClick(int index, int dialogId, AboutDialog dialog) {
            // Index 3, a tap on the logo, opens the TICtrl display. Any other index mails the input
            // as feedback. The dialog is closed in both cases.
            if (index == 3) {
                doShowTICtrlDisplay();
            }
            else {
                FeedbackMailer mailer = new FeedbackMailer(selfHomeDisplay);
                mailer.subject = selfHomeDisplay.getString(R.string.customer_feedback);
                mailer.body = dialog.getInput();
                mailer.chooserTitle = selfHomeDisplay.getString(R.string.customer_feedback);
                mailer.recipient = "feedback@vendor.example";
                // An empty input sends nothing, and the dialog still closes below.
                if (!mailer.body.equals("")) {
                    mailer.send();
                }
            }
            dialog.cancel();
        }
    };

    /**
     * Clears the labels the dialog starts with so that only the submit button shows, and begins
     * with an empty input. refresh() runs after every field is set and before show(), so the
     * dialog displays these values.
     */
    public void doShowAboutUSDisplay() {
        AboutDialog aboutDialog = new AboutDialog(selfHomeDisplay, dialogFlatAboutUS,
                selfDialogAboutUSEvent);

        aboutDialog.buttonLabels.clear();
        aboutDialog.buttonLabels.add(selfHomeDisplay.getString(R.string.str_submit).toUpperCase(Locale.ENGLISH));
        aboutDialog.inputText   = "";
        aboutDialog.inputHint   = selfHomeDisplay.getString(R.string.app_feedback_info).toUpperCase(Locale.ENGLISH);
        aboutDialog.title       = selfHomeDisplay.getString(R.string.app_feedback).toUpperCase(Locale.ENGLISH);
        aboutDialog.typeface    = selfHomeDisplay.tfTextNormal;
        aboutDialog.cancelable  = true;
        aboutDialog.refresh();
        aboutDialog.show();
    }

    // -----------------------------------------------------------------------------
    // GridMenuDialog
    GridMenuDialog.ItemClickCallback selfDialogMenuEvent = new GridMenuDialog.ItemClickCallback() {
        @Override
        public void onClick(int requestCode, int which, GridMenuDialog dialog) {
            // Positions 0 to 5 follow the addItem order in doShowHomeMenuDialog, so reordering the
            // items needs the same change here. Any other position does nothing.
            if (requestCode == dialogFlatOPMenu) {
                switch(which) {
                    case 0:
                        doShowSettingSystemDisplay();
                        break;
                    case 1:
                        doShowSettingDeviceDisplay();
                        break;
                    case 2:
                        doShowLoglistDisplay();
                        break;
                    case 3:
                        doShowMemoryDisplay();
                        break;
                    case 4:
                        doShowFirmwareDisplay();
                        break;
                    case 5:
                        doShowAboutUSDisplay();
                        break;
                }
            }
        }
    };

    /**
     * Each item is an upper-cased string resource paired with an icon. layoutItems places them
     * after all six are added and before show.
     */
    public void doShowHomeMenuDialog() {
        GridMenuDialog gridMenuDialog = new GridMenuDialog(selfHomeDisplay, dialogFlatOPMenu,
                selfDialogMenuEvent, "", selfHomeDisplay.tfTextNormal, 2);

        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.option_system_setup).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_system_setting));
        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.option_device_setup).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_device));
        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.record).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_record));
        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.memory_status).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_memory));
        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.firmware_upgrade).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_firmware_upgrade));
        gridMenuDialog.addItem(selfHomeDisplay.getString(R.string.app_feedback).toUpperCase(Locale.ENGLISH),
                selfHomeDisplay.getResources().getDrawable(R.drawable.icon_aboutus));

        gridMenuDialog.layoutItems();
        gridMenuDialog.show();
    }

    /**
     * These six navigation methods differ only in the display class passed to doShowActiveDisplay.
     */
    public void doShowFirmwareDisplay() {
        selfHomeDisplay.doShowActiveDisplay(FirmwareDeviceInfoDisplay.class);
    }

    public void doShowLoglistDisplay() {
        selfHomeDisplay.doShowActiveDisplay(LogLocalListDisplay.class);
    }

    public void doShowSettingDeviceDisplay() {
        selfHomeDisplay.doShowActiveDisplay(SettingDeviceDisplay.class);
    }

    public void doShowSettingSystemDisplay() {
        selfHomeDisplay.doShowActiveDisplay(SettingSystemDisplay.class);
    }

    public void doShowMemoryDisplay() {
        selfHomeDisplay.doShowActiveDisplay(MemoryDisplay.class);
    }

    public void doShowTICtrlDisplay() {
        selfHomeDisplay.doShowActiveDisplay(TICtrlDisplay.class);
    }
}
