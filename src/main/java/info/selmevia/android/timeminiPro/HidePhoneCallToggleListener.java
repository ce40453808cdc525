package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class HidePhoneCallToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    HidePhoneCallToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the checkbox state in the service's hideCall flag and saves it at once; the
     * overlay is not refreshed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrafficMonitorService.hideCall = isChecked;
        activity.savePreferences();
    }
}
