/*
 * Makes top-right the only checked position box and puts the overlay in that corner. It unchecks
 * the other four, turns off the pick-location button, shows the custom location row, hides the
 * move help, stores the corner, lays out the overlay again and saves.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.CompoundButton;

/** Selects the top-right corner position. */
class TopRightListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    TopRightListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // updatingChecks guards re-entry as in MovableListener: the setChecked calls below
        // fire their own listeners at once, and those nested calls do nothing.
        if (activity.updatingChecks == false) {
            activity.updatingChecks = true;

            if (isChecked)
            {
                activity.topLeftCheck.setChecked(false);
                activity.topRightCheck.setChecked(true);
                activity.topMiddleCheck.setChecked(false);
                activity.topLeftFreeCheck.setChecked(false);
                activity.movableCheck.setChecked(false);
                // Only the free position needs a picked location, so the button stays off for a
                // fixed corner.
                activity.pickLocationButton.setEnabled(false);
                activity.customLocationRow.setVisibility(View.VISIBLE);
                activity.moveHelpRow.setVisibility(View.GONE);
            }
            else
            {
                // Unchecking is reversed here, so the boxes never end up with no position
                // selected.
                activity.topRightCheck.setChecked(true);
            }

            activity.updatingChecks = false;

            // The index comes from the named constant CORNER_TOP_RIGHT, while the other position
            // listeners use number literals such as 1 and 5.
            TrafficMonitorService.cornerIndex = TrafficMonitorService.CORNER_TOP_RIGHT;
            TrafficMonitorService.layoutOverlay(activity.context);
            activity.savePreferences();
        }
    }
}
