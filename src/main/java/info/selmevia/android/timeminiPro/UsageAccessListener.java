/*
 * Dialog click handler that opens the system Usage Access settings screen, then shows a long toast
 * with the enable_usage_statistics string. That settings action exists from API 21.
 */
package info.selmevia.android.timeminiPro;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

class UsageAccessListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	UsageAccessListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		activity.startActivity(intent);
		// Uses activity.context rather than the dialog's context, so the toast does not depend on
		// the dialog.
		Toast.makeText(activity.context, activity.context.getString(R.string.enable_usage_statistics), Toast.LENGTH_LONG).show();
	}
}
