/*
 * Click handler that opens the activity's adjust-field dialog for a fixed field index, titled with
 * the localized field string, a space and the index, so index 3 gives that string followed by "
 * 3".
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

/** Opens the options dialog for a field. */
class FieldLabelClickListener implements View.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final int index;

    FieldLabelClickListener(TrafficIndicatorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.showAdjustFieldDialog(
                activity.getString(R.string.field) + " " + index, index);
    }
}
