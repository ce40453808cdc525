package info.selmevia.android.timeminiPro;

import android.view.View;

class SelectAppSaveListener implements View.OnClickListener {
	final SelectApp selectApp;

	SelectAppSaveListener(SelectApp app) {
		this.selectApp = app;
	}

	@Override
	public void onClick(View v) {
		try {
			// Unlike SelectAppDoneListener, this never calls saveSelection before finishing.
			selectApp.releaseViews();

			selectApp.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
