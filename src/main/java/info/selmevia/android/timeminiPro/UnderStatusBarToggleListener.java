package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class UnderStatusBarToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TrafficIndicatorActivity activity;

    UnderStatusBarToggleListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the stored flag is the opposite of the checkbox state
        TrafficMonitorService.useStatusBar = !isChecked;

        // Unlike HorizontalToggleListener, preferences are saved before the overlay is rebuilt, laid
        // out and recolored.
        activity.savePreferences();
        TrafficMonitorService.rebuildOverlay(activity);
        TrafficMonitorService.layoutOverlay(activity.context);
        TrafficMonitorService.applyTextColors();
    }
}
