/*
 * Forwards a click on its view to the activity, which opens its location dialog; the clicked view
 * is not inspected.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class LocationDialogClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    LocationDialogClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLocationDialog();
    }
}
