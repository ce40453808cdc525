/*
 * Stores the English locale switch and rebuilds the date formats with it. It then saves, and
 * restarts the monitor if it is enabled.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class EnLocaleToggleListener implements CompoundButton.OnCheckedChangeListener {
	final TrafficIndicatorActivity activity;

	EnLocaleToggleListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TrafficMonitorService.useEnglishLocale = isChecked;
		TrafficMonitorService.updateDateFormats();
		activity.savePreferences();
		activity.restartMonitorIfEnabled();
	}
}
