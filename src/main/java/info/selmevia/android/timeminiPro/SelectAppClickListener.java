/*
 * Opens the SelectApp screen when its view is clicked, using an explicit intent built from the
 * activity's context.
 */
package info.selmevia.android.timeminiPro;

import android.content.Intent;
import android.view.View;

class SelectAppClickListener implements View.OnClickListener {

    final TrafficIndicatorActivity activity;

    SelectAppClickListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The target class is set explicitly, so the intent always resolves to SelectApp and needs
        // no intent filter.
        intent.setClass(activity.context, SelectApp.class);
        activity.startActivity(intent);
    }
}
