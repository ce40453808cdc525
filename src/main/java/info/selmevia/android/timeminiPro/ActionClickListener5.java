/*
 * Click handler that asks the owning activity to show its custom date dialog for slot 5, ignoring
 * which view was clicked.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

/** Opens the action dialog for slot 5. */
class ActionClickListener5 implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;

    ActionClickListener5(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomDateDialog(5);
    }
}
