package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.CompoundButton;

/** Selects the movable position option and shows its settings. */
class MovableListener implements CompoundButton.OnCheckedChangeListener {
    private final TrafficIndicatorActivity activity;

    MovableListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // updatingChecks guards re-entry: the setChecked calls below fire their own listeners
        // at once, and while the flag is true those nested calls, including this one on
        // movableCheck, do nothing.
        if (activity.updatingChecks == false) {
            activity.updatingChecks = true;

            if (isChecked)
            {
                activity.topLeftCheck.setChecked(false);
                activity.topRightCheck.setChecked(false);
                activity.topMiddleCheck.setChecked(false);
                activity.topLeftFreeCheck.setChecked(false);
                activity.movableCheck.setChecked(true);
                activity.pickLocationButton.setEnabled(false);
                activity.customLocationRow.setVisibility(View.GONE);
                activity.moveHelpRow.setVisibility(View.VISIBLE);
            }
            else
            {
                // Unchecking is undone, so this option is left only by picking another one.
                activity.movableCheck.setChecked(true);
            }

            activity.updatingChecks = false;

            // Stored, relaid out and saved whichever branch ran.
            TrafficMonitorService.cornerIndex = 7;
            TrafficMonitorService.layoutOverlay(activity.context);
            activity.savePreferences();
        }
    }
}
