/*
 * Dialog button handler that hands this app's package name to DeviceUtils.openAppSettings and then
 * cancels the dialog.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class AppInfoDialogListener implements DialogInterface.OnClickListener {

    final TrafficIndicatorActivity activity;

    AppInfoDialogListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The pressed button in arg1 is ignored, so every button bound to this handler does the
        // same.
        DeviceUtils.openAppSettings(activity.context, activity.getPackageName());
        arg0.cancel();
    }
}
