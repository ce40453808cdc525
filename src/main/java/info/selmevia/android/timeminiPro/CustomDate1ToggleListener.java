/*
 * Stores the slot 1 switch and refreshes the preview. It saves before the date formats are
 * rebuilt, then refreshes the date labels and control states and restarts the monitor if it is
 * enabled.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

/** Enables or disables date slot 1 and refreshes formatted output. */
class CustomDate1ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    CustomDate1ToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrafficMonitorService.customDate1Enabled = isChecked;

        activity.refreshPreview();

        activity.savePreferences();
        TrafficMonitorService.updateDateFormats();
        activity.refreshDateLabels();
        // The argument is showIndicator, not isChecked, so the controls' enabled state follows the
        // indicator switch rather than this slot.
        activity.setControlsEnabled(TrafficMonitorService.showIndicator);
        activity.restartMonitorIfEnabled();
    }
}
