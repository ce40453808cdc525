/*
 * Mirrors the portrait Y seek bar into TrafficMonitorService.portraitYLocValue and its label,
 * calls savePreferences, then lays the overlay out again; touch start and stop do nothing.
 */
package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

class PortYSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TrafficIndicatorActivity activity;

    PortYSeekListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        TrafficMonitorService.portraitYLocValue = arg0.getProgress();
        activity.portYLabel.setText(arg0.getProgress() + "");
        activity.savePreferences();
        // Runs last, after the new value is stored and saved.
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
