/*
 * On click, hands the activity's context and its own package name to DeviceUtils.openAppSettings;
 * the clicked view is not used.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class AppInfoClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    AppInfoClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DeviceUtils.openAppSettings(activity.context, activity.getPackageName());
    }
}
