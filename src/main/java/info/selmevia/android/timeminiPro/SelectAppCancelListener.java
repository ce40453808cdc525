/*
 * Cancel button of the app picker: it drops the list adapter, then closes the screen, so
 * hiddenAppList and the stored preference stay unchanged.
 */
package info.selmevia.android.timeminiPro;

import android.view.View;

class SelectAppCancelListener implements View.OnClickListener {
	final SelectApp selectApp;

	SelectAppCancelListener(SelectApp app) {
		this.selectApp = app;
	}

	@Override
	public void onClick(View v) {
		// If releaseViews throws, finish is skipped and the exception is only printed, so the
		// picker stays open.
		try {
			// Unlike SelectAppDoneListener, this never calls saveSelection before finishing.
			selectApp.releaseViews();

			selectApp.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
