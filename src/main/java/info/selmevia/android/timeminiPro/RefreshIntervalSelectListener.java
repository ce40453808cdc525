/*
 * Handles the refresh interval spinner: a selection is stored as refreshIntervalIndex by position,
 * the monitor is restarted if enabled, then savePreferences and refreshPreview run.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

/** Stores the spinner selection, saves it and redraws the preview. */
class RefreshIntervalSelectListener implements AdapterView.OnItemSelectedListener {
    private final TrafficIndicatorActivity activity;

    RefreshIntervalSelectListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Selections fired while TrafficIndicatorActivity.isInitializing is true, such as the
        // spinner's first selection when it is populated, are ignored, so the stored index is not
        // overwritten during setup.
        if (TrafficIndicatorActivity.isInitializing == false) {
            TrafficMonitorService.refreshIntervalIndex = position;
            activity.restartMonitorIfEnabled();
            activity.savePreferences();
            activity.refreshPreview();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {

    }
}
