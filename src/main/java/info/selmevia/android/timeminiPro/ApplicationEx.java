package info.selmevia.android.timeminiPro;

import android.app.Application;

/**
 * The app's Application (named in the manifest). It holds the last created settings screen, so
 * DeviceUtils.finishTrafficIndicator can close it from elsewhere.
 */
public class ApplicationEx extends Application {
	private TrafficIndicatorActivity indicatorActivity;

	public TrafficIndicatorActivity getIndicatorActivity() {
		return indicatorActivity;
	}

	public void setIndicatorActivity(TrafficIndicatorActivity activity) {
		indicatorActivity = activity;
	}
}
