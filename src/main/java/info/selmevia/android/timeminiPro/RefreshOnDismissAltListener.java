package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

/** Refreshes field titles and the overlay when the dialog is dismissed. */
class RefreshOnDismissAltListener implements DialogInterface.OnDismissListener {
    private final TrafficIndicatorActivity activity;

    RefreshOnDismissAltListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes: button, Enter key or back, so titles always refresh.
        activity.updateFieldTitles();
        TrafficMonitorService.layoutOverlay(activity.context);
    }
}
