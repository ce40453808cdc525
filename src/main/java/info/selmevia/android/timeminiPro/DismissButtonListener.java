/*
 * Click handler that closes the dialog it was built with; the clicked view is not examined, so it
 * can sit on any button inside that dialog.
 */
package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog when its button is tapped. */
class DismissButtonListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final Dialog dialog;

    DismissButtonListener(TrafficIndicatorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
