package info.selmevia.android.timeminiPro;

import android.view.View;

class PickColorClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    PickColorClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click on the colour button just opens the colour picker.
        activity.showColorPicker();
    }
}
