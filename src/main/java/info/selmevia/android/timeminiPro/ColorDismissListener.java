package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;
import android.graphics.Color;

/** Paints the colour button in the stored colour whenever the colour picker closes. */
class ColorDismissListener implements DialogInterface.OnDismissListener {

    final TrafficIndicatorActivity activity;

    ColorDismissListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After OK this is the new colour; after a cancel the stored colour is unchanged, and the
        // picker's unsaved choice is dropped.
        activity.pickColorButton.setBackgroundColor(Color.argb(255,
                TrafficMonitorService.redValue, TrafficMonitorService.greenValue,
                TrafficMonitorService.blueValue));
    }
}
