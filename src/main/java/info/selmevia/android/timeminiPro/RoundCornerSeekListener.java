/*
 * Each progress step updates roundCornerRadius, reapplies the overlay background and sets the
 * "progress/max" label; savePreferences runs only in onStopTrackingTouch, once the finger lifts.
 */
package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

/** Keeps in-memory corner radius and overlay background in sync while dragging. */
class RoundCornerSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final TrafficIndicatorActivity activity;

    RoundCornerSeekListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    // live tracking real time
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        // Not saved here, so a radius changed without a touch stop, for example by setProgress,
        // stays in memory only.
        TrafficMonitorService.roundCornerRadius = progress;

        TrafficMonitorService.applyBackgroundAlpha();

        // With progress 8 and max 20 the label reads "8/20".
        activity.roundCornerLevelText.setText(seekBar.getProgress() + "/"
                + seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        TrafficMonitorService.roundCornerRadius = seekBar.getProgress();
        activity.savePreferences();
        TrafficMonitorService.applyBackgroundAlpha();

        activity.roundCornerLevelText.setText(seekBar.getProgress() + "/"
                + seekBar.getMax());
    }
}
