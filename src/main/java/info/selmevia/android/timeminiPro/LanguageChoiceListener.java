package info.selmevia.android.timeminiPro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class LanguageChoiceListener implements DialogInterface.OnClickListener {
	final TrafficIndicatorActivity activity;

	LanguageChoiceListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		// Reads the list's checked item rather than which. ListView returns -1 when nothing is
		// checked.
		int selectedPosition = ((AlertDialog) di).getListView()
				.getCheckedItemPosition();
		// Choosing the current language does nothing. Otherwise the index is saved and applied,
		// the monitor restarts if enabled, and the activity relaunches with its own intent.
		if (TrafficMonitorService.langIndex != selectedPosition) {
			TrafficMonitorService.langIndex = selectedPosition;
			activity.savePreferences();
			DeviceUtils.setLanguage(activity.context, TrafficMonitorService.langIndex);
			activity.restartMonitorIfEnabled();
			Intent intent = activity.getIntent();
			activity.finish();
			activity.startActivity(intent);
		}
	}
}
