package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

/** Turns the custom field size on or off, with the three size bars. */
class CustomSizeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    CustomSizeToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The height, width and font size bars are usable only while the custom size is on.
        TrafficMonitorService.useSize = isChecked;
        activity.setCustomSizeControlsEnabled(isChecked);
        TrafficMonitorService.layoutOverlay(activity.context);
        activity.savePreferences();
    }
}
