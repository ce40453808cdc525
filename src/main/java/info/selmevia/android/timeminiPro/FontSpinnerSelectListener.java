/*
 * Stores the selected spinner item's text as the custom font name. It applies that name as the
 * typeface of the overlay fields, then saves.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;
import android.widget.AdapterView;

class FontSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final TrafficIndicatorActivity activity;

	FontSpinnerSelectListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
		// The item's toString is stored as the font name, so the adapter's entries must be the
		// font names themselves.
		TrafficMonitorService.customFontName = arg0.getItemAtPosition(position).toString();
		TrafficMonitorService.applyTypefaceToFields(activity.context, TrafficMonitorService.customFontName, TrafficMonitorService.customFontName);
		activity.savePreferences();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
