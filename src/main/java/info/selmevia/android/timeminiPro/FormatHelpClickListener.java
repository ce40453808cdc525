/*
 * On click, calls the activity's showFormatHelp; the clicked view is ignored, so one instance can
 * serve any number of views.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

/** Opens the format help. */
class FormatHelpClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;

    FormatHelpClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFormatHelp();
    }
}
