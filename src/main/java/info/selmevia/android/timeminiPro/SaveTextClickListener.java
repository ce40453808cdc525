/*
 * Applies the pattern typed in the format dialog: it stores the text in the static
 * customDateFormat field chosen by index, then runs the activity's save, the service's format
 * update, the label refresh and the conditional monitor restart in that order, and closes the
 * dialog last.
 */
package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** Saves new date/time format strings and refreshes the overlay. */
class SaveTextClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final int index;
    private final EditText text;
    private final Dialog dialog;

    SaveTextClickListener(TrafficIndicatorActivity activity, int index, EditText text,
            Dialog dialog) {
        this.activity = activity;
        this.index = index;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Index must be 1 to 5; any other value stores nothing, but the save, refresh and restart
        // steps below still run.
        if (index == 1) {
            TrafficMonitorService.customDateFormat1 = text.getText().toString();
        } else if (index == 2) {
            TrafficMonitorService.customDateFormat2 = text.getText().toString();
        } else if (index == 3) {
            TrafficMonitorService.customDateFormat3 = text.getText().toString();
        } else if (index == 4) {
            TrafficMonitorService.customDateFormat4 = text.getText().toString();
        } else if (index == 5) {
            TrafficMonitorService.customDateFormat5 = text.getText().toString();
        }

        activity.savePreferences();
        TrafficMonitorService.updateDateFormats();
        activity.refreshDateLabels();
        activity.restartMonitorIfEnabled();
        dialog.dismiss();
    }
}
