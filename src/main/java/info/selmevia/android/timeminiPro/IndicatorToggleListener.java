/*
 * Sets TrafficMonitorService.showIndicator from the checkbox, calls savePreferences, then
 * rebuilds, lays out and recolours the overlay in that order.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class IndicatorToggleListener implements CompoundButton.OnCheckedChangeListener {
	final TrafficIndicatorActivity activity;

	IndicatorToggleListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TrafficMonitorService.showIndicator = isChecked;
		activity.savePreferences();
		// Unlike HorizontalToggleListener, savePreferences runs before the overlay is rebuilt.
		TrafficMonitorService.rebuildOverlay(activity);
		TrafficMonitorService.layoutOverlay(activity.context);
		TrafficMonitorService.applyTextColors();
	}
}
