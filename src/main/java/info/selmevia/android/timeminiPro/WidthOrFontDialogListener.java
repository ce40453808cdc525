/*
 * Button handler for a single-choice list dialog that opens either the width dialog or the font
 * size dialog for field index, titled with the field string, index and action name.
 */
package info.selmevia.android.timeminiPro;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** Dispatches to width-adjust or font-size-adjust based on the selected option. */
class WidthOrFontDialogListener implements DialogInterface.OnClickListener {
    private final TrafficIndicatorActivity activity;
    private final int index;

    WidthOrFontDialogListener(TrafficIndicatorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires an AlertDialog; with nothing checked the position is
        // ListView.INVALID_POSITION (-1), so neither branch runs and no dialog opens.
        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

        if (selectedPosition == 0) {
            activity.showWidthAdjustDialog(activity.getString(R.string.field) + " " + index
                    + ": " + activity.getString(R.string.adjust_width), index);
        } else if (selectedPosition == 1) {
            activity.showAdjustFontDialog(activity.getString(R.string.field) + " " + index
                    + ": " + activity.getString(R.string.adjust_font_size), index);
        }
    }
}
