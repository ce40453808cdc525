/*
 * Dialog click handler whose onClick does nothing, so a press has only the dialog's built-in
 * effect.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	NoopClickListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
	}
}
