/*
 * Closes the dialog whose button was clicked by cancelling it; the stored activity is not used by
 * the click handler.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final TrafficIndicatorActivity activity;

    DismissDialogListener2(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling, rather than dismissing, also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
