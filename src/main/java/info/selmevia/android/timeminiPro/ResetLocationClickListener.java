package info.selmevia.android.timeminiPro;

import android.view.View;

class ResetLocationClickListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	ResetLocationClickListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The four seek bars and the four stored coordinates go to zero together. The values are
		// saved before the overlay is laid out again.
		activity.portXSeekBar.setProgress(0);
		activity.portYSeekBar.setProgress(0);
		activity.landXSeekBar.setProgress(0);
		activity.landYSeekBar.setProgress(0);
		TrafficMonitorService.portraitXLocValue = 0;
		TrafficMonitorService.portraitYLocValue = 0;
		TrafficMonitorService.landscapeXLocValue = 0;
		TrafficMonitorService.landscapeYLocValue = 0;
		activity.savePreferences();
		TrafficMonitorService.layoutOverlay(activity.context);
	}
}
