package info.selmevia.android.timeminiPro;

import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final TrafficIndicatorActivity activity;

    FontSizeSeekListener(TrafficIndicatorActivity activity) {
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
        // Raw progress is the base font size of the fields, and the label shows the same number.
        TrafficMonitorService.useFontSize = arg0.getProgress();
        activity.customFontValueText.setText(arg0.getProgress() + "");
        // Saved on every progress step, then the overlay is laid out again.
        activity.savePreferences();
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
