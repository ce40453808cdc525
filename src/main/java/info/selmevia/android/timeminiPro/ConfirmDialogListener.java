package info.selmevia.android.timeminiPro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the store page of the pro package from the upgrade dialog. */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	ConfirmDialogListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		// The market scheme opens only if an installed store app handles it; without one the
		// exception is swallowed.
		Uri uri = Uri.parse("market://details?id="
				+ TrafficIndicatorActivity.PRO_PACKAGE_NAME);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {

		}
	}
}
