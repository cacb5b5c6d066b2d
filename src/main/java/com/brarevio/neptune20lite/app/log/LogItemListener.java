/*
 * Forwards list row events to the local list display. A delete goes through its confirmation, and
 * an action opens the detail screen for that entry.
 */
package com.brarevio.neptune20lite.app.log;

class LogItemListener implements LogListView.ItemListener {

    final LogLocalListDisplay display;

    LogItemListener(LogLocalListDisplay newDisplay) {
        display = newDisplay;
    }

    @Override
    public void onDelete(int index) {

        display.confirmDelete(index);
    }

    @Override
    public void onAction(int index) {
        // The chosen entry is stored in the shared running status before the launch. scrollIndex
        // is kept so that the next finished load scrolls back to this row.
        display.selfRunningStatus.logData = display.localRecordList.entries.get(index);
        display.selfApp.launchActivity(LogInfoDetailDisplay.class);
        display.scrollIndex = index;
    }
}
