package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

/** Dialog button listener that does nothing beyond the dialog closing. */
class NoOpDialogListener implements DialogInterface.OnClickListener {
    private final TrafficIndicatorActivity activity;

    NoOpDialogListener(TrafficIndicatorActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; any closing comes from the dialog itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
