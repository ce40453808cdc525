/*
 * Stores the checkbox state as useTop without inverting it, saves, then rebuilds, lays out and
 * recolours the overlay.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class UseTopListener implements CompoundButton.OnCheckedChangeListener {
	final TrafficIndicatorActivity activity;

	UseTopListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TrafficMonitorService.useTop = isChecked;
		// Preferences are saved before the overlay is rebuilt, in the same order
		// UnderStatusBarToggleListener uses.
		activity.savePreferences();
		TrafficMonitorService.rebuildOverlay(activity);
		TrafficMonitorService.layoutOverlay(activity.context);
		TrafficMonitorService.applyTextColors();
	}
}
