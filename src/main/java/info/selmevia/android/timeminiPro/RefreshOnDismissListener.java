package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

/** Refreshes field titles and the overlay when the dialog is dismissed. */
class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
    private final TrafficIndicatorActivity activity;

    RefreshOnDismissListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes: button, Enter key or back.
        activity.updateFieldTitles();
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
