/*
 * Handles a dialog button by cancelling the dialog and then asking the system to open a market
 * details page through an ACTION_VIEW intent.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenMarketDialogListener implements DialogInterface.OnClickListener {

    final TrafficIndicatorActivity activity;

    OpenMarketDialogListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first, so it is already closed when the new activity comes to
        // the front.
        dialog.cancel();

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.notificationcenter"));
        // The intent is started from the activity, so the market page opens on top of it.
        activity.startActivity(intent);
    }
}
