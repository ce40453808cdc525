/*
 * Click handler that closes its dialog and then calls the activity's refreshDateLabels, so the
 * labels are redrawn after each close made through this button.
 */
package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog and refreshes date labels. */
class DismissRefreshClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final Dialog dialog;

    DismissRefreshClickListener(TrafficIndicatorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.refreshDateLabels();
    }
}
