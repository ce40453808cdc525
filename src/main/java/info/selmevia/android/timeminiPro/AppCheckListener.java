package info.selmevia.android.timeminiPro;

import android.util.Log;
import android.widget.CompoundButton;

class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppListAdapter adapter;
	private final int position;

	AppCheckListener(AppListAdapter appListAdapter, int position) {
		this.adapter = appListAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made while selectApp.restoringCheckState is true are ignored, as during
		// AppListAdapter's state restore. Only other check changes reach SelectApp.selected.
		if (adapter.selectApp.restoringCheckState == false) {
			Log.d("Notify", "CHECKED: " + position);
			SelectApp.selected[position] = isChecked;
		}
	}
}
