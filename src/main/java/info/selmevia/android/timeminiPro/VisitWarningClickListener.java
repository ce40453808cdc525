package info.selmevia.android.timeminiPro;

import android.view.View;

/**
 * Any click on the bound view opens the visit warning dialog.
 */
class VisitWarningClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    VisitWarningClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showVisitWarning();
    }
}
