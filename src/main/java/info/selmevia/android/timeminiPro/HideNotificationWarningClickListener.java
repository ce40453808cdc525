/*
 * Forwards a click on its view to the activity, which shows the hide-notification warning; the
 * view itself is not inspected.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class HideNotificationWarningClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    HideNotificationWarningClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All the work happens in the activity; this listener only routes the click there.
        activity.showHideNotificationWarning();
    }
}
