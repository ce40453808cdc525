package info.selmevia.android.timeminiPro;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
	final TrafficIndicatorActivity activity;

	PopupCloseListener(TrafficIndicatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clears the shared locationPickerOpen flag, as BackKeyListener also does when Back closes
		// a dialog.
		activity.locationDialog.dismiss();
		activity.locationLayout.setVisibility(View.VISIBLE);
		TrafficMonitorService.locationPickerOpen = false;
	}
}
