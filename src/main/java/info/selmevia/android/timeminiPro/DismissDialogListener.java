/*
 * Dialog click handler that cancels the clicked dialog, which runs its cancel listener and then
 * dismisses it.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	DismissDialogListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
