/*
 * On a click, shows the activity's dialog with id DIALOG_UPGRADE through Activity.showDialog,
 * which builds it with onCreateDialog the first time.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	UpgradeClickListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(TrafficIndicatorActivity.DIALOG_UPGRADE);
	}
}
