/*
 * Click handler that asks the owning activity to show its custom date dialog for slot 2, ignoring
 * which view was clicked.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

/** Opens the action dialog for slot 2. */
class ActionClickListener2 implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;

    ActionClickListener2(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomDateDialog(2);
    }
}
