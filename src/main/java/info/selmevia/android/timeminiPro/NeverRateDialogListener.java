/*
 * Any click routed here sets rateEnabled to false and saves it; the which argument is ignored, so
 * every button it is attached to has the same effect.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

/** Clears the prompt flag and persists current in-memory settings. */
class NeverRateDialogListener implements DialogInterface.OnClickListener {
    private final TrafficIndicatorActivity activity;

    NeverRateDialogListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrafficMonitorService.rateEnabled = false;
        activity.savePreferences();
    }
}
