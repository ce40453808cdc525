/*
 * Copies the checkbox state into TrafficMonitorService.hideDayDream and calls savePreferences;
 * unlike the other toggles, it does not rebuild or lay out the overlay.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class HideDayDreamToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    HideDayDreamToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrafficMonitorService.hideDayDream = isChecked;
        activity.savePreferences();
    }
}
