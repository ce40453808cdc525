package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class Item2ToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    Item2ToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the flag read by SlimSpinnerAdapter.isEnabledAt(2), then relayouts, recolors, saves
        // and refreshes the preview.
        TrafficMonitorService.showTime = isChecked;
        TrafficMonitorService.layoutOverlay(activity.context);
        TrafficMonitorService.applyTextColors();
        activity.savePreferences();
        activity.refreshPreview();
    }
}
