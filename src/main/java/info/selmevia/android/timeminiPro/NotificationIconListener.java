/*
 * Each checkbox change sets TrafficMonitorService.notifyEnabled, has the activity apply the new
 * state, then saves preferences, in that order.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

/** Turns the indicator's notification on or off and saves the choice. */
class NotificationIconListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The settings screen that applies the new state and saves the preferences.
     */
    final TrafficIndicatorActivity activity;

    NotificationIconListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrafficMonitorService.notifyEnabled = isChecked;
        activity.applyNotificationSetting(isChecked);
        activity.savePreferences();
    }
}
