/*
 * On every progress step, whether from the user or from code, this updates the tenths label and
 * writes the value to TrafficMonitorService.backgroundAlpha. It then applies the alpha to the
 * overlay and saves preferences. The touch start and stop callbacks do nothing.
 */
package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

/** Stores the overlay background alpha and applies it. */
class BackgroundAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    BackgroundAlphaSeekListener(TrafficIndicatorActivity activity) {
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
        // The label reads as tenths, e.g. progress 7 shows "7/10".
        activity.alphaLevelText.setText(arg0.getProgress() + "/10");
        TrafficMonitorService.backgroundAlpha = arg0.getProgress();
        TrafficMonitorService.applyBackgroundAlpha();

        // Runs on every step, so one drag writes preferences many times.
        activity.savePreferences();
    }
}
