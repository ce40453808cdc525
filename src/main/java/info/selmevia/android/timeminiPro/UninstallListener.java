package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	UninstallListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Targets package info.selmevia.android.timemini, not this app's timeminiPro package. The
		// system prompt still asks before uninstalling.
		Uri packageUri = Uri.parse("package:" + TrafficIndicatorActivity.FREE_PACKAGE_NAME);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
				packageUri);
		activity.startActivity(uninstallIntent);
	}
}
