/*
 * Handles the third overlay-field spinner by writing the chosen position into the service's static
 * fieldIndex2. It then saves preferences and has the service rebuild, lay out and recolor the
 * overlay using the activity's context, in that order.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

class OverlaySelection3Listener implements AdapterView.OnItemSelectedListener {

    final TrafficIndicatorActivity activity;

    OverlaySelection3Listener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // While the static isInitializing flag is true, the selection is ignored entirely, so
        // neither the field index nor the overlay changes.
        if (!TrafficIndicatorActivity.isInitializing) {
            // Stored before savePreferences so the saved preferences hold the new position; the
            // rebuild that follows reads the service state.
            TrafficMonitorService.fieldIndex2 = pos;

            activity.savePreferences();
            TrafficMonitorService.rebuildOverlay(activity.context);
            TrafficMonitorService.layoutOverlay(activity.context);
            TrafficMonitorService.applyTextColors();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing.
    }
}
