/*
 * Each move of the seek bar updates the label, writes the progress into
 * TrafficMonitorService.textAlphaIndex, reapplies it through applyBackgroundAlpha and saves
 * preferences; the start and stop tracking callbacks do nothing.
 */
package info.selmevia.android.timeminiPro;

import android.graphics.Color;
import android.widget.SeekBar;

//bar progress listener
class TextAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    TextAlphaSeekListener(TrafficIndicatorActivity activity) {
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
        // A progress of 5 or below turns the label red: 3 shows "3/10" in red, while 6 shows
        // "6/10" in textAlphaLabelColor.
        if (arg0.getProgress() <= 5)
            activity.textAlphaLevelText.setTextColor(Color.RED);
        else
            activity.textAlphaLevelText.setTextColor(activity.textAlphaLabelColor);

        activity.textAlphaLevelText.setText(arg0.getProgress() + "/10");
        TrafficMonitorService.textAlphaIndex = arg0.getProgress();
        TrafficMonitorService.applyBackgroundAlpha();

        activity.savePreferences();
    }
}
