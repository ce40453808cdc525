package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class HideForInstallerToggleListener implements CompoundButton.OnCheckedChangeListener {
	final TrafficIndicatorActivity activity;

	HideForInstallerToggleListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TrafficMonitorService.hideForInstaller = isChecked;
		activity.savePreferences();
		// Usage permission is checked only when switching on, and only while the activity's
		// resumeFinished flag is set.
		if (isChecked && activity.resumeFinished) {
			activity.checkUsagePermission();
		}
	}
}
