/*
 * Reacts to a choice in the fourth date-format spinner by storing the chosen position on the
 * activity. It then saves preferences, reapplies the service's text colors, refreshes the
 * activity's date labels and restarts the monitor if it is enabled.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

class Date4FormatSelectListener implements AdapterView.OnItemSelectedListener {

    final TrafficIndicatorActivity activity;

    Date4FormatSelectListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // While the static isInitializing flag is true, the selection is ignored entirely, so
        // nothing is stored, saved or redrawn.
        if (!TrafficIndicatorActivity.isInitializing) {
            // The spinner position is passed through unchanged as the format index; it is stored
            // before savePreferences so the save includes the new choice.
            activity.setDate4Format(pos);

            activity.savePreferences();
            TrafficMonitorService.applyTextColors();
            activity.refreshDateLabels();
            activity.restartMonitorIfEnabled();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }
}
