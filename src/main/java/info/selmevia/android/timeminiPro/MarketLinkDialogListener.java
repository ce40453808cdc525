/*
 * Dialog button handler that opens the store page for this app's package, then turns off the
 * static rateEnabled flag and saves preferences.
 */
package info.selmevia.android.timeminiPro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens this app's store page and clears the prompt flag. */
class MarketLinkDialogListener implements DialogInterface.OnClickListener {
    private final TrafficIndicatorActivity activity;

    MarketLinkDialogListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMyAppOnMarket = new Intent(Intent.ACTION_VIEW, uri);

        // If no installed app handles market: links, the exception is caught and the flag is still
        // cleared and saved below.
        try {
            activity.startActivity(goToMyAppOnMarket);
        } catch (ActivityNotFoundException e) {

        }

        TrafficMonitorService.rateEnabled = false;
        activity.savePreferences();
    }
}
