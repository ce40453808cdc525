/*
 * Switches between the predefined font and the custom one. It refreshes the font controls, applies
 * customFontName as the typeface of the fields, and saves.
 */
package info.selmevia.android.timeminiPro;

import android.widget.CompoundButton;

class FontCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TrafficIndicatorActivity activity;

	FontCheckListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isLoadingPrefs works as a re-entry guard: while it is set, checks caused by loading
		// preferences or by the calls below return at once.
		if (activity.isLoadingPrefs)
			return;
		activity.isLoadingPrefs = true;
		if (isChecked == true) {
			TrafficMonitorService.usePredefinedFont = true;
			// Only checking enables the spinner here; unchecking does not disable it.
			activity.fontSpinner.setEnabled(true);
		} else {
			TrafficMonitorService.usePredefinedFont = false;
		}
		activity.updateFontControls();
		TrafficMonitorService.applyTypefaceToFields(activity.context, TrafficMonitorService.customFontName, TrafficMonitorService.customFontName);
		activity.savePreferences();
		// Cleared last, so the guard covers every call made above.
		activity.isLoadingPrefs = false;
	}
}
