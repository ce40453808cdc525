/*
 * Dialog click handler whose onClick does nothing, so a press has only the dialog's built-in
 * effect.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	EmptyDialogListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
