/*
 * Stores the slot 2 switch, refreshes the preview and rebuilds the date formats before saving. It
 * then refreshes the date labels and control states, and restarts the monitor if it is enabled.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

/** Enables or disables date slot 2. */
class CustomDate2ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    CustomDate2ToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrafficMonitorService.customDate2Enabled = isChecked;
        activity.refreshPreview();
        TrafficMonitorService.updateDateFormats();

        activity.savePreferences();
        activity.refreshDateLabels();
        // The enabled state comes from showIndicator, not from this switch.
        activity.setControlsEnabled(TrafficMonitorService.showIndicator);
        activity.restartMonitorIfEnabled();
    }
}
