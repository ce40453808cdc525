package info.selmevia.android.timeminiPro;

import android.graphics.Color;
import android.widget.SeekBar;

/** Shows the blue channel of the colour picker in its label and in the preview. */
class BlueSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    BlueSeekListener(TrafficIndicatorActivity activity) {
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
        activity.blueValueText.setText(arg0.getProgress() + "");
        // Only the preview changes, opaque as in showColorPicker. The colour is stored by OK.
        activity.previewColorText.setBackgroundColor(Color.argb(255,
                activity.redSeekBar.getProgress(), activity.greenSeekBar.getProgress(),
                activity.blueSeekBar.getProgress()));
    }
}
