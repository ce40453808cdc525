package info.selmevia.android.timeminiPro;

import android.view.View;

class ResetStatsListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	ResetStatsListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The four seek bars and the four counters go to zero together. The values are saved
		// before the overlay is laid out again.
		activity.resetSeekBar1.setProgress(0);
		activity.resetSeekBar2.setProgress(0);
		activity.resetSeekBar3.setProgress(0);
		activity.resetSeekBar4.setProgress(0);
		TrafficMonitorService.resetCounter1 = 0;
		TrafficMonitorService.resetCounter2 = 0;
		TrafficMonitorService.resetCounter3 = 0;
		TrafficMonitorService.resetCounter4 = 0;
		activity.savePreferences();
		TrafficMonitorService.layoutOverlay(activity.context);
	}
}
