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
        // Index 1 to 5 picks the slot and the text is stored untrimmed; any other index stores
        // nothing but still saves, refreshes and closes.
        if (index == 1) {
            TrafficMonitorService.slot1Format = text.getText().toString();
        } else if (index == 2) {
            TrafficMonitorService.slot2Format = text.getText().toString();
        } else if (index == 3) {
            TrafficMonitorService.slot3Format = text.getText().toString();
        } else if (index == 4) {
            TrafficMonitorService.slot4Format = text.getText().toString();
        } else if (index == 5) {
            TrafficMonitorService.slot5Format = text.getText().toString();
        }

        // Saved first, then formats and labels refreshed and the monitor restarted, with the
        // dialog closed last.
        activity.savePreferences();
        TrafficMonitorService.refreshDateFormats();
        activity.refreshDateLabels();
        activity.restartMonitorIfEnabled();
        dialog.dismiss();
    }
}
