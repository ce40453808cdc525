/*
 * Mirrors the height seek bar into TrafficMonitorService.useHeight on each progress change,
 * updates the label, calls savePreferences and lays the overlay out again; touch start and stop do
 * nothing.
 */
package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    HeightSeekListener(TrafficIndicatorActivity activity) {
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
        // Raw progress is the field height, and the label shows the same number.
        TrafficMonitorService.useHeight = arg0.getProgress();
        activity.customHeightValueText.setText(arg0.getProgress() + "");
        activity.savePreferences();
        // Runs last, so the new height is already stored when the overlay is laid out.
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
