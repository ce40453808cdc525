package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.view.View;

/** Stores the colour picked in the colour picker as the custom text colour. */
class ColorOkClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final Dialog dialog;

    ColorOkClickListener(TrafficIndicatorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrafficMonitorService.redValue = activity.redSeekBar.getProgress();
        TrafficMonitorService.greenValue = activity.greenSeekBar.getProgress();
        TrafficMonitorService.blueValue = activity.blueSeekBar.getProgress();

        // Recoloured and saved, then closed; ColorDismissListener paints the colour button.
        TrafficMonitorService.applyTextColors();
        activity.savePreferences();
        dialog.dismiss();
    }
}
