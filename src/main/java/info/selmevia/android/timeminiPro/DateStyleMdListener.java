/*
 * Copies a checkbox into the static TrafficMonitorService.showDateMd flag, then pushes the change
 * to the overlay and the settings preview.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class DateStyleMdListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    DateStyleMdListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    /**
     * There is no guard flag here, so a setChecked from code that changes the box also runs the
     * whole chain, saving included.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the flag read by SlimSpinnerAdapter.isEnabledAt(0), then relayouts, recolors, saves
        // and refreshes the preview.
        TrafficMonitorService.showDateMd = isChecked;
        TrafficMonitorService.layoutOverlay(activity.context);
        TrafficMonitorService.applyTextColors();
        activity.savePreferences();
        activity.refreshPreview();
    }
}
