/*
 * On click, calls the activity's showVisitWarning; the clicked view is not used, so any view can
 * share this listener.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class BlankNotificationClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    BlankNotificationClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showVisitWarning();
    }
}
