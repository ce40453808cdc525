package info.selmevia.android.timeminiPro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The positive button opens this app's store page; either button then closes LicenseActivity and
 * ends the app as the menu's Exit does.
 */
class LicenseDialogListener implements DialogInterface.OnClickListener {
	private final LicenseActivity activity;

	LicenseDialogListener(LicenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// no store app: just close
			}
		}
		activity.finish();
		TrafficIndicatorActivity.exitApp(activity);
	}
}
