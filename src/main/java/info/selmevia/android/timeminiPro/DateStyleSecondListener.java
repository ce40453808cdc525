/*
 * Copies a checkbox into the static TrafficMonitorService.showSecond flag, then pushes the change
 * to the overlay and the settings preview.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class DateStyleSecondListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    DateStyleSecondListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    /**
     * There is no guard flag here, so a setChecked from code that changes the box also runs the
     * whole chain, saving included.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the flag read by SlimSpinnerAdapter.isEnabledAt(3), then relayouts, recolors, saves
        // and refreshes the preview.
        TrafficMonitorService.showSecond = isChecked;
        TrafficMonitorService.layoutOverlay(activity.context);
        TrafficMonitorService.applyTextColors();
        activity.savePreferences();
        activity.refreshPreview();
    }
}
