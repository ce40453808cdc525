/*
 * A click calls the activity's setupFontSpinner, then shows a short toast with
 * R.string.ok_please_select_font.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.Toast;

class ScanFontClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    ScanFontClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setupFontSpinner();
        // Shown only after setupFontSpinner has returned.
        Toast.makeText(activity, R.string.ok_please_select_font, Toast.LENGTH_SHORT).show();
    }
}
