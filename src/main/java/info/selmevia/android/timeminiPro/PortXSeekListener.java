/*
 * Mirrors the portrait X seek bar into TrafficMonitorService.portraitXLocValue and its label,
 * calls savePreferences, then lays the overlay out again; touch start and stop do nothing.
 */
package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

class PortXSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    PortXSeekListener(TrafficIndicatorActivity activity) {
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
        TrafficMonitorService.portraitXLocValue = arg0.getProgress();
        // The label shows the raw progress, so progress 12 shows "12".
        activity.portXLabel.setText(arg0.getProgress() + "");
        activity.savePreferences();
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
