/*
 * Switches the overlay between horizontal and vertical layout: the flag is set first, then the
 * overlay is rebuilt, laid out and recoloured, and savePreferences runs last.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class HorizontalToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    HorizontalToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the stored flag is the opposite of the checkbox state
        TrafficMonitorService.vertical = !isChecked;
        // The new value of vertical is in place before any of these three calls runs.
        TrafficMonitorService.rebuildOverlay(activity);
        TrafficMonitorService.layoutOverlay(activity.context);
        TrafficMonitorService.applyTextColors();
        activity.savePreferences();
    }
}
