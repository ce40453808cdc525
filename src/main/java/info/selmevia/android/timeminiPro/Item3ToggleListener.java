package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class Item3ToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    Item3ToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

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
