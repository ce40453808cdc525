/*
 * Stores the spinner position as TrafficMonitorService.handIndex, which selects both the hour and
 * the minute hand drawables, then saves and refreshes the overlay's layout and colours.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

/** Stores the selected entry from the clock config spinner. */
class HandItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ClockConfigFragment owner;

    HandItemSelectedListener(ClockConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skipped while the owner is initializing, so setting the spinner's starting selection
        // neither saves nor redraws.
        if (!owner.initializing) {
            TrafficMonitorService.handIndex = position;
            owner.saveSettings();
            TrafficMonitorService.refreshLayoutAndColors();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
