/*
 * Handles key events on the dialog passed in: Back dismisses that dialog and clears
 * TrafficMonitorService.locationPickerOpen, the same shared flag PopupCloseListener clears.
 */
package info.selmevia.android.timeminiPro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final TrafficIndicatorActivity activity;
	private final Dialog dialog;

	BackKeyListener(TrafficIndicatorActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			TrafficMonitorService.locationPickerOpen = false;
		}
		// Returns true for every key code, so all key events reach no other handler, and keys
		// other than Back do nothing.
		return true;
	}
}
